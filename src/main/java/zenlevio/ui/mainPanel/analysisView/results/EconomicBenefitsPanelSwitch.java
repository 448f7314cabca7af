/*
 * Configures a results panel switch for economic benefits: it hands the base class a false flag
 * and two localized confidence button labels, and supplies a new economic benefits panel on each
 * request.
 */
package zenlevio.ui.mainPanel.analysisView.results;

import zenlevio.ui.i18n.Messages;
import zenlevio.ui.mainPanel.analysisView.AnalysisNavigationPanel;
import zenlevio.ui.mainPanel.analysisView.results.economicBenefits.EconomicBenefitsResultsPanel;

public class EconomicBenefitsPanelSwitch extends ResultsPanelSwitch {

	private static final long serialVersionUID = -8436964545677133799L;

	public EconomicBenefitsPanelSwitch(int id, String name, AnalysisNavigationPanel.AnalysisPanelType type) {
		// Passes false as the first argument, where the health benefits and life years gained
		// switches pass true.
		super(false, id, name, type, 
			  Messages.getString("EconomicBenefitsResultsPanelSwitch.BtnTxt.LowerConfidence"), 
			  Messages.getString("EconomicBenefitsResultsPanelSwitch.BtnTxt.UpperConfidence"));
	}

	@Override
	protected ResultsPanel generateNewResultPanel() {
		return new EconomicBenefitsResultsPanel();
	}

}
