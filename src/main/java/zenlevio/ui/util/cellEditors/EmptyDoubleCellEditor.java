/*
 * Keeps the editor open while the text does not parse as a double, including empty text, without
 * changing the border. Parsable text is passed on to EmptyCellEditor's own stopCellEditing.
 */
package zenlevio.ui.util.cellEditors;

import javax.swing.JTextField;

public class EmptyDoubleCellEditor extends EmptyCellEditor
{
	private static final long serialVersionUID = 6038590544364197779L;
	private JTextField textField;

	public EmptyDoubleCellEditor(JTextField textField)
	{
		super(textField);
		this.textField = textField;
	}

	@Override
	public boolean stopCellEditing()
	{
		try
		{
		Double.valueOf(textField.getText());
		} 
		catch (NumberFormatException e)
		{
			return false;
		}
        return super.stopCellEditing();
    }

}
