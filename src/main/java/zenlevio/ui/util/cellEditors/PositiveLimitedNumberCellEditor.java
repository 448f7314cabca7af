/*
 * Accepts values from max(0, minValue) up to maxValue inclusive.
 */
package zenlevio.ui.util.cellEditors;

import zenlevio.ui.i18n.MessageFormat;
import zenlevio.ui.i18n.Messages;

import javax.swing.JTextField;

import net.gesundheitsforen.gui.components.util.DialogHelper;

public class PositiveLimitedNumberCellEditor extends DoubleTableCellEditor 
{
	
	private static final long serialVersionUID = -8629320478290522564L;
	
	/**
	 * Smallest allowed value 
	 */
	private final int minValue;
	
	/**
	 * Largest allowed value
	 */
	private final int maxValue;
	
	/**
	 * When true, a value above maxValue also shows an info dialog naming the limit.
	 */
	private boolean showPopup;
	
	public PositiveLimitedNumberCellEditor(JTextField textField, int minValue, int maxValue, boolean showPopup) 
	{
		super(textField);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.showPopup = showPopup;
	}

	@Override
	protected boolean isValueValid(double value) 
	{
		// Only the upper bound has a dialog. With minValue 1 and maxValue 10, 10.5 shows the
		// dialog and is rejected, 0.5 is rejected silently, and 10 is accepted.
		if(value > maxValue)
		{
			if (showPopup)
				DialogHelper.showInfoDialog(this.getComponent(), MessageFormat.format(Messages.getString("PositiveLimitedCellEditor.Input.Higher.Warning"), maxValue));			
			return false;
		}

		// The 0 floor applies even if minValue is negative.
		return value >=0 && value>= minValue;
	}
	
}
