/*
 * Customises the generic baseline input table for health endpoints that have one baseline value
 * per country: column 0 holds the country and column 1 the baseline. The overridden hooks supply
 * the table model, the column-1 number format and editor, and the CSV import steps. During import,
 * the expected column types (String, Double) fix the casts used later. Rows with negative
 * baselines are dropped with a warning, and the remaining rows are turned into a map from selected
 * country to SimpleBaselineIncidence.
 */
package zenlevio.ui.mainPanel.analysisView.advanced.baselines.tablePanel;

import zenlevio.ui.mainPanel.analysisView.advanced.baselines.seletionPanel.SimpleBaselineSelectionPanel;
import zenlevio.ui.mainPanel.analysisView.advanced.baselines.tableModel.BaselineInputTableModel;
import zenlevio.ui.mainPanel.analysisView.advanced.baselines.tableModel.SimpleBaselineTableModel;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableCellEditor;

import net.gesundheitsforen.gui.components.dataImport.CSVSelectionPanel;

import org.who.zenlevio.i18n.MessageFormat;
import org.who.zenlevio.i18n.Messages;
import org.who.zenlevio.model.countries.SingleCountryRegion;
import org.who.zenlevio.model.entities.HealthEndpoint;
import org.who.zenlevio.model.entities.baselines.BaselineIncidence;
import org.who.zenlevio.model.entities.baselines.SimpleBaselineIncidence;
import org.who.zenlevio.model.helpers.ZenleVioNumberFormats;

/**
 * Baseline input panel for health endpoints with a single baseline incidence
 */
public class SimpleBaselineIncidenceInputPanel extends BaselineInputTablePanel {

    /**
     * Both formats are shared static instances, built once from the global number format with 0
     * and 2 fraction digits.
     */
    private static final long serialVersionUID = -7930110882048743320L;
    private static final NumberFormat defaultColumnFormat =
            ZenleVioNumberFormats.getInstance().getGlobalNumberFormat(0, true);

    private static final NumberFormat twoDigitsColumnFormat =
            ZenleVioNumberFormats.getInstance().getGlobalNumberFormat(2, true);

    /**
     * Creates a new instance.
     *
     * @param hep the respective health endpoint
     */
    protected SimpleBaselineIncidenceInputPanel(HealthEndpoint hep) {
        // initComponents runs only after super(hep) has returned, so the hep-dependent hooks below
        // can be reached from it.
        super(hep);
        initComponents();
    }

    /**
     * Allows to check whether the current config is valid or not
     *
     * @return true if the current configuration is valid
     */
    @Override
    public boolean isConfigValid() {
        // Always reports a valid configuration; negative values are kept out by the positive cell
        // editor and by the import filter below.
        return true;
    }

    @Override
    protected CSVSelectionPanel generateCSVSelectionPanel() {
        // The import panel labels its value column with the table's column-1 header, so the dialog
        // and the table show the same name.
        return new SimpleBaselineSelectionPanel(tableModel.getColumnName(1));
    }

    /**
     * Initializes and returns a table model used by this instance
     *
     * @return a table model for this baseline incidence input panel
     */
    @Override
    protected BaselineInputTableModel initTableModel() {
        return new SimpleBaselineTableModel(hep);
    }

    @Override
    protected NumberFormat getNumberFormatForColumn(int index) {
        NumberFormat columnNumberFormat;
        // The chronic bronchitis incidence endpoint is shown with two decimals; every other
        // endpoint is rounded to whole numbers.
        switch (hep.getName()) {
            case "HealthEndPoint.IncChronBronch":
                columnNumberFormat = twoDigitsColumnFormat;
                break;
            default:
                columnNumberFormat = defaultColumnFormat;
                break;
        }
        // Only the baseline column gets a format; null for the country column and any other index.
        switch (index) {
            case 1:
                return columnNumberFormat;
            default:
                return null;
        }
    }

    @Override
    protected TableCellEditor getCellEditorForColumn(int index) {
        // Column 1 uses the inherited positive-value editor; other columns get no custom editor.
        switch (index) {
            case 1:
                return positiveCellEditor;
            default:
                return null;
        }
    }

    @Override
    protected String removeBadlyFormatedLines(List<Object[]> parsedImportFile) {
        // Negative rows are first collected and removed after the loop, because removing from the
        // list while iterating it with for-each would throw ConcurrentModificationException.
        int numberOfNegativeBaselinesFound = 0;
        List<Object[]> objectsToRemove = new ArrayList<>();
        for (Object[] objects : parsedImportFile) {
            // Relies on getExpectedImportDataTypes having made column 1 a Double.
            Double baseline = ((Double) objects[1]).doubleValue();
            if (baseline < 0) {
                numberOfNegativeBaselinesFound++;
                objectsToRemove.add(objects);
            }
        }
        // An empty string means nothing was removed. Otherwise the text starts with a newline,
        // e.g. 3 negative rows give a newline plus the plural message formatted with 3.
        String warningMessage = "";
        if (numberOfNegativeBaselinesFound > 0) {
            warningMessage += "\n";
            if (numberOfNegativeBaselinesFound == 1) {
                warningMessage += Messages.getString("SimpleBaselineDataImporter.ErrorMessage.Negative.OneLine");
            } else {
                warningMessage += MessageFormat.format(
                        Messages.getString("SimpleBaselineDataImporter.ErrorMessage.Negative"),
                        new Object[]{numberOfNegativeBaselinesFound});
            }
        }
        parsedImportFile.removeAll(objectsToRemove);
        return warningMessage;
    }

    @Override
    protected Map<SingleCountryRegion, BaselineIncidence> generateImportedBaselines(List<Object[]> parsedImportFile) {
        Map<SingleCountryRegion, BaselineIncidence> result = new HashMap<>();
        for (Object[] parsedLine : parsedImportFile) {
            // The ISO code is trimmed and matched case-insensitively, so " de" matches a selected
            // country with code "DE"; get() throws NoSuchElementException if no selected country
            // matches.
            String iso = ((String) parsedLine[0]).trim();
            SingleCountryRegion country = selectedCountries.stream()
                    .filter(c -> c.getISOCode().equalsIgnoreCase(iso)).findFirst().get();
            Double baseline = ((Double) parsedLine[1]);
            // If two lines name the same country, the later line overwrites the earlier one in the
            // map.
            result.put(country, new SimpleBaselineIncidence(hep.getIncidenceUnit(), baseline));
        }
        return result;
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected Class<? extends Object>[] getExpectedImportDataTypes() {
        // Column 0 is the ISO code and column 1 the baseline, matching the casts in the two
        // methods above.
        return new Class[]{String.class, Double.class};
    }

    @Override
    protected TableCellEditor getCellEditorForColumn(int index, boolean limitedNumberRequired) {
        // This overload gives no editor for any column.
        return null;
    }
}
