package zenlevio.ui.components;

import zenlevio.ui.i18n.Messages;
import zenlevio.ui.listener.AnalysisChangeEvent;
import zenlevio.ui.listener.AnalysisChangeListener;
import zenlevio.ui.listener.AnalysisEventChangeType;
import zenlevio.ui.listener.AnalysisProperty;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import net.gesundheitsforen.gui.components.controls.BasicLabel;
import net.gesundheitsforen.gui.components.textfield.TextFieldChangeAdapter;
import net.gesundheitsforen.gui.components.textfield.TextFieldChangeEvent;
import net.gesundheitsforen.gui.components.textfield.TextFieldFactory;
import net.gesundheitsforen.gui.components.textfield.ValidatingTextField;
import net.gesundheitsforen.gui.components.textfield.validation.Relation;
import net.gesundheitsforen.gui.components.textfield.validation.ValidationState;
import net.gesundheitsforen.gui.components.textfield.validation.ValidatorBuilder;

import org.jdesktop.swingx.JXPanel;
import org.who.zenlevio.model.helpers.ZenleVioNumberFormats;
import org.who.zenlevio.model.helpers.ConfidenceValue;

/**
 * A mini panel that displays three text fields. Two of them
 * are the boundaries, one is the center value of the confidence interval. This
 * component provides access to get and set values.
 *
 */
public class ConfidenceInputPanel extends JXPanel {

	private static final long serialVersionUID = 1L;

	/** List of listeners */
	private List<AnalysisChangeListener> analysisChangeListenerList = new ArrayList<AnalysisChangeListener>();

	private ValidatingTextField<Double> valueTF;

	private ValidatingTextField<Double> highTF;

	private ValidatingTextField<Double> lowTF;

	/** Set if order of the values should be enforced */
	private boolean orderEnforced = false;

	/** Set if central value is ignored */
	private boolean ignoreCentralValue = false;

	/** Set if low value should be strictly lower than high value*/
	private boolean strictlyGreater = false;

	/**
	 * Used by getValue for any field whose parse yields null.
	 */
	private double defaultValue = 0;

	/**
	 * Resolved once when the class is initialized, not per instance.
	 */
	private static final String defaultLowerLableText = Messages.getString("ConfidenceInputPanel.Lbl.Lower"); //$NON-NLS-1$

	private static final String defaultUpperLableText = Messages.getString("ConfidenceInputPanel.Lbl.Upper"); //$NON-NLS-1$

	/**
	 * Creates a ConfidenceInputPannel object
	 *
	 * @param onlyPositiv
	 *            is the interval forced to be only positiv
	 * @param orderEnforced
	 *            is the low value enforced to be smaller high value
	 */
	public ConfidenceInputPanel(boolean onlyPositiv, boolean orderEnforced,	double defaultValue) {
		// Defaults to two significant digits.
		this(onlyPositiv, orderEnforced, defaultValue, 2);
	}

	/**
	 * Creates a ConfidenceInputPannel object
	 *
	 * @param onlyPositiv
	 *            is the interval forced to be only positiv
	 * @param orderEnforced
	 *            is the low value enforced to be smaller high value
	 */
	public ConfidenceInputPanel(boolean onlyPositiv, boolean orderEnforced,
			double defaultValue, int significantDigits) {
		this(onlyPositiv, orderEnforced, defaultValue, false, significantDigits,
				null, null);
	}

	/**
	 * Creates a ConfidenceInputPannel object
	 *
	 * @param onlyPositiv
	 *            is the interval forced to be only positiv
	 * @param orderEnforced
	 *            is the low value enforced to be smaller high value
	 * @param lowerFieldText
	 *            the displayed lower text
	 * @param upperFieldText
	 *            the displayed upper text
	 */
	public ConfidenceInputPanel(boolean onlyPositiv, boolean orderEnforced,
			double defaultValue, int significantDigits, String lowerFieldText,
			String upperFieldText) {
		this(onlyPositiv, orderEnforced, defaultValue, false, significantDigits,
				lowerFieldText, upperFieldText);
	}

