/*
 * Shows two lines of text naming the calculation methods an analysis uses for mortality and for
 * morbidity; the labels are built once in the constructor, and loadAnalysis refills their text on
 * each call.
 */
package zenlevio.ui.mainPanel.analysisView.results;

import zenlevio.ui.i18n.MessageFormat;
import zenlevio.ui.i18n.Messages;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import net.gesundheitsforen.gui.components.controls.BasicLabel;

import org.jdesktop.swingx.JXPanel;
import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.calculation.configuration.CalculationConfiguration;

public class HealthRiskLabelPanel extends JXPanel {

	private static final long serialVersionUID = 427790499870581865L;

	private BasicLabel mortalityLabel;
	private BasicLabel morbidityLabel;

	public HealthRiskLabelPanel() {
		super();
		initComponents();
	}

	private void initComponents() {
		// One column with three preferred-height rows separated by 5px gaps; only rows 1 and 3
		// receive labels, with mortality above morbidity.
		setLayout(new FormLayout("fill:pref", "fill:pref,5px,fill:pref,5px,fill:pref"));
		
		morbidityLabel = new BasicLabel();
		mortalityLabel = new BasicLabel();
		
		add(mortalityLabel, CC.xy(1, 1));
		add(morbidityLabel, CC.xy(1, 3));
	}
	
	public void loadAnalysis(ZenleVioAnalysis analysis) {
		// A null analysis leaves whatever text the labels already show.
		if (analysis == null)
			return;
		CalculationConfiguration config = analysis.getCalcConfig();
		
		// Each message pattern receives the method's view name as its argument, so the
		// configuration and both calculation methods must be non-null.
		morbidityLabel.setText(MessageFormat.format(Messages.getString("ResultPanel.HealthRiskModel.Morbidity"), 
				config.getCalculationMethodMorbidity().getViewName()));
		
		mortalityLabel.setText(MessageFormat.format(Messages.getString("ResultPanel.HealthRiskModel.Mortality"), 
				config.getCalculationMethodMortality().getViewName()));
	}

}
