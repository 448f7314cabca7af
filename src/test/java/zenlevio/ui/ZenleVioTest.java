/*
 * Drives the real ZenleVio main window on the Swing event thread. It opens an analysis either
 * through the start dialog, answered by TestDialogs, or directly through openAnalysis. Tabs are
 * selected by their localized titles. Table cells and JFreeChart dataset values are compared with
 * a fresh ProjectManager.calculate on the same analysis. The analysis field is shared between a
 * test and its helpers and is set by openAnalysis. All windows are disposed after each test, and
 * one test changes the singleton config and puts it back.
 */
package zenlevio.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static zenlevio.ui.TestDialogs.editCell;
import static zenlevio.ui.TestDialogs.findAll;
import static zenlevio.ui.TestDialogs.findButton;
import static zenlevio.ui.TestDialogs.findFirst;
import static zenlevio.ui.TestDialogs.onEdt;

import zenlevio.ui.i18n.MessageFormat;
import zenlevio.ui.i18n.Messages;
import zenlevio.ui.mainPanel.HeaderPanel;
import zenlevio.ui.mainPanel.analysisView.results.healthBenefits.HealthBenefitsTableModel;
import zenlevio.ui.mainPanel.analysisView.results.healthBenefits.HealthBenefitsTableResultPanel;
import zenlevio.ui.mainPanel.regionSelection.SingleNodeDepthSingleSelectionTree;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.Currency;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.data.category.CategoryDataset;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.who.zenlevio.ProjectManager;
import org.who.zenlevio.ZenleVioConfig;
import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.calculation.results.CalculationResult;
import org.who.zenlevio.model.countries.SingleCountryRegion;
import org.who.zenlevio.model.entities.HealthEndpoint;
import org.who.zenlevio.model.entities.baselines.AgeGroupSpecificBaselineIncidence;
import org.who.zenlevio.model.entities.demographics.QuinquennialAgeGroup;
import org.who.zenlevio.model.enumerator.Confidence;
import org.who.zenlevio.model.enumerator.Pollutant;
import org.who.zenlevio.model.enumerator.PollutantConcentrationUnit;
import org.who.zenlevio.service.DefaultValueService;

/**
 * The start and the result tabs, as the main window joins them.
 */
class ZenleVioTest {

    /** Column of the age group 65-69 in the demographics tables. */
    private static final int COLUMN_65_69 = 14;

    /**
     * JUnit creates a new instance for each test method, so each test gets its own application
     * object.
     */
    private final ZenleVio app = new ZenleVio();

    /**
     * Set by openAnalysis or directly; naturalCauseBaseline reads it, so it must be set first.
     */
    private ZenleVioAnalysis analysis;

    /**
     * Every window is disposed, including leftover dialogs, so the next test's TestDialogs request
     * does not pick up windows from this one.
     */
    @AfterEach
    void closeWindows() throws Exception {
        onEdt(() -> {
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        });
    }

