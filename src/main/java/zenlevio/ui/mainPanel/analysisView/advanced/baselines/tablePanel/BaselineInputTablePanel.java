package zenlevio.ui.mainPanel.analysisView.advanced.baselines.tablePanel;

import zenlevio.ui.components.GuiTools;
import zenlevio.ui.i18n.MessageFormat;
import zenlevio.ui.i18n.Messages;
import zenlevio.ui.mainPanel.analysisView.advanced.baselines.tableModel.BaselineInputTableModel;
import zenlevio.ui.util.cellEditors.PositiveDoubleCellEditor;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import net.gesundheitsforen.gui.components.controls.BasicButton;
import net.gesundheitsforen.gui.components.controls.BasicTable;
import net.gesundheitsforen.gui.components.controls.SimpleDialog;
import net.gesundheitsforen.gui.components.dataImport.CSVSelectionPanel;
import net.gesundheitsforen.gui.components.dataImport.TableHeadRenderer;
import net.gesundheitsforen.gui.components.renderers.NumberFormatTableCellRenderer;
import net.gesundheitsforen.gui.components.util.DialogHelper;

import org.jdesktop.swingx.JXPanel;
import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.countries.SingleCountryRegion;
import org.who.zenlevio.model.entities.HealthEndpoint;
import org.who.zenlevio.model.entities.baselines.BaselineIncidence;
import org.who.zenlevio.model.entities.demographics.DemographicValuesForRegion;

/**
 * Table of the baselines of one health endpoint for the analysis' countries, with the import from a CSV file.
 * Each baseline kind has its subclass, which supplies the table model, the column formats and editors and the
 * import rules. Subclasses call {@link #initComponents()} from their constructor once their own fields are set.
 */
public abstract class BaselineInputTablePanel extends JXPanel {

    private static final long serialVersionUID = 5164306153873468011L;

    protected HealthEndpoint hep;

    protected BaselineInputTableModel tableModel;

    protected BasicTable table;

    protected TableCellEditor positiveCellEditor = new PositiveDoubleCellEditor(new JTextField());

    protected List<SingleCountryRegion> selectedCountries;

    protected BaselineInputTablePanel(HealthEndpoint hep) {
        this.hep = hep;
    }

    /**
     * Creates the panel for the baseline kind of the given health endpoint.
     *
     * @param hep               the health endpoint
     * @param demographicValues the analysis' demographic values per country
     */
    public static BaselineInputTablePanel generateNewBaselineInputTablePanel(HealthEndpoint hep,
            Map<SingleCountryRegion, DemographicValuesForRegion> demographicValues) {
        switch (hep.getBaselineType()) {
            case AGE_GROUP_SPECIFIC:
                return new AgeGroupSpecificBaselineIncidenceInputPanel(hep, demographicValues);
            case PERCENTAGE_OF_POPULATION_AT_RISK:
                return new PercentageOfPopulationAtRiskBaselineIncidenceInputPanel(hep);
            case WITH_POPULATION_AT_RISK_PERCENTAGE:
                return new BaselineIncidenceWithPopulationAtRiskPercentageInputPanel(hep);
            case SIMPLE:
            default:
                return new SimpleBaselineIncidenceInputPanel(hep);
        }
    }

    /**
     * Builds the table model and the table and lays them out.
     */
    protected void initComponents() {
        tableModel = initTableModel();
        generateTable(hep);
        setLayout(new FormLayout("fill:100px:grow", "fill:100px:grow"));
        add(new JScrollPane(table), CC.xy(1, 1));
    }

    /**
     * Sets up the table (created here unless the subclass has already assigned one) with the column renderers and
     * editors of the subclass.
     */
    protected void generateTable(HealthEndpoint hep) {
        if (table == null) {
            table = new BasicTable(tableModel, List.of(0));
        }
        table.setSortable(false);
        table.setHorizontalScrollEnabled(true);
        table.getTableHeader().setDefaultRenderer(new TableHeadRenderer());

        for (int i = BaselineInputTableModel.COUNTRY_REGION_COLUMN_INDEX + 1; i < tableModel.getColumnCount(); i++) {
            TableColumn column = table.getColumnModel().getColumn(i);
            NumberFormat numberFormat = getNumberFormatForColumn(i);
            if (numberFormat != null) {
                column.setCellRenderer(new NumberFormatTableCellRenderer(numberFormat));
            }
            TableCellEditor cellEditor = getCellEditorForColumn(i);
            if (cellEditor != null) {
                column.setCellEditor(cellEditor);
            }
        }
    }

    /**
     * Shows the baselines of the given analysis.
     */
    public void loadAnalysis(ZenleVioAnalysis analysis) {
        selectedCountries = analysis.getConsideredRegionsForAnalysis().getCountries();
        tableModel.loadBaselines(analysis);
        table.packAll();
    }

    /**
     * @return the baselines in the table per country, null when nothing is loaded
     */
    public Map<SingleCountryRegion, BaselineIncidence> getBaselineIncidences() {
        if (tableModel.countries == null) {
            return null;
        }
        return tableModel.getValues();
    }

    public HealthEndpoint getHealthEndPoint() {
        return hep;
    }

