/*
 * Exercises the baseline input panel for a European-region country, placed in a visible frame that
 * is built before each test and disposed after it. Choosing an endpoint in the combo box swaps the
 * table model according to the endpoint's baseline type. Edits made in one table must survive
 * switching away and back, and they must reach the analysis. A CSV import must drop negative
 * values and unknown age groups with a warning. A value above the age group's all-cause deaths
 * must be capped with an info dialog. A simple table model loaded with null and then with the
 * analysis must show the analysis values.
 */
package zenlevio.ui.mainPanel.analysisView.advanced.baselines;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import static zenlevio.ui.TestDialogs.editCell;
import static zenlevio.ui.TestDialogs.findButton;
import static zenlevio.ui.TestDialogs.findFirst;
import static zenlevio.ui.TestDialogs.onEdt;

import zenlevio.ui.TestDialogs;
import zenlevio.ui.i18n.Messages;
import zenlevio.ui.mainPanel.analysisView.AnalysisNavigationPanel.AnalysisPanelType;
import zenlevio.ui.mainPanel.analysisView.advanced.baselines.tableModel.AgeGroupSpecificBaselineInputTableModel;
import zenlevio.ui.mainPanel.analysisView.advanced.baselines.tableModel.BaselinePerPersonsAtRiskTableModel;
import zenlevio.ui.mainPanel.analysisView.advanced.baselines.tableModel.PercentagePopAtRiskTableModel;
import zenlevio.ui.mainPanel.analysisView.advanced.baselines.tableModel.SimpleBaselineTableModel;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import net.gesundheitsforen.gui.components.controls.BasicComboBox;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.who.zenlevio.ProjectManager;
import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.countries.SingleCountryRegion;
import org.who.zenlevio.model.entities.HealthEndpoint;
import org.who.zenlevio.model.entities.baselines.AgeGroupSpecificBaselineIncidence;
import org.who.zenlevio.model.entities.baselines.BaselineIncidence;
import org.who.zenlevio.model.entities.baselines.PercentageOfPopulationAtRiskBaselineIncidence;
import org.who.zenlevio.model.entities.baselines.SimpleBaselineIncidence;
import org.who.zenlevio.model.entities.demographics.QuinquennialAgeGroup;
import org.who.zenlevio.model.enumerator.BaselineType;
import org.who.zenlevio.model.enumerator.WHORegion;
import org.who.zenlevio.service.DefaultValueService;

class BaselinesInputPanelTest {

    private SingleCountryRegion country;
    private ZenleVioAnalysis analysis;
    private BaselinesInputPanel panel;
    private JFrame frame;

    @BeforeEach
    void openPanel() throws Exception {
        // Takes the first country in the WHO European region; get() throws if there is none.
        country = DefaultValueService.getInstance().getAvailableCountries().stream()
                .filter(c -> c.getCountryData().getWHO_Region() == WHORegion.EUR).findFirst().get();
        analysis = ProjectManager.getInstance().createAnalysis(country);
        // Waits until the panel is loaded and the frame is shown, so each test starts with the
        // components in place.
        SwingUtilities.invokeAndWait(() -> {
            panel = new BaselinesInputPanel(4, "Baselines", AnalysisPanelType.INPUT);
            panel.loadAnalysis(analysis);
            frame = new JFrame();
            frame.add(panel);
            frame.pack();
            frame.setVisible(true);
        });
    }

    @AfterEach
    void closePanel() throws Exception {
        // Disposes the frame after each test so that windows from earlier tests do not remain
        // open.
        SwingUtilities.invokeAndWait(frame::dispose);
    }