    @Test
    void startAsksForTheCountryAndOpensTheAnalysisTabs() throws Exception {
        // The answer is requested before start is queued, so the country dialog counts as new.
        // Before OK is pressed, row 1 of the tree is pressed, and the test expects that row to be
        // Germany.
        var countryDialog = TestDialogs.answerNextDialog(Messages.getString("Global.Btn.OK"), dialog -> {
            SingleNodeDepthSingleSelectionTree tree = findFirst(dialog, SingleNodeDepthSingleSelectionTree.class);
            Rectangle germany = tree.getRowBounds(1);
            // A press 5 pixels inside the row bounds selects the row the way a user's click would.
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, 0, germany.x + 5, germany.y + 5, 1, false));
        });
        // start is queued rather than run with invokeAndWait, because the modal dialog it opens
        // would block this thread; the watcher thread answers it instead.
        SwingUtilities.invokeLater(app::start);
        // Waits 15 s, longer than the watcher's 10 s limit, so a missing dialog shows up as its
        // TimeoutException.
        countryDialog.get(15, TimeUnit.SECONDS);
        // An empty EDT task waits for the OK click queued by TestDialogs to be processed before
        // the frame is inspected.
        onEdt(() -> { });

        assertNotNull(findFirst(frameContent(), HeaderPanel.class));
        JTabbedPane tabs = findFirst(frameContent(), JTabbedPane.class);
        assertEquals(10, tabs.getTabCount());
        assertEquals(Messages.getString("AnalysisView.Tab.EmissionReductions"), tabs.getTitleAt(0));
        assertEquals("Germany", findFirst(tabs.getComponentAt(0), JTable.class).getValueAt(0, 0));
    }

    @Test
    void emissionReductionsEnteredDriveTheReducedExposure() throws Exception {
        SingleCountryRegion country = openAnalysis("DEU");
        onEdt(() -> {
            JTable reductions = findFirst(selectTab("AnalysisView.Tab.EmissionReductions"), JTable.class);
            // Columns 1, 2 and 4 are committed as 0. The edit for column 3 (NOx) is left open, so
            // switching tabs must commit it. The reduced-exposure total then has to equal 100 ×
            // the NOx emission coefficient, since only NOx is non-zero.
            for (int column : new int[]{1, 2, 4}) {
                editCell(reductions, 0, column, "0");
            }
            // the NOx edit is left unfinished when the tab is changed
            reductions.editCellAt(0, 3);
            ((JTextField) reductions.getEditorComponent()).setText("100");
            JTable exposure = findFirst(selectTab("AnalysisView.Tab.ReducedExposure"), JTable.class);
            assertEquals(100 * country.getEmissionCoefficient(Pollutant.NOX),
                    ((Number) exposure.getValueAt(0, exposure.getColumnCount() - 1)).doubleValue(), 1e-9);
        });
    }

    @Test
    void editingACellStartsFromItsValue() throws Exception {
        openAnalysis("DEU");
        onEdt(() -> {
            JTable reductions = findFirst(selectTab("AnalysisView.Tab.EmissionReductions"), JTable.class);
            // After a committed edit, reopening the editor must show the stored value as typed,
            // 12345.5 with no grouping. stopCellEditing must accept that text back unchanged.
            editCell(reductions, 0, 1, "12345.5");
            reductions.editCellAt(0, 1);
            assertEquals("12345.5", ((JTextField) reductions.getEditorComponent()).getText());
            assertTrue(reductions.getCellEditor().stopCellEditing());
            assertEquals(12345.5, ((Number) reductions.getValueAt(0, 1)).doubleValue(), 1e-9);
        });
    }

    @Test
    void healthBenefitsTableWithoutAResultStaysEmpty() throws Exception {
        // Uses the first available country; no window is opened, only a fresh panel and model are
        // built.
        analysis = ProjectManager.getInstance().createAnalysis(DefaultValueService.getInstance().getAvailableCountries().iterator().next());
        onEdt(() -> {
            HealthBenefitsTableResultPanel panel = new HealthBenefitsTableResultPanel();
            // A null result must give an empty table rather than an exception, both through the
            // panel and through the model alone.
            panel.loadData(analysis, null, Confidence.MEAN, false);
            assertEquals(0, findFirst(panel, JTable.class).getRowCount());
            HealthBenefitsTableModel model = new HealthBenefitsTableModel();
            model.loadResults(null, null, Confidence.MEAN, false);
            assertEquals(0, model.getRowCount());
        });
    }

    @Test
    void healthBenefitsTabShowsTheAvoidedCasesOfTheChosenEstimate() throws Exception {
        SingleCountryRegion country = openAnalysis("DEU");
        HealthEndpoint mortality = analysis.getCalcConfig().getMortalityHeps().iterator().next();
        onEdt(() -> {
            Component tab = selectTab("AnalysisView.Tab.HealthBenefits");
            // After switching to the upper confidence bound, the chart column of the mortality
            // endpoint must sum to the rounded HIGH value of a fresh calculation.
            findButton(tab, Messages.getString("HealthBenefitsResultsPanelSwitch.BtnTxt.UpperConfidence")).doClick();
            CalculationResult result = ProjectManager.getInstance().calculate(analysis);
            assertEquals(Math.round(result.getHealthBenefitResults().getHealthBenefitResultsForRegionAndHealthEndpoint(country, mortality, false)
                    .getConfidenceValue(Confidence.HIGH)), chartColumnSum(tab, mortality.getShortName()), 1e-9);
        });
    }

    @Test
    void loweredDeathsLowerTheBaselineThatTheResultsUse() throws Exception {
        // Halves the natural-cause baseline of the 65-69 group, writes that number as the group's
        // deaths, and then expects three things. The row total must update, a one-item info dialog
        // must appear, and both the stored deaths and the baseline must equal the new number. The
        // avoided cases shown must also fall and match a fresh calculation.
        SingleCountryRegion country = openAnalysis("POL");
        HealthEndpoint naturalCauses = analysis.getCalcConfig().getHeps().stream()
                .filter(h -> h.getName().equals("HealthEndPoint.MortNatCaus30Plus")).findFirst().get();
        QuinquennialAgeGroup group65 = new QuinquennialAgeGroup(65, 69);
        double lowered = naturalCauseBaseline(country, naturalCauses).getBaselineIncidence(group65) / 2;
        // Result before the edit, compared with the chart value at the end.
        double avoidedBefore = ProjectManager.getInstance().calculate(analysis).getHealthBenefitResults()
                .getHealthBenefitResultsForRegionAndHealthEndpoint(country, naturalCauses, false).getConfidenceValue(Confidence.MEAN);
        onEdt(() -> {
            selectTab("AnalysisView.Tab.Baselines");
            JTable deaths = findFirst(selectTab("AnalysisView.Tab.AllCauseMortality"), JTable.class);
            // Column 21 holds the row total and COLUMN_65_69 the edited group.
            double totalBefore = ((Number) deaths.getValueAt(0, 21)).doubleValue();
            double deathsBefore = ((Number) deaths.getValueAt(0, COLUMN_65_69)).doubleValue();
            editCell(deaths, 0, COLUMN_65_69, String.valueOf(lowered));
            // The model must store a Double, not the typed string.
            assertInstanceOf(Double.class, deaths.getModel().getValueAt(0, COLUMN_65_69));
            // The total changes by the edit's difference, e.g. 100 - 10 + 4 = 94.
            assertEquals(totalBefore - deathsBefore + lowered, ((Number) deaths.getValueAt(0, 21)).doubleValue(), 1e-6);
        });

        // Requested before the tab switch that opens the info dialog; the expected text is the
        // lowered-baselines message with the count 1.
        var info = TestDialogs.answerNextDialog(Messages.getString("Global.Btn.OK"));
        // invokeLater, not onEdt, because the modal dialog would block invokeAndWait until the
        // watcher answers it.
        SwingUtilities.invokeLater(() -> selectTab("AnalysisView.Tab.HealthBenefits"));
        assertEquals(MessageFormat.format(Messages.getString("DemographicsTab.Info.LoweredBaselines"), 1), info.get(15, TimeUnit.SECONDS));
        onEdt(() -> { });

        assertEquals(lowered, naturalCauseBaseline(country, naturalCauses).getBaselineIncidence(group65), 1e-9);
        assertEquals(lowered, country.getDemographics2030().getAgeGroupWithMinAge(65).getAllCauseDeaths(), 1e-9);
        onEdt(() -> {
            // The selected tab is the health-benefits tab chosen above.
            double avoided = chartColumnSum(findFirst(frameContent(), JTabbedPane.class).getSelectedComponent(), naturalCauses.getShortName());
            // The chart values are rounded, so they are compared with the rounded earlier result.
            assertTrue(avoided < Math.round(avoidedBefore), avoided + " not below " + avoidedBefore);
            assertEquals(Math.round(ProjectManager.getInstance().calculate(analysis).getHealthBenefitResults()
                    .getHealthBenefitResultsForRegionAndHealthEndpoint(country, naturalCauses, false).getConfidenceValue(Confidence.MEAN)), avoided, 1e-9);
        });
    }

    @Test
    void lifeYearsGainedTabShowsTheAgeGroupsAddingUpToTheTotal() throws Exception {
        SingleCountryRegion country = openAnalysis("POL");
        onEdt(() -> {
            Component tab = selectTab("AnalysisView.Tab.LifeYearsGained");
            // Summing every age-group column of the chart must give the total life years gained.
            // The tolerance is relative, total × 1e-9, because these values are not rounded.
            double total = ProjectManager.getInstance().calculate(analysis).getHealthBenefitResults().getLifeYearsGained(country).getValue();
            CategoryDataset dataset = findFirst(tab, ChartPanel.class).getChart().getCategoryPlot().getDataset();
            double sum = 0;
            for (int column = 0; column < dataset.getColumnCount(); column++) {
                sum += chartColumnSum(tab, dataset.getColumnKey(column));
            }
            assertEquals(total, sum, total * 1e-9);
        });
    }

    @Test
    void economicBenefitsTabShowsTheMoneyValueOfTheAvoidedDeaths() throws Exception {
        SingleCountryRegion country = openAnalysis("DEU");
        HealthEndpoint mortality = analysis.getCalcConfig().getMortalityHeps().iterator().next();
        onEdt(() -> {
            Component tab = selectTab("AnalysisView.Tab.EconomicBenefits");
            double benefit = ProjectManager.getInstance().calculate(analysis).getEconomicBenefitResults()
                    .getBenefitForRegionAndHealthendPoint(country, mortality).getConfidanceItem(Confidence.MEAN).doubleValue();
            // Money values are compared within one currency unit.
            assertEquals(benefit, chartColumnSum(tab, mortality.getShortName()), 1);
        });
    }

    @Test
    void economicBenefitsAreShownInTheConfiguredCurrency() throws Exception {
        // The private startCurrency of the singleton config is set to EUR by reflection. The
        // finally block sets it to USD so later tests in the same JVM do not inherit EUR.
        Field currency = ZenleVioConfig.class.getDeclaredField("startCurrency");
        currency.setAccessible(true);
        currency.set(ProjectManager.getInstance().getZenlevioConfig(), "EUR");
        try {
            openAnalysis("DEU");
            onEdt(() -> {
                NumberAxis axis = (NumberAxis) findFirst(selectTab("AnalysisView.Tab.EconomicBenefits"), ChartPanel.class)
                        .getChart().getCategoryPlot().getRangeAxis();
                // Both the chart axis format and a label on the Economics tab must show EUR, by
                // symbol and display name respectively.
                assertTrue(axis.getNumberFormatOverride().format(1).contains(Currency.getInstance("EUR").getSymbol()));
                assertTrue(findAll(selectTab("AnalysisView.Tab.Economics"), JLabel.class).stream()
                        .anyMatch(label -> Currency.getInstance("EUR").getDisplayName().equals(label.getText())));
            });
        } finally {
            currency.set(ProjectManager.getInstance().getZenlevioConfig(), "USD");
        }
    }

    /**
     * Casts on the assumption that the natural-cause endpoint uses an age-group-specific baseline;
     * any other type throws ClassCastException.
     */
    private AgeGroupSpecificBaselineIncidence naturalCauseBaseline(SingleCountryRegion country, HealthEndpoint naturalCauses) {
        return (AgeGroupSpecificBaselineIncidence) analysis.getCalcConfig().getBaselineIncidenceForCountryAndHealthEndpoint(country, naturalCauses);
    }

    /**
     * get() throws NoSuchElementException when no available country has the ISO code. The analysis
     * is opened on the EDT, and the call waits for it.
     */
    private SingleCountryRegion openAnalysis(String iso) throws Exception {
        SingleCountryRegion country = DefaultValueService.getInstance().getAvailableCountries().stream()
                .filter(c -> c.getISOCode().equals(iso)).findFirst().get();
        analysis = ProjectManager.getInstance().createAnalysis(country);
        onEdt(() -> app.openAnalysis(analysis));
        return country;
    }

    private Component selectTab(String titleKey) {
        // findFirst searches depth-first and the outer container comes first, so this is the main
        // window's outermost tabbed pane.
        JTabbedPane tabs = findFirst(frameContent(), JTabbedPane.class);
        tabs.setSelectedIndex(tabs.indexOfTab(Messages.getString(titleKey)));
        return tabs.getSelectedComponent();
    }

    /** The sum of the chart rows of the column, in the chart below the component that has it. */
    private static double chartColumnSum(Component component, Comparable<?> columnKey) {
        for (ChartPanel chart : findAll(component, ChartPanel.class)) {
            CategoryDataset dataset = chart.getChart().getCategoryPlot().getDataset();
            if (dataset.getColumnKeys().contains(columnKey)) {
                double sum = 0;
                for (int row = 0; row < dataset.getRowCount(); row++) {
                    Number value = dataset.getValue(dataset.getRowKey(row), columnKey);
                    sum += value == null ? 0 : value.doubleValue();
                }
                return sum;
            }
        }
        throw new AssertionError("no chart shows " + columnKey);
    }

    private Component frameContent() {
        return app.frame.getContentPane();
    }
}
