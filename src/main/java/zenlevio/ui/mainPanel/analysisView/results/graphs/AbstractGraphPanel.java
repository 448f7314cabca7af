/*
 * Template for result chart panels. setResult asks the subclass for a dataset and scans it for
 * values in the million and billion ranges. It then asks the subclass for a chart, wraps it in a
 * ChartPanel with a fixed 700 by 380 preferred size, and replaces the panel contents with the
 * chart and the legend panel. The range flags are state shared between the scan and the legend
 * load, so the scan has to run first.
 */
package zenlevio.ui.mainPanel.analysisView.results.graphs;

import zenlevio.ui.enums.Values;
import zenlevio.ui.mainPanel.analysisView.results.ResultHepLabelPanel;

import java.awt.Dimension;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.ScrollableSizeHint;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.Dataset;
import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.calculation.results.CalculationResult;
import org.who.zenlevio.model.countries.Region;
import org.who.zenlevio.model.countries.SingleCountryRegion;
import org.who.zenlevio.model.enumerator.AnalysisType;
import org.who.zenlevio.model.enumerator.Confidence;

public abstract class AbstractGraphPanel extends JXPanel {

	private static final long serialVersionUID = -5718832127367679194L;

	private ResultHepLabelPanel resultHepLabelPanel = null;

	/**
	 * Set by checkResult during setResult and passed on to the legend panel.
	 */
	private boolean includeMillionValue = false;
	private boolean includeBillionValue = false;

	/**
	 * Default constructor
	 */
	public AbstractGraphPanel() {
		// initComponents runs here, before any subclass field initialisers and before the legend
		// panel exists, so implementations cannot rely on those fields yet.
		initComponents();
		resultHepLabelPanel = new ResultHepLabelPanel();
	}

	protected abstract void setTitle(String title);

	protected abstract Boolean getMorbidityHeps();

	protected abstract void initComponents();

	protected abstract Dataset createDataset(final ZenleVioAnalysis analysis, final CalculationResult calculationResult, final Region region,
			final Confidence confidence, final boolean resultsAsRate);

	protected abstract JFreeChart createChart(final Dataset dataset, final Region selectedRegion, final boolean resultsAsRate,
			final Confidence confidence);



	protected ChartPanel generateChartPanel(final JFreeChart chart) {

		final ChartPanel result = new ChartPanel(chart) {

			private static final long serialVersionUID = -158302816022554730L;

			@Override
			public Dimension getPreferredSize() {
				final int height = 380;
				final int width = 700;
				return new Dimension(width, height);
			}
		};

		return result;
	}

	/**
	 * Builds the chart for the given result and replaces the panel content with it and the legend.
	 */
	public void setResult(final ZenleVioAnalysis analysis, final CalculationResult calculationResult, final Region selectedRegion,
			final Confidence confidence, final boolean resultsAsRate) {
		final Dataset dataset = createDataset(analysis, calculationResult, selectedRegion, confidence, resultsAsRate);
		// createDataset must return a DefaultCategoryDataset, or this cast fails.
		checkResult((DefaultCategoryDataset) dataset);
		final JFreeChart chart = createChart(dataset, selectedRegion, resultsAsRate, confidence);
		final ChartPanel chartPanel = generateChartPanel(chart);

		// Clearing first keeps repeated calls from stacking old charts and legends.
		removeAll();
		add(chartPanel);
		add(resultHepLabelPanel);
		resultHepLabelPanel.loadData(analysis, getMorbidityHeps(), false, true, includeMillionValue, includeBillionValue);
		setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
		setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
		revalidate();
		repaint();

	}

	/**
	 * True only for a non-single-country analysis viewed at a single-country region when more than
	 * one country is considered, for example a three-country analysis with one of its countries
	 * selected.
	 */
	protected boolean checkIfMultipleResultsNeeded(final Region region, final ZenleVioAnalysis analysis) {
		return !analysis.getAnalysisType().equals(AnalysisType.SINGLE_COUNTRY) && region instanceof SingleCountryRegion
				&& analysis.getConsideredRegionsForAnalysis().getCountries().size() > 1;
	}

	public abstract void resetModel();

	/**
	 * Flags whether any value lies in the million or billion range, for the legend.
	 */
	private void checkResult(final DefaultCategoryDataset dataSet) {
		// Both flags are reset so that a previous result does not leak into the legend.
		includeBillionValue = false;
		includeMillionValue = false;
		for (int i = 0; i < dataSet.getColumnCount(); i++) {
			for (int j = 0; j < dataSet.getRowCount(); j++) {
				final double rowValue = dataSet.getValue(j, i).doubleValue();
				// Billion is tested first, so a billion-range value never sets the million flag.
				if (isValueInRange(Values.BILLION, rowValue)) {
					includeBillionValue = true;
				} else if (isValueInRange(Values.MILLION, rowValue)) {
					includeMillionValue = true;
				}
			}
		}
	}

	protected boolean isValueInRange(final Values enumValue, final double rowValue) {
		// The minimum is inclusive and the maximum exclusive, and both bounds are cut to long
		// before the comparison.
		return rowValue < enumValue.getMaxValue().longValue() && rowValue >= enumValue.getMinValue().longValue();
	}

}