    @Test
    void switchingEndpointsKeepsTheEditsAndShowsEachKindsTable() throws Exception {
        HealthEndpoint simple = endpointOfKind(BaselineType.SIMPLE);
        HealthEndpoint shareAtRisk = endpointOfKind(BaselineType.PERCENTAGE_OF_POPULATION_AT_RISK);

        onEdt(() -> {
            select(shareAtRisk);
            // Types 12.5 into row 0, column 1 of the population-at-risk table; the checks below
            // expect 12.5 shown and 0.125 stored, so the table shows percent and the model stores
            // a fraction.
            editCell(shownTable(), 0, 1, "12.5");
            select(simple);
            editCell(shownTable(), 0, 1, "4321");
            // Visiting the other two kinds checks that each baseline type gets its own table
            // model.
            select(endpointOfKind(BaselineType.AGE_GROUP_SPECIFIC));
            assertInstanceOf(AgeGroupSpecificBaselineInputTableModel.class, shownTable().getModel());
            select(endpointOfKind(BaselineType.WITH_POPULATION_AT_RISK_PERCENTAGE));
            assertInstanceOf(BaselinePerPersonsAtRiskTableModel.class, shownTable().getModel());
            select(shareAtRisk);
            assertInstanceOf(PercentagePopAtRiskTableModel.class, shownTable().getModel());
            // After switching back, the earlier edit is still shown, so it was kept across the
            // model swaps.
            assertEquals(12.5, ((Number) shownTable().getValueAt(0, 1)).doubleValue(), 1e-9);
            select(simple);
            assertInstanceOf(SimpleBaselineTableModel.class, shownTable().getModel());
            assertEquals(4321.0, ((Number) shownTable().getValueAt(0, 1)).doubleValue(), 1e-9);
        });

        // Read after the event-thread block has finished, so the values checked are those the
        // panel wrote into the analysis.
        assertEquals(4321.0, ((SimpleBaselineIncidence) baseline(simple)).getBaselineValue(), 1e-9);
        assertEquals(0.125, ((PercentageOfPopulationAtRiskBaselineIncidence) baseline(shareAtRisk)).getPercentageOfPopulationpAtRisk(), 1e-9);
    }

    @Test
    void csvImportDropsNegativeValuesAndBadAgeGroupsWithAWarning(@TempDir Path folder) throws Exception {
        HealthEndpoint mortality = endpointOfKind(BaselineType.AGE_GROUP_SPECIFIC);
        String iso = country.getISOCode();
        File csv = folder.resolve("baselines.csv").toFile();
        // Semicolon-separated rows, each tested case on its own line: 30-34 is valid, 35-39 is
        // negative, 31-35 is not a five-year group, and 40-44 uses a decimal comma (17,5).
        Files.writeString(csv.toPath(), "ISO;Age group;Deaths\n"
                + iso + ";30-34;12\n"
                + iso + ";35-39;-5\n"
                + iso + ";31-35;50\n"
                + iso + ";40-44;17,5\n");
        // The import button acts on the endpoint that is selected, so the age-group endpoint is
        // chosen first.
        onEdt(() -> select(mortality));

        // Two answerers in call order: the first fills the file path into the import dialog and
        // presses OK, and the second captures the warning that follows.
        CompletableFuture<String> importDialog = TestDialogs.answerNextDialog(Messages.getString("Global.Btn.OK"),
                dialog -> findFirst(dialog, JTextField.class).setText(csv.getAbsolutePath()));
        CompletableFuture<String> warning = TestDialogs.answerNextDialog(Messages.getString("Global.Btn.OK"));
        SwingUtilities.invokeLater(() -> findButton(panel, Messages.getString("BaselinesInputPanel.Button.ImportFromFile")).doClick());
        importDialog.get(15, TimeUnit.SECONDS);
        String warningText = warning.get(15, TimeUnit.SECONDS);
        // An empty task on the event thread, so the reads below come after the events the import
        // queued.
        onEdt(() -> { });

        assertTrue(warningText.contains(Messages.getString("SimpleBaselineDataImporter.ErrorMessage.Negative.OneLine")), warningText);
        // The bad age-group message is formatted with a count of 1, matching the single 31-35
        // line.
        assertTrue(warningText.contains(zenlevio.ui.i18n.MessageFormat.format(
                Messages.getString("AgeGroupSpecificBaselineIncidenceInputPanel.ErrorMessage.BadAgeGroups"), 1)), warningText);
        AgeGroupSpecificBaselineIncidence imported = (AgeGroupSpecificBaselineIncidence) baseline(mortality);
        assertEquals(12.0, imported.getBaselineIncidence(new QuinquennialAgeGroup(30, 34)), 1e-9);
        // The negative 35-39 line is dropped, so that group reads 0.0 rather than -5; the decimal
        // comma in the 40-44 line must be read as 17.5.
        assertEquals(0.0, imported.getBaselineIncidence(new QuinquennialAgeGroup(35, 39)), 1e-9);
        assertEquals(17.5, imported.getBaselineIncidence(new QuinquennialAgeGroup(40, 44)), 1e-9);
    }

