/*
 * Edits and imports per-country baselines given as the percentage of the population at risk, a
 * value from 0 to 100 in column 1 next to the country text in column 0. The base panel drives the
 * work through the overridden hooks: it gets the table model and the per-column formats and
 * editors from here. On a file import, lines are checked against the expected column types,
 * removeBadlyFormatedLines drops out-of-range lines and returns a warning, and
 * generateImportedBaselines builds the baselines from the remaining lines. Imported percentages
 * are stored as fractions, so 25 in the file becomes 0.25.
 */
package zenlevio.ui.mainPanel.analysisView.advanced.baselines.tablePanel;

import zenlevio.ui.mainPanel.analysisView.advanced.baselines.seletionPanel.PercentagePopAtRiskSelectionPanel;
import zenlevio.ui.mainPanel.analysisView.advanced.baselines.tableModel.BaselineInputTableModel;
import zenlevio.ui.mainPanel.analysisView.advanced.baselines.tableModel.PercentagePopAtRiskTableModel;
import zenlevio.ui.util.cellEditors.PositiveLimitedNumberCellEditor;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

import net.gesundheitsforen.gui.components.dataImport.CSVSelectionPanel;

import org.who.zenlevio.model.countries.SingleCountryRegion;
import org.who.zenlevio.model.entities.HealthEndpoint;
import org.who.zenlevio.model.entities.baselines.BaselineIncidence;
import org.who.zenlevio.model.entities.baselines.PercentageOfPopulationAtRiskBaselineIncidence;
import org.who.zenlevio.model.helpers.ZenleVioNumberFormats;

/**
 * Baseline input panel for health endpoints whose baseline is the share of the population at risk (in percent).
 */
public class PercentageOfPopulationAtRiskBaselineIncidenceInputPanel extends BaselineInputTablePanel {

    private static final long serialVersionUID = 3359815077165931478L;

    /**
     * This is both the upper import limit and the divisor that turns a percentage into a fraction.
     */
    private static final double PERCENTAGE_VALUE = 100.0;

    private static final int SHARE_COLUMN_INDEX = 1;

    /**
     * Its 0 and 100 arguments match the range that removeBadlyFormatedLines enforces on imported
     * lines.
     */
    private final TableCellEditor percentageCellEditor = new PositiveLimitedNumberCellEditor(new JTextField(), 0, 100, true);

    protected PercentageOfPopulationAtRiskBaselineIncidenceInputPanel(HealthEndpoint hep) {
        super(hep);
        initComponents();
    }

    @Override
    public boolean isConfigValid() {
        return true;
    }

    @Override
    protected CSVSelectionPanel generateCSVSelectionPanel() {
        // The selection panel is given the header text of the share column.
        return new PercentagePopAtRiskSelectionPanel(tableModel.getColumnName(SHARE_COLUMN_INDEX));
    }

    @Override
    protected BaselineInputTableModel initTableModel() {
        return new PercentagePopAtRiskTableModel(hep);
    }

    @Override
    protected NumberFormat getNumberFormatForColumn(int index) {
        return index == SHARE_COLUMN_INDEX ? ZenleVioNumberFormats.getInstance().getGlobalNumberFormat(2, true) : null;
    }

    @Override
    protected TableCellEditor getCellEditorForColumn(int index) {
        // Only the share column gets an editor, the limited percentage one; null is returned for
        // every other column.
        return index == SHARE_COLUMN_INDEX ? getCellEditorForColumn(index, true) : null;
    }

    @Override
    protected TableCellEditor getCellEditorForColumn(int index, boolean limitedNumberRequired) {
        // The index is not used here: the flag alone picks either the 0 to 100 editor or the
        // inherited positive editor.
        return limitedNumberRequired ? percentageCellEditor : positiveCellEditor;
    }

    @Override
    protected String removeBadlyFormatedLines(List<Object[]> parsedImportFile) {
        int numberOfNegativeValuesFound = 0;
        int numberOfSharesAbove100Found = 0;
        // Lines are gathered first and removed after the loop, because removing from a standard
        // list while a for-each loop walks it throws ConcurrentModificationException.
        List<Object[]> objectsToRemove = new ArrayList<>();
        for (Object[] parsedLine : parsedImportFile) {
            // The share must be a non-null Double, as getExpectedImportDataTypes declares for
            // column 1. The bounds are inclusive, so 0 and 100 are kept, while -0.5 is dropped and
            // counted as negative and 100.1 is dropped and counted as above 100.
            double share = (Double) parsedLine[SHARE_COLUMN_INDEX];
            if (share < 0) {
                numberOfNegativeValuesFound++;
                objectsToRemove.add(parsedLine);
            } else if (share > PERCENTAGE_VALUE) {
                numberOfSharesAbove100Found++;
                objectsToRemove.add(parsedLine);
            }
        }
        parsedImportFile.removeAll(objectsToRemove);
        return getImportWarning(numberOfNegativeValuesFound, numberOfSharesAbove100Found);
    }

    @Override
    protected Map<SingleCountryRegion, BaselineIncidence> generateImportedBaselines(List<Object[]> parsedImportFile) {
        Map<SingleCountryRegion, BaselineIncidence> result = new HashMap<>();
        for (Object[] parsedLine : parsedImportFile) {
            SingleCountryRegion country = getCountryInAnalysis((String) parsedLine[0]);
            // Percent becomes a fraction, so 12.5 in the file is stored as 0.125. If two lines
            // resolve to the same country, the later line's value replaces the earlier one in the
            // map.
            double share = (Double) parsedLine[SHARE_COLUMN_INDEX] / PERCENTAGE_VALUE;
            result.put(country, new PercentageOfPopulationAtRiskBaselineIncidence(hep.getIncidenceUnit(), share));
        }
        return result;
    }

    @Override
    protected Class<?>[] getExpectedImportDataTypes() {
        // Column 0 is read as the country text passed to getCountryInAnalysis, and column 1 as the
        // percentage.
        return new Class<?>[]{String.class, Double.class};
    }
}
