/*
 * Draws a stacked bar chart of economic benefits per health endpoint for one region, covering
 * either morbidity or mortality endpoints as fixed at construction. setHealthEndpoints copies the
 * matching endpoint set from the analysis. createDataset sorts that set and adds one category per
 * endpoint, either as a single series or split into a national part and the remainder by the ratio
 * of national to total PM2.5 concentration change. createChart styles the dataset and shows a
 * legend only when the split produced two series. createDataset must run before createChart
 * because it sets the flag createChart reads.
 */
package zenlevio.ui.mainPanel.analysisView.results.graphs;

import zenlevio.ui.components.GlobalColorSettings;
import zenlevio.ui.i18n.Messages;
import zenlevio.ui.util.graph.BigIntegerTotalCategoryItemLabelGenerator;
import zenlevio.ui.util.graph.CustomDefaultCategoryDataSet;
import zenlevio.ui.util.graph.SeriesKey;

import java.awt.Color;
import java.awt.Dimension;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.gesundheitsforen.gui.components.globalSettings.GlobalFontSettings;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.LegendItemSource;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.chart.renderer.category.StandardBarPainter;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.ui.TextAnchor;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.Dataset;
import org.who.zenlevio.ProjectManager;
import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.calculation.results.CalculationResult;
import org.who.zenlevio.model.calculation.results.ConcentrationChangePM25;
import org.who.zenlevio.model.countries.Region;
import org.who.zenlevio.model.entities.HealthEndpoint;
import org.who.zenlevio.model.enumerator.Confidence;
import org.who.zenlevio.model.enumerator.PollutantConcentrationUnit;
import org.who.zenlevio.model.helpers.ZenleVioNumberFormats;
import org.who.zenlevio.util.HealthEndpointComparatorCustom;

/**
 * Panel for Graph-Visualisation of HealthEndpoints
 *
 */
@SuppressWarnings("nls")
public class GraphPanelEconomicBenefitsForRegion extends AbstractGraphPanelWithVaryingHealthEndPoints {

	private static final long serialVersionUID = 5389574655812608515L;
	/**
	 * Replaced on every setResult and set to null by resetModel; read by createDataset and by the
	 * chart panel's preferred width.
	 */
	private Set<HealthEndpoint> heps = new HashSet<>();
	private boolean morbidityHeps;
	private final String graphTitle;

	/**
	 * Written by createDataset and read by createChart, so it only reflects the most recent
	 * dataset.
	 */
	private boolean nationalEmissionFactorIsOne = false;

	/**
	 * Series keys for the two stacked parts. In the split case the total key carries the benefit
	 * that is not national; otherwise it carries the whole benefit.
	 */
	private final SeriesKey totalAreaEmissionKey = new SeriesKey(0, Messages.getString("GraphPanel.Legend.Total"));
	private final SeriesKey nationalAreaEmissionKey = new SeriesKey(1, Messages.getString("GraphPanel.Legend.National"));

	/**
	 * Used for bar labels, while axisNumberFormat below uses no fraction digits for the range axis
	 * ticks.
	 */
	private final NumberFormat currencyNumberFormat = ZenleVioNumberFormats.getInstance()
			.getRoundedUpGlobalNumberFormatWithCurrency(3, true, ProjectManager.getInstance().getZenlevioConfig().getStartCurrency());

	private final NumberFormat axisNumberFormat = ZenleVioNumberFormats.getInstance()
			.getGlobalNumberFormatWithCurrency(0, true, ProjectManager.getInstance().getZenlevioConfig().getStartCurrency(), true);

	/**
	 * Create a new GraphPanel.
	 *
	 * @param morbidityHeps whether morbidity (true) or mortality (false) HEPs are shown.
	 */
	public GraphPanelEconomicBenefitsForRegion(final boolean morbidityHeps) {
		if (heps == null) {
			throw new NullPointerException();
		}
		this.morbidityHeps = morbidityHeps;

		// The title is a MessageFormat pattern; createChart fills its placeholder with the
		// region's display name.
		if (morbidityHeps) {
			graphTitle = Messages.getString("EconomicBenefitResultsPanel.GraphTitle.CountryMorbidity");
		} else {
			graphTitle = Messages.getString("EconomicBenefitResultsPanel.GraphTitle.CountryMortality");
		}

	}