    @Test
    void anAgeGroupValueAboveTheAllCauseDeathsIsCapped() throws Exception {
        HealthEndpoint naturalCauseMortality = analysis.getCalcConfig().getHeps().stream()
                .filter(h -> h.getName().equals("HealthEndPoint.MortNatCaus30Plus")).findFirst().get();
        onEdt(() -> select(naturalCauseMortality));
        // The first relevant age group of the model is the group shown in row 0 of the table.
        QuinquennialAgeGroup firstGroup = ((AgeGroupSpecificBaselineInputTableModel) shownTable().getModel()).relevantAgeGroups.get(0);
        double allCauseDeaths = country.getDemographics2030().getAgeGroupWithMinAge(firstGroup.getMinAge()).getAllCauseDeaths();

        CompletableFuture<String> info = TestDialogs.answerNextDialog(Messages.getString("Global.Btn.OK"));
        // Ten times the limit is typed; the edit is queued because it opens a modal info dialog.
        SwingUtilities.invokeLater(() -> editCell(shownTable(), 0, 1, String.valueOf(allCauseDeaths * 10)));
        String infoText = info.get(15, TimeUnit.SECONDS);
        onEdt(() -> { });

        assertTrue(infoText.contains(Messages.getString("AgeGroupSpecificBaselineInputTableModel.Info.Dialog")), infoText);
        // The value is capped exactly at the limit; for example, with 500 deaths, typing 5000
        // leaves 500.
        assertEquals(allCauseDeaths, ((Number) shownTable().getValueAt(0, 1)).doubleValue(), 1e-9);
    }

    @Test
    void aTableModelResetForLackOfBaselinesShowsThemOnTheNextLoad() {
        HealthEndpoint simple = endpointOfKind(BaselineType.SIMPLE);
        // A table model built on its own, without the panel.
        SimpleBaselineTableModel model = new SimpleBaselineTableModel(simple);
        // A load with null comes first; the following load must still fill in the analysis values.
        model.loadBaselines(null);
        model.loadBaselines(analysis);
        assertEquals(((SimpleBaselineIncidence) baseline(simple)).getBaselineValue(),
                ((SimpleBaselineIncidence) model.getValues().get(country)).getBaselineValue(), 1e-9);
    }

    private HealthEndpoint endpointOfKind(BaselineType type) {
        // Returns the first endpoint with the given baseline type; get() throws if the analysis
        // has none.
        return analysis.getCalcConfig().getHeps().stream().filter(h -> h.getBaselineType() == type).findFirst().get();
    }

    private BaselineIncidence baseline(HealthEndpoint hep) {
        return analysis.getCalcConfig().getBaselineIncidenceForCountryAndHealthEndpoint(country, hep);
    }

    @SuppressWarnings("unchecked")
    private void select(HealthEndpoint hep) {
        // The panel's first combo box chooses the endpoint whose table is shown.
        findFirst(panel, BasicComboBox.class).setSelectedItem(hep);
    }

    private JTable shownTable() {
        // The first table in the panel's component tree is taken to be the one on display.
        return findFirst(panel, JTable.class);
    }
}
