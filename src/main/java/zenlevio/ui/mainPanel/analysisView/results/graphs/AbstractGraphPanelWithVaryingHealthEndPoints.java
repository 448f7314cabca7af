/*
 * Adds a hook that loads the health endpoints for the current analysis before the base class
 * builds the chart, so createDataset and the chart panel work with that analysis's endpoint set.
 */
package zenlevio.ui.mainPanel.analysisView.results.graphs;

import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.calculation.results.CalculationResult;
import org.who.zenlevio.model.countries.Region;
import org.who.zenlevio.model.enumerator.Confidence;

public abstract class AbstractGraphPanelWithVaryingHealthEndPoints extends AbstractGraphPanel {

	private static final long serialVersionUID = -3679989929690113267L;

	protected abstract void setHealthEndpoints(ZenleVioAnalysis analysis);

	@Override
	public void setResult(final ZenleVioAnalysis analysis, final CalculationResult calculationResult, final Region selectedRegion,
			final Confidence confidence, final boolean resultsAsRate) {
		// Must run before super.setResult, which creates the dataset from these endpoints.
		setHealthEndpoints(analysis);
		super.setResult(analysis, calculationResult, selectedRegion, confidence, resultsAsRate);

	}



}
