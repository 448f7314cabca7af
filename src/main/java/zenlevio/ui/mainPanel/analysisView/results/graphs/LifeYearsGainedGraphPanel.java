/*
 * Draws a bar chart of the life years gained in one region, with one bar per five-year age group
 * taken from the region's 2030 demographics. Values are shown either as absolute years or as rates
 * per 100,000 people in that age group. createDataset fills a single-series category dataset, and
 * createChart styles it with a confidence subtitle and value labels.
 */
package zenlevio.ui.mainPanel.analysisView.results.graphs;

import zenlevio.ui.components.GlobalColorSettings;
import zenlevio.ui.i18n.MessageFormat;
import zenlevio.ui.i18n.Messages;

import java.awt.Color;
import java.util.List;

import net.gesundheitsforen.gui.components.globalSettings.GlobalFontSettings;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.StandardBarPainter;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.Dataset;
import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.calculation.results.CalculationResult;
import org.who.zenlevio.model.countries.Region;
import org.who.zenlevio.model.entities.demographics.QuinquennialAgeGroup;
import org.who.zenlevio.model.enumerator.Confidence;
import org.who.zenlevio.model.helpers.ZenleVioNumberFormats;

public class LifeYearsGainedGraphPanel
		extends AbstractGraphPanel {

	private static final long serialVersionUID = -9185811810527573445L;

	private static final String AGGREGATE_GRAPH_TITLE = Messages.getString("LifeYearsGainedGraphPanel.AggregatedTitle"); //$NON-NLS-1$
	private static final String RATES_GRAPH_TITLE = Messages.getString("LifeYearsGainedGraphPanel.RatesTitle"); //$NON-NLS-1$

	/**
	 * The chart title comes from the rates or aggregate constant in createChart, so a title passed
	 * in here has no effect.
	 */
	@Override
	protected void setTitle(final String title) {
	}

	@Override
	protected void initComponents() {
	}

	@Override
	protected Dataset createDataset(final ZenleVioAnalysis analysis, final CalculationResult calculationResult,
			final Region region, final Confidence confidence, final boolean resultsAsRates) {

		final DefaultCategoryDataset dataSet = new DefaultCategoryDataset();
		// The age groups come from the analysis's considered regions, looked up by ISO code, not
		// from the region object that was passed in.
		final List<QuinquennialAgeGroup> ageGroups = analysis.getConsideredRegionsForAnalysis()
				.getRegion(region.getISOCode())
				.getDemographics2030()
				.getAgeGroups();

		for (final QuinquennialAgeGroup quinquennialAgeGroup : ageGroups) {
			final double value = calculationResult.getHealthBenefitResults()
					.getLifeYearsGained(region, quinquennialAgeGroup, confidence);
			// Age groups with exactly zero years gained are left out, so they have no bar or
			// category on the axis.
			if (value != 0) {
				// The rate is value divided by the group population, times 100,000. For example,
				// 50 years over 200,000 people gives 25.
				dataSet.setValue(resultsAsRates ? (value / quinquennialAgeGroup.getPopulation()) * 100_000 : value,
						"LYG", quinquennialAgeGroup.getShortName());
			}
		}

		return dataSet;
	}

	@Override
	protected JFreeChart createChart(final Dataset dataset, final Region selectedRegion, final boolean resultsAsRates,
			final Confidence confidence) {

		// The title constant is a message pattern whose placeholder is filled with the region's
		// display name.
		final String graphTitle = resultsAsRates ? RATES_GRAPH_TITLE : AGGREGATE_GRAPH_TITLE;

		final JFreeChart chart = ChartFactory.createBarChart(
				MessageFormat.format(graphTitle, selectedRegion.getDisplayName()),
				Messages.getString("LifeYearsGainedGraphPanel.CategoryAxis.Label"),
				Messages.getString("LifeYearsGainedGraphPanel.RageAxis.Label"), (CategoryDataset) dataset,
				PlotOrientation.VERTICAL, false, false, false);

		String confidenceSubtitle = null;
		switch (confidence) {
		case HIGH:
			confidenceSubtitle = Messages.getString("GraphPanel.Subtitle.HighConfidence");
			break;
		case LOW:
			confidenceSubtitle = Messages.getString("GraphPanel.Subtitle.LowConfidence");
			break;
		case MEAN:
			confidenceSubtitle = Messages.getString("GraphPanel.Subtitle.MeanConfidence");
			break;
		}

		// The subtitle is null when no case in the switch above matches.
		chart.addSubtitle(new TextTitle(confidenceSubtitle, GlobalFontSettings.tahomaBold12));

		final CategoryPlot plot = (CategoryPlot) chart.getPlot();

		// Labels are tilted 45 degrees so the many age-group names fit along the axis.
		plot.getDomainAxis()
				.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
		plot.setBackgroundPaint(Color.lightGray);
		plot.setDomainGridlinePaint(Color.white);
		plot.setRangeGridlinePaint(Color.white);
		plot.getDomainAxis()
				.setLabelFont(GlobalFontSettings.tahomaBold10);
		plot.getRangeAxis()
				.setLabelFont(GlobalFontSettings.tahomaBold10);

		final BarRenderer renderer = new BarRenderer();
		renderer.setDrawBarOutline(true);
		renderer.setSeriesPaint(0, GlobalColorSettings.DARK_BLUE);

		renderer.setBarPainter(new StandardBarPainter());
		renderer.setShadowVisible(false);

		// Rates use a two-decimal format, while absolute years use the rounded-to-millions format
		// with 1 as its argument.
		final StandardCategoryItemLabelGenerator labelGenerator;
		if (resultsAsRates) {
			labelGenerator = new StandardCategoryItemLabelGenerator("{2}", //$NON-NLS-1$
					ZenleVioNumberFormats.getInstance()
							.getGlobalNumberFormat(2, true));
		} else {
			labelGenerator = new StandardCategoryItemLabelGenerator("{2}", //$NON-NLS-1$
					ZenleVioNumberFormats.getInstance()
							.getRoundedUpToMillionsGlobalNumberFormat(1, true));
		}

		renderer.setDefaultItemLabelGenerator(labelGenerator);
		renderer.setDefaultItemLabelFont(GlobalFontSettings.tahomaBold8, true);
		renderer.setDefaultItemLabelsVisible(true);
		// A small negative offset pulls the value labels slightly toward the bar.
		renderer.setItemLabelAnchorOffset(-.5);
		plot.setRenderer(renderer);

		return chart;
	}

	@Override
	public void resetModel() {
	}

	/**
	 * Returns null because the chart is not tied to a morbidity or mortality endpoint set.
	 */
	@Override
	protected Boolean getMorbidityHeps() {
		return null;
	}
}
