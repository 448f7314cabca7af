/*
 * Accepts zero and above. "Infinity" parses and passes, while NaN fails the comparison and is
 * rejected.
 */
package zenlevio.ui.util.cellEditors;

import javax.swing.JTextField;

public class PositiveDoubleCellEditor extends DoubleTableCellEditor 
{
	
	private static final long serialVersionUID = 4051955936545902019L;
	
	public PositiveDoubleCellEditor(JTextField textField) {
		super(textField);
	}

	@Override
	protected boolean isValueValid(double value) {
		return value>=0;
	}
	

}
