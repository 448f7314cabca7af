/*
 * A Swing form for entering a relative risk with confidence bounds, the matching beta coefficient
 * and a cut-off concentration. Edits to the relative-risk panel recompute the beta bound that
 * changed, and edits to the beta panel recompute the relative-risk bound. User edits to the
 * cut-off recompute all three beta values. The calculation method and step size used for these
 * conversions are shared fields that setInputs fills. Callers should call setInputs before reading
 * values, then read them through getBetaBasedInputs and getCutOff, which return null while any
 * input is invalid.
 */
package zenlevio.ui.mainPanel.analysisView.advanced.CRF.partials;

import zenlevio.ui.HelpTextManager;
import zenlevio.ui.components.ConfidenceInputPanel;
import zenlevio.ui.i18n.MessageFormat;
import zenlevio.ui.i18n.Messages;
import zenlevio.ui.listener.AnalysisChangeEvent;
import zenlevio.ui.listener.AnalysisChangeListener;
import zenlevio.ui.listener.AnalysisProperty;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.text.DecimalFormat;

import net.gesundheitsforen.gui.components.controls.BasicLabel;
import net.gesundheitsforen.gui.components.controls.LabelWithToolTip;
import net.gesundheitsforen.gui.components.textfield.TextFieldChangeAdapter;
import net.gesundheitsforen.gui.components.textfield.TextFieldChangeEvent;
import net.gesundheitsforen.gui.components.textfield.TextFieldFactory;
import net.gesundheitsforen.gui.components.textfield.ValidatingTextField;
import net.gesundheitsforen.gui.components.textfield.validation.ValidatorBuilder;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTaskPane;
import org.who.zenlevio.model.entities.BetaBasedCalculationParameters;
import org.who.zenlevio.model.entities.HealthEndpoint;
import org.who.zenlevio.model.enumerator.CalculationMethod;
import org.who.zenlevio.model.enumerator.PollutantConcentrationUnit;
import org.who.zenlevio.model.helpers.BetaValue;
import org.who.zenlevio.model.helpers.ZenleVioNumberFormats;
import org.who.zenlevio.model.helpers.RelativeRiskValue;

public class MethodInputPanelRelativeRisks extends JXPanel{

	private static final long serialVersionUID = -5434556339909543921L;
	protected static final DecimalFormat CONCENTRATION_DF = new DecimalFormat(Messages.getString("MethodInputPanelLogLinear.decimaFrmt")); //$NON-NLS-1$

	private ConfidenceInputPanel rrInput;
	private ConfidenceInputPanel betaInput;
	private ValidatingTextField<Double> cutOffTF;
	private BasicLabel cutoffValueLabel;
	private JXTaskPane advancedPane;
	/**
	 * Read by every conversion listener; set by setInputs and cleared by resetModel.
	 */
	private CalculationMethod method;
	private BasicLabel formulaLabel;
	private BasicLabel stepSizeLabel;

	/**
	 * Kept as a field so setInputs can rewrite its text with the endpoint's pollutant name.
	 */
	private LabelWithToolTip cutOffLabel;

	/**
	 * Step size passed to every beta/relative-risk conversion; defaults to 10 until setInputs
	 * replaces it.
	 */
	private double stepsize;

