/*
 * Builds a stacked bar chart of one region's health benefits, one bar per morbidity or mortality
 * health endpoint, with each bar optionally split into a national-emission part and the remaining
 * part. setHealthEndpoints picks the endpoint set. createDataset then fills the category dataset
 * and records two flags in fields. createChart reads those flags to choose tick units, series
 * label placement and whether to show a legend, so it must run after createDataset for the same
 * data. generateChartPanel sizes the panel from the number of endpoints.
 */
package zenlevio.ui.mainPanel.analysisView.results.graphs;

import zenlevio.ui.components.GlobalColorSettings;
import zenlevio.ui.i18n.Messages;
import zenlevio.ui.util.graph.DoubleTotalCategoryItemLabelGenerator;
import zenlevio.ui.util.graph.SeriesKey;

import java.awt.Color;
import java.awt.Dimension;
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
import org.jfree.chart.axis.NumberTickUnitSource;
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
import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.calculation.results.CalculationResult;
import org.who.zenlevio.model.calculation.results.ConcentrationChangePM25;
import org.who.zenlevio.model.countries.Region;
import org.who.zenlevio.model.entities.HealthEndpoint;
import org.who.zenlevio.model.enumerator.Confidence;
import org.who.zenlevio.model.enumerator.PollutantConcentrationUnit;
import org.who.zenlevio.model.helpers.ZenleVioNumberFormats;
import org.who.zenlevio.util.HealthEndpointComparatorCustom;