	/**
	 * Creates a ConfidenceInputPannel object
	 *
	 * @param onlyPositiv
	 *            is the interval forced to be only positiv
	 * @param orderEnforced
	 *            is the low value enforced to be smaller high value
	 * @param ignoreCentralValue
	 *            the central value will be hidden and not checked if not
	 *            orderEnforced
	 */
	public ConfidenceInputPanel(boolean onlyPositiv, boolean orderEnforced,
			double defaultValue, boolean ignoreCentralValue, int significantDigits,String lowerFieldText,
			String upperFieldText) {
		// Rejected before any field is assigned or any component is built.
		if (significantDigits < 0) {
			throw new IllegalArgumentException(
					"Negative amount of significant digits not allowed."); //$NON-NLS-1$
		}
		this.ignoreCentralValue = ignoreCentralValue;
		this.defaultValue = defaultValue;
		this.orderEnforced = orderEnforced;

		// This constructor always passes false for strictlyGreater, so no cross-field comparison
		// validators are attached. Ordering then relies only on isOrderRespected when
		// orderEnforced is set.
		initComponent(onlyPositiv,false, significantDigits,lowerFieldText,upperFieldText);
	}

	/**
	 * Creates a ConfidenceInputPannel object
	 *
	 * @param onlyPositiv
	 *            is the interval forced to be only positiv
	 * @param orderEnforced
	 *            is the low value enforced to be smaller high value
	 * @param ignoreCentralValue
	 *            the central value will be hidden and not checked if not
	 *            orderEnforced
	 * @param lowerFieldText
	 *            the displayed lower text
	 * @param upperFieldText
	 *            the displayed upper text
	 */
	public ConfidenceInputPanel(boolean onlyPositiv , boolean strictlyGreater, boolean orderEnforced,
			double defaultValue, boolean ignoreCentralValue,
			int significantDigits,String lowerFieldText,String upperFieldText) {
		if (significantDigits < 0) {
			throw new IllegalArgumentException(
					"Negative amount of significant digits not allowed."); //$NON-NLS-1$
		}

		this.ignoreCentralValue = ignoreCentralValue;
		this.strictlyGreater = strictlyGreater;
		this.defaultValue = defaultValue;
		this.orderEnforced = orderEnforced;


		initComponent(onlyPositiv,strictlyGreater,significantDigits,lowerFieldText,upperFieldText);
	}

	/**
	 * Switches the fields enabled
	 *
	 */
	public void setButtonsEnabled(boolean enabled) {
		// Disabled bound fields are skipped by isOrderRespected.
		valueTF.setEnabled(enabled);
		highTF.setEnabled(enabled);
		lowTF.setEnabled(enabled);
	}