	public MethodInputPanelRelativeRisks() {
		stepsize = 10;
		rrInput = new ConfidenceInputPanel(true, true, 1.0, 3);
		betaInput = new ConfidenceInputPanel(false, true, 0.0, 4);
		cutOffTF = TextFieldFactory.create( 
				ValidatorBuilder
					.doubleNumber()
					.format(ZenleVioNumberFormats.getInstance().getGlobalNumberFormatPlain())
					.minimum(0d)
					.mandatory());
		cutoffValueLabel = new BasicLabel();
		advancedPane = new JXTaskPane(Messages.getString("MethodInputPanelLogLinear.TaskPane.Advanced")); //$NON-NLS-1$
		formulaLabel = new BasicLabel();
		stepSizeLabel = new BasicLabel();
		
		// Column 1 holds labels, column 2 is a 15px gap, columns 3 and 4 are fixed 58px cells, and
		// column 5 absorbs extra width. The single 0px row stays last, and rows are inserted in
		// front of it.
		FormLayout layout = new FormLayout("fill:pref, 15px, fill:58px, fill:58px, 0px:grow","0px"); //$NON-NLS-1$ //$NON-NLS-2$
		this.setLayout(layout);
		
		
		this.initComponents();
		
		LabelWithToolTip rrLabel = new LabelWithToolTip(Messages.getString("MethodInputPanelLogLinear.Lbl.RelRsk"), HelpTextManager.getInstance().getHelpText("relativeRiskHelpText")); //$NON-NLS-1$ //$NON-NLS-2$
		cutOffLabel = new LabelWithToolTip(MessageFormat.format(Messages.getString("MethodInputPanelLogLinear.HtmlTxt.CutOffVal"), org.who.zenlevio.i18n.Messages.getString("Pollutant.PM2.5")), HelpTextManager.getInstance().getHelpText("CutOffInfoText")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		
		// Inserting at getRowCount() places the new row before the trailing 0px row. Starting with
		// 1 row, the new row becomes row 1 and the count becomes 2, so getRowCount()-1 addresses
		// the row just added.
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref")); //$NON-NLS-1$
		this.add(rrLabel, CC.xy(1, layout.getRowCount()-1));
		// The relative-risk panel spans columns 3 to 5 and so may grow with the panel.
		this.add(rrInput, CC.xyw(3, layout.getRowCount()-1,3));
		
		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px")); //$NON-NLS-1$
		
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref")); //$NON-NLS-1$
		this.add(cutOffLabel, CC.xy(1, layout.getRowCount()-1, CC.DEFAULT, CC.BOTTOM));
		// Spans only the two 58px columns.
		this.add(cutoffValueLabel, CC.xyw(3, layout.getRowCount()-1,2));
		
		layout.insertRow(layout.getRowCount(), RowSpec.decode("10px")); //$NON-NLS-1$

		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref")); //$NON-NLS-1$
		// The advanced pane spans all five columns.
		this.add(advancedPane, CC.xyw(1, layout.getRowCount()-1, 5));
		layout.insertRow(layout.getRowCount(), RowSpec.decode("10px")); //$NON-NLS-1$

		
	}

	private void initComponents() {

		advancedPane.setBackground(Color.white);

		// Starts collapsed, so the beta input and formula are hidden until the user expands the
		// pane.
		advancedPane.setCollapsed(true);
		advancedPane.setLayout(new FormLayout("100px, 15px, fill:200px:grow, 5px", "fill:pref, 5px, fill:pref"));//$NON-NLS-1$ //$NON-NLS-2$
		advancedPane.add(formulaLabel, CC.xyw(1, 1, 3, CellConstraints.LEFT, CellConstraints.DEFAULT));
		// Hidden until setInputs supplies a method whose formula can be shown.
		formulaLabel.setVisible(false);
		advancedPane.add(new BasicLabel("<html>"+Messages.getString("MethodInputPanelLogLinear.HtmlTxt.Beta")+" (&beta;):</html>"), CC.xy(1, 3)); //$NON-NLS-1$ //$NON-NLS-2$
		advancedPane.add(betaInput, CC.xy(3, 3));

		// Relative risk and beta are kept in sync: a change on one side recalculates the other
		rrInput.addChangeListener(new AnalysisChangeListener() {
			public void analysisChanged(AnalysisChangeEvent changeEvent) {
								
				// Stops here while the cut-off text does not parse, so no conversion runs with an
				// unusable cut-off.
				if(!cutOffTF.isInputValid())
					return;

				// Only the beta bound matching the changed property is recalculated, using the
				// current method, cut-off and step size.
				if(changeEvent.getChangeProperty().equals(AnalysisProperty.CONF_LOW)){
					betaInput.setValueLow
					(RelativeRiskValue.calculateBeta
							(method, 
									rrInput.getValue().getConfidenceLow(), 
									cutOffTF.parseText(), 
									stepsize));
				} 

				if(changeEvent.getChangeProperty().equals(AnalysisProperty.CONF_MEAN) && rrInput.getValue()!=null){
					betaInput.setValueMean
					(RelativeRiskValue.calculateBeta
							(method, 
									rrInput.getValue().getValue(), 
									cutOffTF.parseText(), 
									stepsize));
				}

				if(changeEvent.getChangeProperty().equals(AnalysisProperty.CONF_HIGH)){
					betaInput.setValueHigh
					(RelativeRiskValue.calculateBeta
							(method, 
									rrInput.getValue().getConfidenceHigh(), 
									cutOffTF.parseText(), 
									stepsize));
				} 
			}
		});

		betaInput.addChangeListener(new AnalysisChangeListener() {
			public void analysisChanged(AnalysisChangeEvent changeEvent) {
				// Mirrors the relative-risk listener in the other direction: a changed beta bound
				// recomputes the same relative-risk bound.
				if(!cutOffTF.isInputValid())
					return;
				if(changeEvent.getChangeProperty().equals(AnalysisProperty.CONF_LOW)){
					rrInput.setValueLow
					(BetaValue.calculateRR(
							method, 
							betaInput.getValue().getConfidenceLow(), 
							cutOffTF.parseText(), 
							stepsize));
				} 
				
				if(changeEvent.getChangeProperty().equals(AnalysisProperty.CONF_MEAN)){
					rrInput.setValueMean
					(BetaValue.calculateRR(
							method, 
							betaInput.getValue().getValue(), 
							cutOffTF.parseText(), 
							stepsize));
				}

				if(changeEvent.getChangeProperty().equals(AnalysisProperty.CONF_HIGH)){
					rrInput.setValueHigh
					(BetaValue.calculateRR(
							method, 
							betaInput.getValue().getConfidenceHigh(), 
							cutOffTF.parseText(), 
							stepsize));
				} 
			}
		});
		
		cutOffTF.addChangeListener(new TextFieldChangeAdapter<Double>() {
			@Override
			public void textChangedByUser(TextFieldChangeEvent<Double> event) {
				if(!cutOffTF.isInputValid())
					return;
				else{
					betaInput.setValueLow
					(RelativeRiskValue.calculateBeta
							(method, 
									rrInput.getValue().getConfidenceLow(), 
									cutOffTF.parseText(), 
									stepsize));

					betaInput.setValueMean
					(RelativeRiskValue.calculateBeta
							(method, 
									rrInput.getValue().getValue(), 
									cutOffTF.parseText(), 
									stepsize));

					betaInput.setValueHigh
					(RelativeRiskValue.calculateBeta
							(method, 
									rrInput.getValue().getConfidenceHigh(), 
									cutOffTF.parseText(), 
									stepsize));
				}
			}
		});
		
	}

	/**
	 * The method and step size are stored first, so any listener that runs during the later
	 * setValue calls converts with the new values.
	 */
	public void setInputs( HealthEndpoint hep, CalculationMethod method, RelativeRiskValue rr, BetaValue beta, double cutOff, double stepsize){
		
		this.method = method;
		this.stepsize = stepsize;
		
		rrInput.setValue(rr);
		
		// Without a given beta, the beta values are derived from the relative risk with the same
		// method, cut-off and step size.
		if(beta==null)
			betaInput.setValue(rr.calculateBetaValue(method, cutOff, stepsize));
		else
			betaInput.setValue(beta);
		
		
		// Resets the validator to a minimum of zero and rechecks the current text.
		setMinimumCutOffTF(0.0);
		cutOffLabel.setText(MessageFormat.format(Messages.getString("MethodInputPanelLogLinear.HtmlTxt.CutOffVal"), hep.getPollutant().getViewName())); //$NON-NLS-1$

		stepSizeLabel.setText(ZenleVioNumberFormats.getInstance().getGlobalNumberFormat(2, false)
				.format(stepsize));
		
		formulaLabel.setText("<html>"+Messages.getString("MethodInputPanelLogLinear.HtmlTxt.Formula")+method.getFormula()+"</html>"); //$NON-NLS-1$ //$NON-NLS-2$
		formulaLabel.setVisible(true);	
		
		cutOffTF.setValue(cutOff);

		// Shows the cut-off passed here, in mg/m³. Later edits to cutOffTF do not update this
		// label.
		cutoffValueLabel.setText("<html>"+String.valueOf(cutOff)+" "+PollutantConcentrationUnit.MGM3.getHtmlString()+"</html>"); //$NON-NLS-1$ //$NON-NLS-2$
		
	}

	/**
	 * Returns null as soon as any of the three inputs is invalid. The result carries the
	 * relative-risk triple and the step size; the beta panel is only checked for validity.
	 */
	public BetaBasedCalculationParameters getBetaBasedInputs(){
		BetaBasedCalculationParameters inputs = new BetaBasedCalculationParameters();
		if (!rrInput.isInputValid())
			return null;
		if (!betaInput.isInputValid())
			return null;
		if (!cutOffTF.isInputValid())
			return null;
		
		inputs.setRelativeRisk(new RelativeRiskValue(
				rrInput.getValue().getValue(),
				rrInput.getValue().getConfidenceLow(),
				rrInput.getValue().getConfidenceHigh()));
		
		inputs.setStepSize(stepsize);
		return inputs;
	}
	
	/**
	 * Returns null rather than a partial value while the text does not validate.
	 */
	public Double getCutOff() {
		if(!cutOffTF.isInputValid())
			return null;
		else
			return cutOffTF.parseText();
	}

	/**
	 * Toggles the underlying Swing component, so the stored value is kept while editing is
	 * disabled.
	 */
	public void setCounterfactualEnabled(boolean enabled) {
		cutOffTF.getComponent().setEnabled(enabled);
	}
	public void setCounterfactual(double counterfactual) {
		cutOffTF.setValue(counterfactual);	
	}
	
	/**
	 * Builds a fresh validator with the same rules as the constructor's, apart from the minimum.
	 * revalidateInput then checks the text already in the field against it.
	 */
	private void setMinimumCutOffTF(double minimum){
		cutOffTF.setValidator(ValidatorBuilder.doubleNumber().
				format(ZenleVioNumberFormats.getInstance().getGlobalNumberFormatPlain()).minimum(minimum).mandatory());
		cutOffTF.revalidateInput();
	}
	
	/**
	 * Clears the method, step size and their labels, but leaves the values in the three inputs
	 * untouched.
	 */
	public void resetModel() {
		this.method = null;
		this.stepsize = 0;
		stepSizeLabel.setText(""); //$NON-NLS-1$
		formulaLabel.setText(""); //$NON-NLS-1$
	}

	public boolean isConfigValid() {
		// Applies the same three checks as getBetaBasedInputs, so for a given state it is true
		// exactly when that method returns non-null.
		return rrInput.isInputValid() && betaInput.isInputValid() && cutOffTF.isInputValid();
	}
}