	/**
	 * Ignores its argument, since the chart title comes from graphTitle.
	 */
	@Override
	public void setTitle(final String title) {
	}

	@Override
	protected void setHealthEndpoints(final ZenleVioAnalysis analysis) {
		if (morbidityHeps) {
			heps = analysis.getCalcConfig().getMorbidityHeps();
		} else {
			heps = analysis.getCalcConfig().getMortalityHeps();
		}
	}

	@Override
	public void resetModel() {
		heps = null;
	}

	/**
	 * Nothing to build here; the chart is created in setResult.
	 */
	@Override
	protected void initComponents() {
	}

	@Override
	protected Dataset createDataset(final ZenleVioAnalysis analysis, final CalculationResult calculationResult, final Region region,
			final Confidence confidence, final boolean resultsAsRate) {
		final DefaultCategoryDataset result = new CustomDefaultCategoryDataSet(true);
		// Reset on each call so that a flag from an earlier region does not survive.
		nationalEmissionFactorIsOne = false;
		final List<HealthEndpoint> orderedHEPs = new ArrayList<>(heps);
		// Sorting fixes the category order, which the HashSet's iteration order alone would not.
		orderedHEPs.sort(new HealthEndpointComparatorCustom());
		for (final HealthEndpoint healthEndpoint : orderedHEPs) {
			final BigDecimal totalBenefit = calculationResult.getEconomicBenefitResults()
					.getBenefitForRegionAndHealthendPoint(region, healthEndpoint).getConfidanceItem(confidence);
			if (checkIfMultipleResultsNeeded(region, analysis)) {

				final ConcentrationChangePM25 cPm25 = calculationResult.getConcentrationChanges();

				// National share of the concentration change. For example, a national change of 2
				// against a total of 5 gives 0.4, so a benefit of 1000 splits into 600 for the
				// total key and 400 for the national key.
				double nationalFactor = cPm25.getPM25NationalConcentrationChange(region.getISOCode())
						.getValueInUnit(PollutantConcentrationUnit.MGM3)
						/ cPm25.getPM25ConcentrationChange(region.getISOCode()).getValueInUnit(PollutantConcentrationUnit.MGM3);
				// A zero total change yields NaN or Infinity here, and the fallback of 1.0 puts
				// the whole benefit in the national series and zero in the other.
				if (!Double.isFinite(nationalFactor)) {
					// no concentration change in the region, hence no benefit to split
					nationalFactor = 1.0;
				}
				// Raised if any endpoint gets a factor of exactly 1.0; createChart then hides the
				// labels of the zero-valued total-key series.
				if (nationalFactor == 1.0) {
					nationalEmissionFactorIsOne = true;
				}
				// new BigDecimal(double) keeps the exact binary value, and toBigInteger truncates
				// toward zero, so the two parts can sum to less than the benefit: 10 with a factor
				// of 0.25 gives 7 and 2.
				final BigDecimal bigDecimalNationalFactor = new BigDecimal(nationalFactor);
				result.addValue(
						totalBenefit.multiply(BigDecimal.ONE.subtract(bigDecimalNationalFactor)).toBigInteger(),
						totalAreaEmissionKey, healthEndpoint.getShortName());
				result.addValue(totalBenefit.multiply(bigDecimalNationalFactor).toBigInteger(), nationalAreaEmissionKey,
						healthEndpoint.getShortName());
			} else {
				// Only the total key is added, so the dataset has one series and createChart skips
				// the legend and the national styling.
				result.addValue(totalBenefit.toBigInteger(), totalAreaEmissionKey, healthEndpoint.getShortName());
			}
		}

		return result;
	}

