/*
 * Configures a results panel switch for health benefits: it passes true and two localized
 * confidence button labels to the base class, and supplies health benefits panels on request.
 */
package zenlevio.ui.mainPanel.analysisView.results;

import zenlevio.ui.i18n.Messages;
import zenlevio.ui.mainPanel.analysisView.AnalysisNavigationPanel;
import zenlevio.ui.mainPanel.analysisView.results.healthBenefits.HealthBenefitsResultsPanel;

public class HealthBenefitsResultsPanelSwitch extends ResultsPanelSwitch {

	private static final long serialVersionUID = -4560502284980856778L;

	public HealthBenefitsResultsPanelSwitch(int id, String name, AnalysisNavigationPanel.AnalysisPanelType type) {
		super(true, id, name, type,
			  Messages.getString("HealthBenefitsResultsPanelSwitch.BtnTxt.LowerConfidence"),
			  Messages.getString("HealthBenefitsResultsPanelSwitch.BtnTxt.UpperConfidence"));
	}


	@Override
	protected ResultsPanel generateNewResultPanel() {
		// Reads the inherited analysis field, so that field must be set before a panel is
		// requested; the switch has only a default branch, so every analysis type gets the same
		// panel.
		switch (analysis.getAnalysisType()) {
			default:
				return new HealthBenefitsResultsPanel();
		}
	}

}
