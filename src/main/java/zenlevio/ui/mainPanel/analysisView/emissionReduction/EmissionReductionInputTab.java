/*
 * Holds a table of the 2030 emission reductions, with one row per country of the loaded analysis
 * and one column per pollutant, and copies edits back into the analysis. loadAnalysis reads each
 * country's reduction for every pollutant by ISO code, and updateModel writes every cell back the
 * same way. resetModel clears the rows and the analysis reference. Row i stands for country i of
 * the analysis' country list and column j+1 for POLLUTANTS[j], so that list's order must not
 * change between loading and updating.
 */
package zenlevio.ui.mainPanel.analysisView.emissionReduction;

import zenlevio.ui.i18n.Messages;
import zenlevio.ui.mainPanel.analysisView.AnalysisNavigationPanel;
import zenlevio.ui.util.cellEditors.PositiveDoubleCellEditor;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import net.gesundheitsforen.gui.components.controls.BasicLabel;
import net.gesundheitsforen.gui.components.controls.BasicTable;
import net.gesundheitsforen.gui.components.renderers.NumberFormatTableCellRenderer;

import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.calculation.results.CalculationResult;
import org.who.zenlevio.model.countries.SingleCountryRegion;
import org.who.zenlevio.model.enumerator.Pollutant;
import org.who.zenlevio.model.helpers.ZenleVioNumberFormats;

/**
 * Input of the emission reductions 2030 of the primary PM2.5, SO2, NOx and NH3 per country of the analysis.
 */
public class EmissionReductionInputTab extends AnalysisNavigationPanel {

    private static final long serialVersionUID = 2417702535167453216L;

    /**
     * This order gives the column layout: POLLUTANTS[j] sits in column j+1, matching the header
     * order below.
     */
    private static final Pollutant[] POLLUTANTS = {Pollutant.PRIMARY_PM25, Pollutant.SO2, Pollutant.NOX, Pollutant.NH3};

    /**
     * This is set by loadAnalysis and cleared by resetModel; updateModel does nothing while it is
     * null.
     */
    private ZenleVioAnalysis analysis;

    private DefaultTableModel tableModel;

    public EmissionReductionInputTab(int order, String title, AnalysisPanelType type) {
        super(order, title, type);
        initComponents();
    }

    private void initComponents() {
        setLayout(new FormLayout("10px, fill:pref:grow, 10px", "10px, fill:pref, 10px, fill:200px:grow, 10px"));

        tableModel = new DefaultTableModel(new String[]{
                Messages.getString("EmissionReductionTable.Header.AreaName"),
                Messages.getString("EmissionReductionTable.Header.PrimaryPM25"),
                Messages.getString("EmissionReductionTable.Header.SO2"),
                Messages.getString("EmissionReductionTable.Header.NOx"),
                Messages.getString("EmissionReductionTable.Header.NH3")}, 0) {

            private static final long serialVersionUID = -3329406377271465573L;

            @Override
            public Class<?> getColumnClass(int columnIndex) {
                return columnIndex == 0 ? String.class : Double.class;
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                return column != 0;
            }

            @Override
            public void setValueAt(Object aValue, int row, int column) {
                // Value columns go through toString and Double.valueOf, so an edited cell holds a
                // Double whether the editor hands over text or a number.
                super.setValueAt(column == 0 ? aValue : Double.valueOf(aValue.toString()), row, column);
            }
        };

        BasicTable table = new BasicTable(tableModel, List.of(0));
        table.setSortable(false);
        table.setDefaultEditor(Double.class, new PositiveDoubleCellEditor(new JTextField()));
        table.setDefaultRenderer(Double.class, new NumberFormatTableCellRenderer(ZenleVioNumberFormats.getInstance().getGlobalNumberFormat(2, true)));

        add(new BasicLabel(Messages.getString("ZenleVioEmissionReductionInputTab.Label.Info")), CC.xy(2, 2));
        add(new JScrollPane(table), CC.xy(2, 4));
    }

    @Override
    public void loadAnalysis(ZenleVioAnalysis analysis) {
        // Resetting first means a null analysis leaves an empty table and no analysis to write
        // back into.
        resetModel();
        if (analysis == null) {
            return;
        }
        this.analysis = analysis;
        for (SingleCountryRegion country : analysis.getConsideredRegionsForAnalysis().getCountries()) {
            // The row has one slot for the area name plus one per pollutant, five in all.
            Object[] row = new Object[POLLUTANTS.length + 1];
            row[0] = country.getDisplayName();
            for (int j = 0; j < POLLUTANTS.length; j++) {
                row[j + 1] = analysis.getEmissionReductions2030().getEmissionReduction(country.getISOCode(), POLLUTANTS[j]);
            }
            tableModel.addRow(row);
        }
    }

    @Override
    public void updateModel() {
        if (analysis == null) {
            return;
        }
        List<SingleCountryRegion> countries = analysis.getConsideredRegionsForAnalysis().getCountries();
        for (int i = 0; i < countries.size(); i++) {
            for (int j = 0; j < POLLUTANTS.length; j++) {
                // Row i is read as country i and column j+1 as POLLUTANTS[j], mirroring the order
                // loadAnalysis used.
                analysis.getEmissionReductions2030().setEmissionReduction(countries.get(i).getISOCode(), POLLUTANTS[j],
                        (Double) tableModel.getValueAt(i, j + 1));
            }
        }
    }

    @Override
    public void resetModel() {
        analysis = null;
        tableModel.setRowCount(0);
    }

    @Override
    public void loadData(ZenleVioAnalysis analysis, CalculationResult result) {
        // input panel, shows no results
    }
}
