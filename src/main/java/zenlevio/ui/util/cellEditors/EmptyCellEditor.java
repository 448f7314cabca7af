package zenlevio.ui.util.cellEditors;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * A text cell editor that starts with an empty field instead of the cell's current text.
 */
public class EmptyCellEditor extends DefaultCellEditor
{
	private static final long serialVersionUID = -2467398204612950581L;

	public EmptyCellEditor(JTextField textField)
	{
		super(textField);
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column)
	{
		return super.getTableCellEditorComponent(table, null, isSelected, row, column);
	}

}