	/**
	 *
	 * @param onlyPositive
	 *            is the input only allowed to be positive
	 * @param strictlyGreater sets high > low
	 * @param significantDigits
	 * @param lowerFieldLabel
	 * @param upperFieldLabel
	 */
	private void initComponent(boolean onlyPositive,boolean strictlyGreater,
			Integer significantDigits, String lowerFieldLabel,
			String upperFieldLabel) {
		setBackground(Color.WHITE);

		ValidatorBuilder.NumberValidatorSkeleton<Double> numberValidatorSkeleton = significantDigits == null ? ValidatorBuilder.doubleNumber()
				.format(
						ZenleVioNumberFormats.getInstance()
								.getGlobalNumberFormatPlain())
				: ValidatorBuilder.doubleNumber()
						.format(ZenleVioNumberFormats.getInstance()
								.getGlobalNumberFormat(significantDigits, true));

		if (onlyPositive) {
			numberValidatorSkeleton = numberValidatorSkeleton.positive();
		}
		if (strictlyGreater) {
			// lowTF is created first because the validators of valueTF and highTF compare against
			// it.
			lowTF = TextFieldFactory.create(numberValidatorSkeleton.mandatory());
			valueTF = TextFieldFactory.create(numberValidatorSkeleton.compareTo(
					Relation.GT, lowTF).mandatory());
			// Without a central value, high is compared to low directly; otherwise the chain is
			// low < value < high.
			if (ignoreCentralValue) {
				highTF = TextFieldFactory.create(numberValidatorSkeleton.compareTo(
						Relation.GT, lowTF).mandatory());
			} else {
				highTF = TextFieldFactory.create(numberValidatorSkeleton.compareTo(
						Relation.GT, valueTF).mandatory());
			}

		} else {
			valueTF = TextFieldFactory.create(numberValidatorSkeleton.mandatory());
			highTF = TextFieldFactory.create(numberValidatorSkeleton.mandatory());
			lowTF = TextFieldFactory.create(numberValidatorSkeleton.mandatory());

		}
		valueTF.addChangeListener(new TextFieldChangeAdapter<Double>() {

			@Override
			public void textChangedByUser(TextFieldChangeEvent<Double> event) {
				// Refreshes error markers before listeners are told. The event fires whether or
				// not the input is valid.
				isInputValid();
				fireChangeEvent(new AnalysisChangeEvent(null,
						AnalysisEventChangeType.CONFIDENCE_INTERVAL_CHANGE,
						AnalysisProperty.CONF_MEAN));
			}
		});

		highTF.addChangeListener(new TextFieldChangeAdapter<Double>() {

			@Override
			public void textChangedByUser(TextFieldChangeEvent<Double> event) {
				isInputValid();
				fireChangeEvent(new AnalysisChangeEvent(null,
						AnalysisEventChangeType.CONFIDENCE_INTERVAL_CHANGE,
						AnalysisProperty.CONF_HIGH));
			}
		});

		lowTF.addChangeListener(new TextFieldChangeAdapter<Double>() {

			@Override
			public void textChangedByUser(TextFieldChangeEvent<Double> event) {
				isInputValid();
				fireChangeEvent(new AnalysisChangeEvent(null,
						AnalysisEventChangeType.CONFIDENCE_INTERVAL_CHANGE,
						AnalysisProperty.CONF_LOW));
			}
		});

		// Nine columns: central value, lower label, low field, upper label, high field, with fixed
		// gaps between them. The central field comes first.
		if (!ignoreCentralValue) {


			final FormLayout layout = new FormLayout(
					"fill:40px:grow, 6px, pref, 4px, fill:40px:grow, 6px, pref, 4px,fill:40px:grow",
					"fill:pref");

			setLayout(layout);


			add(valueTF.getComponent(), CC.xy(1, 1));
			add(new BasicLabel(lowerFieldLabel == null ? defaultLowerLableText
					: lowerFieldLabel), CC.xy(3, 1, CC.CENTER, CC.CENTER));
			add(lowTF.getComponent(),
					CC.xy(5, 1));
			add(new BasicLabel(upperFieldLabel == null ? defaultUpperLableText
					: upperFieldLabel), CC.xy(7, 1, CC.CENTER, CC.CENTER));
			add(highTF.getComponent(),
					CC.xy(9, 1));



		} else {

			// Without the central value, that field is never added and the grid shrinks to seven
			// columns.
			final FormLayout layout = new FormLayout(
					"pref, 4px, fill:40px:grow, 6px, pref, 4px,fill:40px:grow",
					"fill:pref");
			setLayout(layout);

			add(new BasicLabel(lowerFieldLabel == null ? defaultLowerLableText
					: lowerFieldLabel), CC.xy(1, 1, CC.CENTER, CC.CENTER));
			add(lowTF.getComponent(),
					CC.xy(3, 1));

			add(new BasicLabel(upperFieldLabel == null ? defaultUpperLableText
					: upperFieldLabel), CC.xy(5, 1, CC.CENTER, CC.CENTER));
			add(highTF.getComponent(),
					CC.xy(7, 1));

		}
	}

	/**
	 * @return instance of ConfidenceValue
	 */
	public ConfidenceValue getValue() {
		// Any field whose parseText() yields null falls back to defaultValue, e.g. defaultValue 1
		// and a null low parse give confidenceLow 1.
		final ConfidenceValue value = new ConfidenceValue(0, 0, 0);
		value.setValue(valueTF.parseText() == null ? defaultValue : valueTF
				.parseText());
		value.setConfidenceLow(lowTF.parseText() == null ? defaultValue : lowTF
				.parseText());
		value.setConfidenceHigh(highTF.parseText() == null ? defaultValue
				: highTF.parseText());
		return value;
	}

	/**
	 * Checks if the live input is valid and, if enforced, whether the order
	 * of low, mean and high is respected.
	 */
	public boolean isInputValid() {
		// Revalidate first so the isInputValid calls below read the current text. The hidden
		// central field is skipped.
		lowTF.revalidateInput();
		highTF.revalidateInput();
		if ( !ignoreCentralValue) {
			valueTF.revalidateInput();
		}

		if ( (!ignoreCentralValue && !valueTF.isInputValid()) ||
			 (!lowTF.isInputValid()) ||  (!highTF.isInputValid())) {
			return false;
		}
		// Ordering is checked only once every field passes its own validation.
		return orderEnforced ? isOrderRespected() : true;
	}

	/**
	 * Set Value in ConfidenceInterval
	 *
	 * @param value
	 *            confidence value to be set
	 */
	public void setValue(ConfidenceValue value) {
		// Unlike the single-field setters, this does not revalidate.
		valueTF.setValue(value.getValue());
		highTF.setValue(value.getConfidenceHigh());
		lowTF.setValue(value.getConfidenceLow());
	}

