/*
 * Accepts values from 0 to 1 inclusive. For example, 0.5 passes and 1.01 is rejected; NaN fails
 * both comparisons and is rejected.
 */
package zenlevio.ui.util.cellEditors;

import javax.swing.JTextField;

public class FractionDoubleCellEditor extends DoubleTableCellEditor 
{
	
	private static final long serialVersionUID = -6548730729588099834L;
	
	public FractionDoubleCellEditor(JTextField textField) 
	{
		super(textField);
	}

	@Override
	protected boolean isValueValid(double value) 
	{
		return value>=0. && value<=1.;
	}


}