public class GraphPanelHealthBenefitsForRegion
        extends AbstractGraphPanelWithVaryingHealthEndPoints {

    private static final long serialVersionUID = 5389574655812608515L;

    /**
     * Endpoints drawn as bars, replaced by setHealthEndpoints; createDataset and the preferred
     * width both read it.
     */
    private Set<HealthEndpoint> heps = new HashSet<>();
    /**
     * Chooses between the morbidity and mortality endpoint sets, axis label and title keys.
     */
    private boolean morbidityHeps;
    /**
     * Set by createDataset when any endpoint's absolute value exceeds 10; createChart uses it to
     * pick fractional or integer tick units.
     */
    private boolean dataSetHasValuesGreaterThanTen = false;

    /**
     * Series holding the part of each benefit not attributed to national emissions, or the whole
     * benefit when no split is made.
     */
    private final SeriesKey totalAreaEmissionKey = new SeriesKey(0, Messages.getString("GraphPanel.Legend.Total")); //$NON-NLS-1$
    /**
     * Series holding the share attributed to national emissions.
     */
    private final SeriesKey nationalAreaEmissionKey = new SeriesKey(1, Messages.getString("GraphPanel.Legend.National")); //$NON-NLS-1$

    /**
     * True when the national share is the whole change, which makes the remainder series all
     * zeros.
     */
    private boolean nationalEmissionFactorIsOne = false;

    public GraphPanelHealthBenefitsForRegion(final boolean morbidityHeps) {
        super();
        if (heps == null)
            throw new NullPointerException();

        this.morbidityHeps = morbidityHeps;
    }

    /**
     * Titles are built in createChart from message keys, so a title passed in here has no effect.
     */
    @Override
    public void setTitle(final String title) {
    }

    /**
     * The morbidity flag given at construction decides which of the analysis's two endpoint sets
     * is used.
     */
    @Override
    protected void setHealthEndpoints(final ZenleVioAnalysis analysis) {
        if (morbidityHeps) {
            heps = analysis.getCalcConfig()
                    .getMorbidityHeps();
        } else {
            heps = analysis.getCalcConfig()
                    .getMortalityHeps();
        }
    }

    @Override
    public void resetModel() {
        heps = null;
    }

    @Override
    protected void initComponents() {

    }

    /**
     * Each value is read for the requested confidence level, and the split factor is recomputed on
     * every call.
     */
    @Override
    protected Dataset createDataset(final ZenleVioAnalysis analysis, final CalculationResult calculationResult,
            final Region region, final Confidence confidence, final boolean resultsAsRates) {
        final ConcentrationChangePM25 cPm25 = calculationResult.getConcentrationChanges();
        dataSetHasValuesGreaterThanTen = false;

        nationalEmissionFactorIsOne = false;
        // The national share is the national PM2.5 concentration change divided by the region's
        // total change, both in the same unit. For example, 0.3 / 0.5 gives 0.6.
        double nationalEmissionFactor = cPm25.getPM25NationalConcentrationChange(region.getISOCode())
                .getValueInUnit(PollutantConcentrationUnit.MGM3);
        nationalEmissionFactor /= cPm25.getPM25ConcentrationChange(region.getISOCode())
                .getValueInUnit(PollutantConcentrationUnit.MGM3);
        // A zero total change yields an infinite or NaN quotient, which is replaced by 1 so the
        // whole value goes to the national series.
        if (!Double.isFinite(nationalEmissionFactor)) {
            // no concentration change in the region, hence no benefit to split
            nationalEmissionFactor = 1;
        }

        nationalEmissionFactorIsOne = nationalEmissionFactor == 1;

        final DefaultCategoryDataset result = new DefaultCategoryDataset();

        // The set is copied and sorted so the bar order follows the custom comparator instead of
        // hash order.
        final List<HealthEndpoint> orderedHEPs = new ArrayList<>(heps);
        orderedHEPs.sort(new HealthEndpointComparatorCustom());

        for (final HealthEndpoint healthEndpoint : orderedHEPs) {
            double totalValue;
            if (resultsAsRates) {
                totalValue = calculationResult.getHealthBenefitResults()
                        .getHealthBenefitResultsForRegionAndHealthEndpoint(region, healthEndpoint, resultsAsRates)
                        .getConfidenceValue(confidence);
            } else {
                // Absolute counts are rounded before splitting, so the split parts may still be
                // fractional. For example, 101 × 0.6 gives 60.6.
                totalValue = Math.round(calculationResult.getHealthBenefitResults()
                        .getHealthBenefitResultsForRegionAndHealthEndpoint(region, healthEndpoint, resultsAsRates)
                        .getConfidenceValue(confidence));
            }

            // The threshold checks the whole value before any split is applied.
            if (Math.abs(totalValue) > 10) {
                dataSetHasValuesGreaterThanTen = true;
            }

            // When a split is needed, the two stacked parts add back up to totalValue. With
            // totalValue 100 and a factor of 0.6, the national part is 60 and the remainder is 40.
            if (checkIfMultipleResultsNeeded(region, analysis)) {
                // The national key is added first, so it becomes row 0 of the dataset; the total
                // key becomes row 1 and stacks on top.
                result.addValue(totalValue * nationalEmissionFactor, nationalAreaEmissionKey,
                        healthEndpoint.getShortName());
                result.addValue(totalValue * (1 - nationalEmissionFactor), totalAreaEmissionKey,
                        healthEndpoint.getShortName());

            } else {
                // Without a split there is one series, and the total key becomes row 0.
                result.addValue(totalValue, totalAreaEmissionKey, healthEndpoint.getShortName());
            }
        }
        return result;
    }

    /**
     * Depends on the flags set by the preceding createDataset call.
     */
    @Override
    protected JFreeChart createChart(final Dataset dataset, final Region selectedRegion, final boolean resultsAsRates,
            final Confidence confidence) {
        final String rangeLabel = morbidityHeps
                ? Messages.getString("GraphPanelHealthBenefitsForRegion.Axis.Range.Morbidity")
                : Messages.getString("GraphPanelHealthBenefitsForRegion.Axis.Range.Mortality");
        // The title key is chosen from the morbidity flag and from rates versus counts. The
        // region's display name fills the message placeholder.
        final String graphTitleMessageKey = morbidityHeps
                ? resultsAsRates ? "GraphPanelHealthBenefitsForRegion.Title.Morbidity.asRate"
                        : "GraphPanelHealthBenefitsForRegion.Title.Morbidity"
                : resultsAsRates ? "GraphPanelHealthBenefitsForRegion.Title.Mortality.asRate"
                        : "GraphPanelHealthBenefitsForRegion.Title.Mortality";

        // The legend argument is false here; a legend is added further down only when two series
        // exist.
        final JFreeChart chart = ChartFactory.createStackedBarChart(
                MessageFormat.format(Messages.getString(graphTitleMessageKey), selectedRegion.getDisplayName()), null,
                rangeLabel, (CategoryDataset) dataset, PlotOrientation.VERTICAL, false, true, false);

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

        // Looks for total value
        final int totalValuesIndex = ((CategoryDataset) dataset).getRowIndex(totalAreaEmissionKey);

        // The subtitle is null when no case matches.
        chart.addSubtitle(new TextTitle(confidenceSubtitle, GlobalFontSettings.tahomaBold12));

        final StackedBarRenderer renderer = new StackedBarRenderer();
        renderer.setDrawBarOutline(true);
        // Series 0 is whichever key was inserted first, which is the national series when the
        // value is split.
        renderer.setSeriesPaint(0, GlobalColorSettings.LIGHT_BLUE);
        renderer.setBarPainter(new StandardBarPainter());
        renderer.setShadowVisible(true);
        renderer.setItemMargin(0);

        final CategoryPlot plot = (CategoryPlot) chart.getPlot();
        plot.setBackgroundPaint(Color.lightGray);
        plot.setDomainGridlinePaint(Color.white);
        plot.setRangeGridlinePaint(Color.white);
        plot.setBackgroundPaint(Color.lightGray);
        plot.setDomainGridlinePaint(Color.white);
        plot.setRangeGridlinePaint(Color.white);

        plot.getDomainAxis()
                .setMaximumCategoryLabelLines(3);
        plot.getDomainAxis()
                .setLabelFont(GlobalFontSettings.tahomaBold10);
        plot.getRangeAxis()
                .setLabelFont(GlobalFontSettings.tahomaBold10);

        // Rates whose values all stay within ±10 get tick units using a two-decimal format, so
        // small rates do not collapse onto integer ticks.
        if (resultsAsRates && !dataSetHasValuesGreaterThanTen) {
            final NumberTickUnitSource ntus = new NumberTickUnitSource(false,
                    ZenleVioNumberFormats.getInstance()
                            .getGlobalNumberFormat(2, true));
            ((NumberAxis) plot.getRangeAxis()).setStandardTickUnits(ntus);
        } else {
            ((NumberAxis) plot.getRangeAxis()).setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        }

        final CategoryAxis domainAxis = plot.getDomainAxis();
        domainAxis.setCategoryMargin(0.05);

        // Rates show two decimals, while counts use the rounded-to-millions format.
        final NumberFormat barLabelNumberFormat;
        if (resultsAsRates) {
            barLabelNumberFormat = ZenleVioNumberFormats.getInstance()
                    .getGlobalNumberFormat(2, true);
        } else {
            barLabelNumberFormat = ZenleVioNumberFormats.getInstance()
                    .getRoundedUpToMillionsGlobalNumberFormat(3, true);
        }

        final StandardCategoryItemLabelGenerator labelGenerator = new StandardCategoryItemLabelGenerator("{2}", //$NON-NLS-1$
                barLabelNumberFormat) {
            private static final long serialVersionUID = 2078675117598731715L;

            // Negative segments get an empty label; zero and positive values are formatted with
            // "{2}", the value.
            @Override
            public String generateLabel(final CategoryDataset dataset, final int row, final int column) {
                if (dataset.getValue(row, column)
                        .doubleValue() < 0) {
                    return ""; //$NON-NLS-1$
                }
                return super.generateLabel(dataset, row, column);
            }
        };

        // Applied only to the total series row found above, with larger text placed above positive
        // bars and below negative bars.
        final StandardCategoryItemLabelGenerator totalLabelGenerator = new DoubleTotalCategoryItemLabelGenerator(
                (CategoryDataset) dataset, barLabelNumberFormat);

        renderer.setDefaultItemLabelGenerator(labelGenerator);
        renderer.setDefaultItemLabelFont(GlobalFontSettings.tahomaBold8, true);

        renderer.setSeriesItemLabelGenerator(totalValuesIndex, totalLabelGenerator);
        renderer.setSeriesPositiveItemLabelPosition(totalValuesIndex,
                new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12, TextAnchor.BOTTOM_CENTER));
        renderer.setSeriesNegativeItemLabelPosition(totalValuesIndex,
                new ItemLabelPosition(ItemLabelAnchor.OUTSIDE6, TextAnchor.TOP_CENTER));
        renderer.setSeriesItemLabelFont(totalValuesIndex, GlobalFontSettings.tahomaBold10);

        renderer.setDefaultItemLabelsVisible(true);
        // A small negative offset pulls the item labels slightly toward the bar.
        renderer.setItemLabelAnchorOffset(-.5);

        // More than one legend item means both series are present, which happens only when
        // createDataset split the values.
        if (plot.getLegendItems()
                .getItemCount() > 1) {
            // When the national factor is 1, the remainder segments are zero, so their labels are
            // hidden and the national series takes over the total-style placement and font.
            renderer.setSeriesItemLabelsVisible(totalValuesIndex, !nationalEmissionFactorIsOne);

            final int nationalLabelIndex = ((CategoryDataset) dataset).getRowIndex(nationalAreaEmissionKey);
            if (nationalEmissionFactorIsOne) {
                renderer.setSeriesPositiveItemLabelPosition(nationalLabelIndex,
                        new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12, TextAnchor.BOTTOM_CENTER));
                renderer.setSeriesNegativeItemLabelPosition(nationalLabelIndex,
                        new ItemLabelPosition(ItemLabelAnchor.OUTSIDE6, TextAnchor.TOP_CENTER));
                renderer.setSeriesItemLabelFont(nationalLabelIndex, GlobalFontSettings.tahomaBold10);
            } else {
                // Otherwise the national labels are anchored by their top edge at the outside-top
                // position, so they do not sit where the total label sits.
                renderer.setSeriesPositiveItemLabelPosition(nationalLabelIndex,
                        new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12, TextAnchor.TOP_CENTER));
                renderer.setSeriesNegativeItemLabelPosition(nationalLabelIndex,
                        new ItemLabelPosition(ItemLabelAnchor.OUTSIDE6, TextAnchor.TOP_CENTER));
            }

            // Series 1 is the remainder (total key) series that stacks on top of the national
            // series.
            renderer.setSeriesPaint(1, GlobalColorSettings.DARK_BLUE);

            // The legend reads its items from the plot on demand, so it reflects the renderer that
            // is attached afterward.
            final LegendItemSource source = new LegendItemSource() {
                @Override
                public LegendItemCollection getLegendItems() {
                    return plot.getLegendItems();
                }

            };

            chart.addLegend(new LegendTitle(source));
        }

        plot.setRenderer(renderer);
        return chart;
    }

    @Override
    protected Boolean getMorbidityHeps() {
        return morbidityHeps;
    }

    @Override
    protected ChartPanel generateChartPanel(final JFreeChart chart) {
        final ChartPanel result = new ChartPanel(chart) {
            private static final long serialVersionUID = -158302816022554730L;

            @Override
            public Dimension getPreferredSize() {
                final int height = 380;
                // The height is fixed and the width grows by 120 px per endpoint, with a minimum
                // of 700. For example, 8 endpoints give 960 px.
                final int width = Math.max(700, 120 * heps.size());
                return new Dimension(width, height);
            };
        };
        return result;
    }

}
