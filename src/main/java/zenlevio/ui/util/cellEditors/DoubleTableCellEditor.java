/*
 * Edits double-valued table cells in a right-aligned text field. A Double is shown with at most
 * four decimals, a point separator and no grouping. When editing ends, the text is parsed and the
 * subclass's isValueValid check applied. Unparsable or rejected text gets a red border and keeps
 * the editor open. The border goes back to black each time editing starts.
 */
package zenlevio.ui.util.cellEditors;

import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;

public abstract class DoubleTableCellEditor extends DefaultCellEditor 
{
	
	private static final long serialVersionUID = -6548730729588099834L;
	private static final Border red  = BorderFactory.createLineBorder(Color.red);
	private static final Border black = BorderFactory.createLineBorder(Color.black);
	private DecimalFormat format;
	
	private final JTextField textField;
	
	protected DoubleTableCellEditor(JTextField textField) 
	{
		super(textField);
		this.textField = textField;
		format = new DecimalFormat();
		format.setMaximumFractionDigits(4);
		// the text as stopCellEditing reads it back
		format.setGroupingUsed(false);
		// Locale.ROOT gives a point decimal separator, matching what Double.valueOf parses. For
		// example, 1234.56789 is shown as "1234.5679", not "1,234.5679".
		format.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.ROOT));
		this.textField.setHorizontalAlignment(JTextField.RIGHT);
	}

	@Override
	public boolean stopCellEditing() 
	{
        try 
        {
            // Double.valueOf trims surrounding whitespace and throws NumberFormatException on
            // empty or non-numeric text.
            double v = Double.valueOf(this.textField.getText());
            // Throwing here sends a failed range check into the same red-border branch as a parse
            // failure.
            if(!isValueValid(v)) throw new NumberFormatException();
        } catch(NumberFormatException e) 
        {
           this.textField.setBorder(red);
            return false;
        }
        return super.stopCellEditing();
    }
	
	protected abstract boolean isValueValid(double v);
	

	
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) 
	{
		this.textField.setBorder(black);
		// Values that are not Doubles, such as null, go to the field unformatted.
		if(value instanceof Double)
		{
			Component editor = super.getTableCellEditorComponent(table, format.format(value),
	                isSelected, row, column);
			// selected, so that typing into the cell replaces the value
			this.textField.selectAll();
			return editor;
		}
        return super.getTableCellEditorComponent(table, value,
                isSelected, row, column);
    }


}
