/*
 * Edits the health risk function inputs of the analysis' first country: a business-as-usual PM2.5
 * concentration field and three sub-panels that load and write back their own parts of the
 * analysis. loadAnalysis always clears first and then remembers the country; updateModel writes
 * back only while a country is loaded, and keeps the stored concentration when the basic panel's
 * input is invalid.
 */
package zenlevio.ui.mainPanel.analysisView.advanced.CRF;

import zenlevio.ui.mainPanel.analysisView.AnalysisNavigationPanel;
import zenlevio.ui.mainPanel.analysisView.advanced.CRF.partials.MethodInputBasicPanel;
import zenlevio.ui.mainPanel.analysisView.advanced.CRF.partials.MethodInputPanelBetaBased;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.calculation.results.CalculationResult;
import org.who.zenlevio.model.countries.SingleCountryRegion;

/**
 * Health risk functions: business-as-usual PM2.5, relative risks, PM10/PM2.5 ratio and urban adjustment coefficient.
 */
public class CRFInputPanel extends AnalysisNavigationPanel
{
	private static final long serialVersionUID = 5873017468318062641L;

	private final MethodInputBasicPanel basicPanel = new MethodInputBasicPanel();
	private final MethodInputPanelBetaBased betaBasedPanel = new MethodInputPanelBetaBased();
	private final PMRatioTaskPane pmRatioTaskPane = new PMRatioTaskPane();
	private final UrbanAdjustmentTaskPane urbanAdjustmentTaskPane = new UrbanAdjustmentTaskPane();
	private SingleCountryRegion country;

	public CRFInputPanel(int order, String title, AnalysisPanelType type)
	{
		super(order, title, type);
		// A growing middle column between 10px margins; the four sub-panels take rows 2, 4, 6 and
		// 8 between spacer rows, and the last row grows to take any extra height.
		setLayout(new FormLayout("10px, fill:pref:grow, 10px", "10px, fill:pref, 10px, fill:pref, 10px, fill:pref, 5px, fill:pref, 10px:grow"));
		add(basicPanel, CC.xy(2, 2));
		add(betaBasedPanel, CC.xy(2, 4));
		add(pmRatioTaskPane, CC.xy(2, 6));
		add(urbanAdjustmentTaskPane, CC.xy(2, 8));
	}

	@Override
	public void loadAnalysis(ZenleVioAnalysis analysis)
	{
		resetModel();
		if (analysis == null)
		{
			return;
		}
		// Only the first country is used; an empty country list makes get(0) throw
		// IndexOutOfBoundsException.
		country = analysis.getConsideredRegionsForAnalysis().getCountries().get(0);
		basicPanel.setInputs(country.getPm25BAUConcentration());
		betaBasedPanel.loadAnalysis(analysis);
		pmRatioTaskPane.loadAnalysis(analysis);
		urbanAdjustmentTaskPane.loadAnalysis(analysis);
	}

	@Override
	public void updateModel()
	{
		if (country == null)
		{
			return;
		}
		// An invalid concentration is skipped, but the sub-panels below still write back their
		// values.
		if (basicPanel.isConfigValid())
		{
			country.setPm25BAUConcentration(basicPanel.getPmBAUConcentration());
		}
		betaBasedPanel.updateModel();
		pmRatioTaskPane.updateModel();
		urbanAdjustmentTaskPane.updateModel();
	}

	@Override
	public void resetModel()
	{
		// With country null, updateModel does nothing until the next loadAnalysis.
		country = null;
		// The beta-based panel is cleared by loading null, the other two panes by resetModel.
		betaBasedPanel.loadAnalysis(null);
		pmRatioTaskPane.resetModel();
		urbanAdjustmentTaskPane.resetModel();
	}

	@Override
	public void loadData(ZenleVioAnalysis analysis, CalculationResult result)
	{
		// input panel, shows no results
	}
}
