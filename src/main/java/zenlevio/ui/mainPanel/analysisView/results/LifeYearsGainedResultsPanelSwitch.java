/*
 * Configures a results panel switch for life years gained: it passes true, as the health benefits
 * switch does, and supplies life years gained panels on request.
 */
package zenlevio.ui.mainPanel.analysisView.results;

import zenlevio.ui.i18n.Messages;
import zenlevio.ui.mainPanel.analysisView.AnalysisNavigationPanel;
import zenlevio.ui.mainPanel.analysisView.result.lifeYearsGainedResults.LifeYearsGainedResultsPanel;

public class LifeYearsGainedResultsPanelSwitch extends ResultsPanelSwitch {

	private static final long serialVersionUID = -8237819259532091267L;

	public LifeYearsGainedResultsPanelSwitch(int id, String name, AnalysisNavigationPanel.AnalysisPanelType type) {
		// The confidence button labels are read from the health benefits message keys, so both
		// switches show the same button text.
		super(true, id, name, type, 
				Messages.getString("HealthBenefitsResultsPanelSwitch.BtnTxt.LowerConfidence"), 
				Messages.getString("HealthBenefitsResultsPanelSwitch.BtnTxt.UpperConfidence"));
	}

	@Override
	protected ResultsPanel generateNewResultPanel() {
		return new LifeYearsGainedResultsPanel();
	}

}