    /**
     * Lets the user choose a CSV file and reads the baselines from it. Lines with missing or unreadable values,
     * lines of countries outside the analysis and the lines the subclass rejects are dropped; a message says so.
     *
     * @param parent the parent of the dialogs
     * @return the imported baselines per country, null when the user cancelled
     * @throws IOException if the file cannot be read
     */
    public Map<SingleCountryRegion, BaselineIncidence> inputDataFile(Component parent) throws IOException {
        CSVSelectionPanel selectionPanel = generateCSVSelectionPanel();
        BasicButton okButton = GuiTools.createOKButton();
        SimpleDialog dialog = new SimpleDialog(parent, Messages.getString("BaselineInputTablePanel.ImportDialog.Title"),
                new BasicButton[]{okButton, new BasicButton(Messages.getString("Global.Btn.Cancel"))});
        dialog.getContentPane().add(selectionPanel);
        dialog.pack();
        if (dialog.open() != okButton) {
            return null;
        }

        List<Object[]> parsedImportFile = new ArrayList<>(selectionPanel.parseSelectedFile(getExpectedImportDataTypes()));
        // the selection panels remember the folder of the chosen file for the next import
        selectionPanel.getSelectedFile();

        int unreadableLines = 0;
        int unknownCountryLines = 0;
        for (Iterator<Object[]> iterator = parsedImportFile.iterator(); iterator.hasNext();) {
            Object[] parsedLine = iterator.next();
            if (Arrays.asList(parsedLine).contains(null)) {
                unreadableLines++;
                iterator.remove();
            } else if (getCountryInAnalysis((String) parsedLine[0]) == null) {
                unknownCountryLines++;
                iterator.remove();
            }
        }

        List<String> warnings = new ArrayList<>();
        if (unreadableLines > 0) {
            warnings.add(MessageFormat.format(Messages.getString("BaselineInputTablePanel.Import.UnreadableLines"), unreadableLines));
        }
        if (unknownCountryLines > 0) {
            warnings.add(MessageFormat.format(Messages.getString("BaselineInputTablePanel.Import.UnknownCountries"), unknownCountryLines));
        }
        String subclassWarning = removeBadlyFormatedLines(parsedImportFile).trim();
        if (!subclassWarning.isEmpty()) {
            warnings.add(subclassWarning);
        }
        if (!warnings.isEmpty()) {
            DialogHelper.showInfoDialog(parent, String.join("\n", warnings));
        }

        return generateImportedBaselines(parsedImportFile);
    }

    /**
     * @return the analysis' country with the ISO code (case ignored), null if there is none
     */
    protected SingleCountryRegion getCountryInAnalysis(String iso) {
        return selectedCountries.stream().filter(c -> c.getISOCode().equalsIgnoreCase(iso)).findFirst().orElse(null);
    }

    /**
     * @return the warning for the import lines dropped for a negative value or for a share above 100 %
     */
    protected static String getImportWarning(int negativeLines, int sharesAbove100Lines) {
        String warningMessage = "";
        if (negativeLines == 1) {
            warningMessage += "\n" + Messages.getString("SimpleBaselineDataImporter.ErrorMessage.Negative.OneLine");
        } else if (negativeLines > 1) {
            warningMessage += "\n" + MessageFormat.format(Messages.getString("SimpleBaselineDataImporter.ErrorMessage.Negative"), negativeLines);
        }
        if (sharesAbove100Lines > 0) {
            warningMessage += "\n" + MessageFormat.format(Messages.getString("BaselineInputTablePanel.Import.SharesAbove100"), sharesAbove100Lines);
        }
        return warningMessage;
    }

    /**
     * @return true if the inputs of the panel are valid
     */
    public abstract boolean isConfigValid();

    /**
     * @return the panel in which the user chooses the CSV file to import
     */
    protected abstract CSVSelectionPanel generateCSVSelectionPanel();

    /**
     * @return a new table model for this panel's baseline kind
     */
    protected abstract BaselineInputTableModel initTableModel();

    /**
     * @return the format of the given column, null for the default rendering
     */
    protected abstract NumberFormat getNumberFormatForColumn(int index);

    /**
     * @return the editor of the given column, null for the default editor
     */
    protected abstract TableCellEditor getCellEditorForColumn(int index);

    /**
     * @param limitedNumberRequired whether the value is limited (a percentage)
     * @return the editor of the given column, null for the default editor
     */
    protected abstract TableCellEditor getCellEditorForColumn(int index, boolean limitedNumberRequired);

    /**
     * Removes the lines with values that cannot be used.
     *
     * @param parsedImportFile the lines of the import file, typed as {@link #getExpectedImportDataTypes()} says
     * @return the warning to show, empty when no line was removed
     */
    protected abstract String removeBadlyFormatedLines(List<Object[]> parsedImportFile);

    /**
     * @param parsedImportFile the checked lines of the import file
     * @return the baselines of the lines per country
     */
    protected abstract Map<SingleCountryRegion, BaselineIncidence> generateImportedBaselines(List<Object[]> parsedImportFile);

    /**
     * @return the type of each column of the import file (String or Double)
     */
    protected abstract Class<?>[] getExpectedImportDataTypes();
}
