/*
 * Lists the analysis' countries, each with an editable price level ratio, and writes the edited
 * ratios back into those country objects. loadAnalysis adds one row per country in list order and
 * keeps that list. updateModel copies the ratio in row i into country i, and resetModel drops both
 * the list and the rows. updateModel does nothing until an analysis is loaded.
 */
package zenlevio.ui.mainPanel.analysisView.advanced.economic;

import zenlevio.ui.i18n.Messages;
import zenlevio.ui.util.cellEditors.PositiveDoubleCellEditor;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import net.gesundheitsforen.gui.components.controls.BasicTable;
import net.gesundheitsforen.gui.components.renderers.NumberFormatTableCellRenderer;

import org.jdesktop.swingx.JXPanel;
import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.countries.SingleCountryRegion;
import org.who.zenlevio.model.helpers.ZenleVioNumberFormats;

/**
 * Table of the analysis' countries with their price level ratio, which scales the unit costs to the country.
 */
public class PriceLevelRatioTableInputPanel extends JXPanel {

    private static final long serialVersionUID = -6050914530815284166L;

    private static final int PRICE_LEVEL_RATIO_COLUMN_INDEX = 1;

    /**
     * This list is kept from loadAnalysis, and its indexes are the table's row indexes. It is null
     * when nothing is loaded.
     */
    private List<SingleCountryRegion> countries;

    private final DefaultTableModel tableModel = new DefaultTableModel(new String[]{
            Messages.getString("PriceLevelRatioTableInputPanel.Header.AreaName"),
            Messages.getString("PriceLevelRatioTableInputPanel.Header.PriceLevelRatio")}, 0) {

        private static final long serialVersionUID = 5334046826707640950L;

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            return columnIndex == PRICE_LEVEL_RATIO_COLUMN_INDEX ? Double.class : String.class;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // Only the ratio can be edited; country names are read-only.
            return column == PRICE_LEVEL_RATIO_COLUMN_INDEX;
        }

        @Override
        public void setValueAt(Object aValue, int row, int column) {
            // the cell editor returns the typed text
            if (aValue instanceof String && column == PRICE_LEVEL_RATIO_COLUMN_INDEX) {
                // Converting the text here means edited cells hold a Double, which is what
                // updateModel casts to.
                aValue = Double.valueOf((String) aValue);
            }
            super.setValueAt(aValue, row, column);
        }
    };

    private final BasicTable table = new BasicTable(tableModel, List.of(0));

    public PriceLevelRatioTableInputPanel() {
        super(true);
        table.setSortable(false);
        TableColumn ratioColumn = table.getColumnModel().getColumn(PRICE_LEVEL_RATIO_COLUMN_INDEX);
        // The editor and renderer are set on the ratio column itself rather than as table
        // defaults.
        ratioColumn.setCellEditor(new PositiveDoubleCellEditor(new JTextField()));
        ratioColumn.setCellRenderer(new NumberFormatTableCellRenderer(ZenleVioNumberFormats.getInstance().getGlobalNumberFormat(2, false)));

        setLayout(new FormLayout("fill:pref:grow", "fill:pref"));
        add(new JScrollPane(table), CC.xy(1, 1));
    }

    /**
     * Shows the price level ratios of the analysis' countries.
     */
    public void loadAnalysis(ZenleVioAnalysis analysis) {
        // Clearing first keeps rows from piling up when an analysis is loaded again.
        resetModel();
        countries = analysis.getConsideredRegionsForAnalysis().getCountries();
        for (SingleCountryRegion country : countries) {
            tableModel.addRow(new Object[]{country.getDisplayName(), country.getPriceLevelRatio()});
        }
        // The visible row count follows the country count, so the table is sized to its rows.
        table.setVisibleRowCount(countries.size());
    }

    /**
     * Writes the price level ratios into the countries.
     */
    public void updateModel() {
        if (countries == null) {
            return;
        }
        // Row i belongs to country i because loadAnalysis added rows in list order, and no other
        // code here adds or removes rows except resetModel, which clears them all.
        for (int i = 0; i < countries.size(); i++) {
            countries.get(i).setPriceLevelRatio((Double) tableModel.getValueAt(i, PRICE_LEVEL_RATIO_COLUMN_INDEX));
        }
    }

    /**
     * Clears the table.
     */
    public void resetModel() {
        // Nulling countries turns updateModel into a no-op until the next load.
        countries = null;
        tableModel.setRowCount(0);
    }
}