	@Override
	protected JFreeChart createChart(final Dataset dataset, final Region selectedRegion, final boolean resultsAsRate,
			final Confidence confidence) {
		// The legend is off here and is added further down only when the dataset has two series.
		final JFreeChart chart = ChartFactory.createStackedBarChart(MessageFormat.format(graphTitle, selectedRegion.getDisplayName()), // chart title
				null, // domain axis label
				Messages.getString("GraphPanelEconomicBenefitsForRegion.Axis.Range"), // range axis label
				(CategoryDataset) dataset, // data
				PlotOrientation.VERTICAL, // the plot orientation
				false, // legend
				true, // tooltips
				false // urls
		);

		// Stays null for any confidence not listed below.
		String confidenceSubtitle = null;

		switch (confidence) {
		case HIGH:
			confidenceSubtitle = Messages.getString("EconomicGraphPanel.Subtitle.HighConfidence");
			break;
		case LOW:
			confidenceSubtitle = Messages.getString("EconomicGraphPanel.Subtitle.LowConfidence");
			break;
		case MEAN:
			confidenceSubtitle = Messages.getString("EconomicGraphPanel.Subtitle.MeanConfidence");
			break;
		default:
			break;
		}
		// Row index of the total series, whose labels are placed outside the bar ends.
		final int totalValuesIndex = ((CategoryDataset) dataset).getRowIndex(totalAreaEmissionKey);
		chart.addSubtitle(new TextTitle(confidenceSubtitle, GlobalFontSettings.tahomaBold12));

		final StackedBarRenderer renderer = new StackedBarRenderer();
		renderer.setDrawBarOutline(true);
		// Colours are assigned by series index; index 1 gets its colour only in the two-series
		// case below.
		renderer.setSeriesPaint(0, GlobalColorSettings.LIGHT_BLUE);
		renderer.setBarPainter(new StandardBarPainter());
		renderer.setShadowVisible(true);

		renderer.setItemMargin(0.0);

		final CategoryPlot plot = (CategoryPlot) chart.getPlot();

		// set the background color for the chart...
		plot.setBackgroundPaint(Color.lightGray);
		plot.setDomainGridlinePaint(Color.white);
		plot.setRangeGridlinePaint(Color.white);

		plot.setBackgroundPaint(Color.lightGray);
		plot.setDomainGridlinePaint(Color.white);
		plot.setRangeGridlinePaint(Color.white);
		// Long endpoint names may wrap onto up to three lines under each bar.
		plot.getDomainAxis().setMaximumCategoryLabelLines(3);
		plot.getDomainAxis().setLabelFont(GlobalFontSettings.tahomaBold10);
		plot.getRangeAxis().setLabelFont(GlobalFontSettings.tahomaBold10);

		final NumberAxis numberAxisRange = (NumberAxis) plot.getRangeAxis();
		numberAxisRange.setNumberFormatOverride(axisNumberFormat);

		final CategoryAxis domainAxis = plot.getDomainAxis();
		domainAxis.setCategoryMargin(0.05); // decrease margin between categories
		domainAxis.setLabelFont(GlobalFontSettings.tahomaBold10);
		// Labels the total series using the rounded-up currency format.
		final BigIntegerTotalCategoryItemLabelGenerator totalLabelGenerator = new BigIntegerTotalCategoryItemLabelGenerator(
				(CategoryDataset) dataset, currencyNumberFormat);

		final StandardCategoryItemLabelGenerator standardLabelGenerator = new StandardCategoryItemLabelGenerator("{2}", // labelFormat
				currencyNumberFormat // formatter for non-total values
		) {

			private static final long serialVersionUID = 2668259908770019904L;

			// Used for the national series; the BigInteger cast holds because createDataset stores
			// only BigInteger values.
			@Override
			public String generateLabel(final CategoryDataset dataset, final int row, final int column) {

				// negative values get no label
				if (((BigInteger) dataset.getValue(row, column)).compareTo(BigInteger.ZERO) == -1) {
					return "";
				}
				return super.generateLabel(dataset, row, column);
			}

		};

		// Positive totals get their label above the bar and negative ones below it.
		renderer.setSeriesPositiveItemLabelPosition(totalValuesIndex,
				new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12, TextAnchor.BOTTOM_CENTER));
		renderer.setSeriesNegativeItemLabelPosition(totalValuesIndex,
				new ItemLabelPosition(ItemLabelAnchor.OUTSIDE6, TextAnchor.TOP_CENTER));
		renderer.setSeriesItemLabelGenerator(totalValuesIndex, totalLabelGenerator);
		renderer.setSeriesItemLabelFont(totalValuesIndex, GlobalFontSettings.tahomaBold10);
		renderer.setDefaultItemLabelsVisible(true);
		// Series without their own font use this smaller default, while the total series keeps the
		// larger bold font set above.
		renderer.setDefaultItemLabelFont(GlobalFontSettings.tahomaBold8, true);
		renderer.setItemLabelAnchorOffset(-.5);
		// The plot still holds the factory's default renderer here, and its legend item count
		// equals the number of series, so more than one means the split case.
		if (plot.getLegendItems().getItemCount() > 1) {
			// With a factor of 1.0 the total-key values are zero, so their labels are hidden and
			// the national labels take the above-the-bar position and larger font instead.
			renderer.setSeriesItemLabelsVisible(totalValuesIndex, !nationalEmissionFactorIsOne);

			final int nationalLabelIndex = ((CategoryDataset) dataset).getRowIndex(nationalAreaEmissionKey);
			renderer.setSeriesItemLabelGenerator(nationalLabelIndex, standardLabelGenerator);
			if (nationalEmissionFactorIsOne) {
				renderer.setSeriesPositiveItemLabelPosition(nationalLabelIndex,
						new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12, TextAnchor.BOTTOM_CENTER));
				renderer.setSeriesNegativeItemLabelPosition(nationalLabelIndex,
						new ItemLabelPosition(ItemLabelAnchor.OUTSIDE6, TextAnchor.TOP_CENTER));
				renderer.setSeriesItemLabelFont(nationalLabelIndex, GlobalFontSettings.tahomaBold10);
			} else {
				// Otherwise the national label is anchored at its top edge, unlike the total
				// label, which is anchored at its bottom edge.
				renderer.setSeriesPositiveItemLabelPosition(nationalLabelIndex,
						new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12, TextAnchor.TOP_CENTER));
				renderer.setSeriesNegativeItemLabelPosition(nationalLabelIndex,
						new ItemLabelPosition(ItemLabelAnchor.OUTSIDE6, TextAnchor.TOP_CENTER));

			}
			renderer.setSeriesPaint(1, GlobalColorSettings.DARK_BLUE);
			// The source queries the plot whenever the legend is drawn, so it shows the stacked
			// renderer set below rather than the default renderer present now.
			final LegendItemSource source = new LegendItemSource() {

				public LegendItemCollection getLegendItems() {
					return plot.getLegendItems();
				}
			};
			chart.addLegend(new LegendTitle(source));

		}

		plot.setRenderer(renderer);

		return chart;
	}

	/** {@inheritDoc} */
	@Override
	protected Boolean getMorbidityHeps() {
		// Handed by setResult to the legend panel as the morbidity flag.
		return morbidityHeps;
	}

	@Override
	protected ChartPanel generateChartPanel(final JFreeChart chart) {

		final ChartPanel result = new ChartPanel(chart) {

			private static final long serialVersionUID = -158302816022554730L;

			@Override
			public Dimension getPreferredSize() {
				final int height = 380;
				// Width grows by 120 pixels per endpoint once that exceeds 700: 5 endpoints stay
				// at 700, while 8 give 960. heps is read at each layout, not when the panel is
				// built.
				final int width = Math.max(700, 120 * heps.size());
				return new Dimension(width, height);
			}
		};

		return result;
	}
}
