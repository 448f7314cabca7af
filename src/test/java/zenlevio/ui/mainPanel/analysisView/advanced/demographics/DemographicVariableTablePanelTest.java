/*
 * Checks the CSV import of the demographic table panel for all-cause mortality. Before each test,
 * an analysis is made for the first available country, and the panel and its first table are built
 * on the event thread. The test writes a file with one good line and three bad ones. Two queued
 * dialog answerers then fill in the path and capture the warning. The test checks that the warning
 * reports the ignored lines and that the good value reached the table.
 */
package zenlevio.ui.mainPanel.analysisView.advanced.demographics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static zenlevio.ui.TestDialogs.findButton;
import static zenlevio.ui.TestDialogs.findFirst;
import static zenlevio.ui.TestDialogs.onEdt;

import zenlevio.ui.TestDialogs;
import zenlevio.ui.i18n.MessageFormat;
import zenlevio.ui.i18n.Messages;
import zenlevio.ui.mainPanel.analysisView.AnalysisNavigationPanel.AnalysisPanelType;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.who.zenlevio.ProjectManager;
import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.countries.SingleCountryRegion;
import org.who.zenlevio.model.enumerator.DemographicVariable;
import org.who.zenlevio.service.DefaultValueService;

class DemographicVariableTablePanelTest {

    /** Column of the age group 30-34. */
    private static final int COLUMN_30_34 = 7;

    private SingleCountryRegion country;

    private ZenleVioAnalysis analysis;

    private DemographicVariableTablePanel panel;

    /**
     * Found once during setup and read again after the import, so the import is expected to update
     * this same table.
     */
    private JTable table;

    @BeforeEach
    void openPanel() throws Exception {
        country = DefaultValueService.getInstance().getAvailableCountries().iterator().next();
        analysis = ProjectManager.getInstance().createAnalysis(country);
        onEdt(() -> {
            panel = new DemographicVariableTablePanel(4, "Mortality", AnalysisPanelType.INPUT, DemographicVariable.AllCauseMortality);
            panel.loadAnalysis(analysis);
            table = findFirst(panel, JTable.class);
        });
    }

    @Test
    void importSetsTheValuesOfTheFileAndReportsTheLinesItIgnored(@TempDir Path folder) throws Exception {
        // The first line is valid; the others have an age group that is not five-yearly, an
        // unknown ISO code, and a negative value, giving 3 ignored lines.
        Path csv = Files.writeString(folder.resolve("deaths.csv"), "ISO;Age group;Deaths\n"
                + country.getISOCode() + ";30-34;1234\n"
                + country.getISOCode() + ";31-35;50\n"
                + "XXX;35-39;50\n"
                + country.getISOCode() + ";95+;-3\n");

        // The first answerer types the file path into the import dialog and presses OK; the second
        // captures the warning that follows.
        CompletableFuture<String> importDialog = TestDialogs.answerNextDialog(Messages.getString("Global.Btn.OK"),
                dialog -> findFirst(dialog, JTextField.class).setText(csv.toString()));
        CompletableFuture<String> warning = TestDialogs.answerNextDialog(Messages.getString("Global.Btn.OK"));
        SwingUtilities.invokeLater(() -> findButton(panel, Messages.getString("DemographicsTab.Button.ImportFromFile")).doClick());
        importDialog.get(15, TimeUnit.SECONDS);
        // The warning must equal the formatted message for 3 ignored lines exactly, with no other
        // text.
        assertEquals(MessageFormat.format(Messages.getString("DemographicsTab.Import.IgnoredLines"), 3), warning.get(15, TimeUnit.SECONDS));
        // Row 0 of the table is expected to hold the imported country's values.
        onEdt(() -> assertEquals(1234.0, ((Number) table.getValueAt(0, COLUMN_30_34)).doubleValue(), 1e-9));
    }
}