	/**
	 * Set Value in low field
	 *
	 * @param valueLow
	 *            value to be set
	 */
	public void setValueLow(double valueLow) {
		lowTF.setValue(valueLow);
		isInputValid();
	}

	/**
	 * Set Value in mean field
	 *
	 * @param valueMean
	 *            value to be set
	 */
	public void setValueMean(double valueMean) {
		valueTF.setValue(valueMean);
		isInputValid();
	}

	/**
	 * Set Value in high field
	 *
	 * @param valueHigh
	 *            value to be set
	 */
	public void setValueHigh(double valueHigh) {
		highTF.setValue(valueHigh);
		isInputValid();
	}

	/**
	 * Add change listener
	 *
	 * @param listener
	 */
	public void addChangeListener(AnalysisChangeListener listener) {
		analysisChangeListenerList.add(listener);
	}

	/**
	 * Remove change listener
	 *
	 * @param listener
	 */
	public void removeChangeListener(AnalysisChangeListener listener) {
		analysisChangeListenerList.remove(listener);
	}

	/**
	 * Runs through change listener to inform them about change
	 */
	public void fireChangeEvent(AnalysisChangeEvent event) {

		// Iterates the live list, so a listener that adds or removes listeners during dispatch
		// causes a ConcurrentModificationException.
		for (AnalysisChangeListener listener : analysisChangeListenerList) {
			listener.analysisChanged(event);
		}
	}

	public void enforceOrder(boolean enforceOrder) {
		// Takes effect at the next isInputValid call. The comparison validators built at
		// construction stay as they are.
		orderEnforced = enforceOrder;
	}

	/**
	 * Switches on off if central value is shown
	 *
	 * @param ignoreCentralValue
	 */
	@Deprecated
	public void setIgnoreCentralValue(boolean ignoreCentralValue) {
		// Only the flag changes. The layout and validators chosen in initComponent stay, and the
		// central field is shown or hidden at the next repaint.
		this.ignoreCentralValue = ignoreCentralValue;
	}

	/**
	 * Checks if order of low mean high is respected
	 */
	private boolean isOrderRespected() {
		boolean flag = true;

		// Disabled fields are skipped. The ignoreCentralValue test comes before
		// valueTF.parseText(), so a hidden central field is never read.
		if (lowTF.isEnabled()
				&& (!lowTF.isInputValid() || (!ignoreCentralValue && lowTF
						.parseText() > valueTF.parseText()))) {
			// Low above central marks central as too small and low as too big. The check goes on
			// so the high side can be flagged too.
			valueTF.setValidationState(ValidationState.ERROR,
					Messages.getString("Helper.InvalidInput.TooSmall")); //$NON-NLS-1$
			lowTF.setValidationState(ValidationState.ERROR,
					Messages.getString("Helper.InvalidInput.TooBig")); //$NON-NLS-1$

			flag = false;
		}
		if (highTF.isEnabled()
				&& (!highTF.isInputValid() || (!ignoreCentralValue && highTF
						.parseText() < valueTF.parseText()))) {
			valueTF.setValidationState(ValidationState.ERROR,
					Messages.getString("Helper.InvalidInput.TooBig")); //$NON-NLS-1$
			highTF.setValidationState(ValidationState.ERROR,
					Messages.getString("Helper.InvalidInput.TooSmall")); //$NON-NLS-1$
			// A high-side failure returns at once and skips the low-to-high check below.
			return false;
		}

		// Used only when the central value is ignored. Equal bounds pass, e.g. low 2 and high 2.
		if(ignoreCentralValue
				&& lowTF.isEnabled()
				&& highTF.isEnabled()
				&& (!lowTF.isInputValid() ||!highTF.isInputValid() ||
						highTF.parseText() < lowTF.parseText())) {
			lowTF.setValidationState(ValidationState.ERROR,
					Messages.getString("Helper.InvalidInput.TooBig")); //$NON-NLS-1$
			highTF.setValidationState(ValidationState.ERROR,
					Messages.getString("Helper.InvalidInput.TooSmall")); //$NON-NLS-1$
			return false;
		}
		return flag;
	}

	@Override
	public void repaint() {
		// setBackground in initComponent triggers a repaint before the fields are created, so
		// valueTF can still be null here.
		if (valueTF != null) {
			// Visibility follows ignoreCentralValue on every repaint, which is how
			// setIgnoreCentralValue takes visible effect.
			valueTF.setVisible(!ignoreCentralValue);
		}
		super.repaint();
	}

}
