package zenlevio.ui.mainPanel.analysisView.results.reducedExposure;

import java.util.Map;

import javax.swing.table.DefaultTableModel;

import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.calculation.results.CalculationResult;
import org.who.zenlevio.model.enumerator.Confidence;
import org.who.zenlevio.model.enumerator.Pollutant;

/**
 * Read-only table of the emission reductions and the PM2.5 exposure change they give.
 */
public abstract class ReducedExposureResultTableModel extends DefaultTableModel {
    private static final long serialVersionUID = -2412906349751839154L;

    /**
     * The emitted pollutant shown in each emission column (columns 1 to 4; column 0 is the area name).
     */
    protected final Map<Integer, Pollutant> pollutantIndexes = Map.of(
            1, Pollutant.PRIMARY_PM25,
            2, Pollutant.SO2,
            3, Pollutant.NOX,
            4, Pollutant.NH3);

    public ReducedExposureResultTableModel(String[] columnNames) {
        super(columnNames, 0);
    }

    /**
     * Fills the table with the analysis' emission reductions and the result's concentration changes.
     */
    public abstract void loadResults(ZenleVioAnalysis analysis, CalculationResult results, Confidence confidence);

    /**
     * Removes all rows.
     */
    public void resetModel() {
        setRowCount(0);
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return columnIndex == 0 ? String.class : Double.class;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
