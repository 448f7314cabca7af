/*
 * Replacement for the maker's component library net.gesundheitsforen.gui.components, which cannot be
 * had; written for CLIMAQ-H from its callers.
 */
package net.gesundheitsforen.gui.components.controls;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.table.ColumnControlButton;
import org.jdesktop.swingx.table.ColumnFactory;
import org.jdesktop.swingx.table.TableColumnExt;

/**
 * A JXTable whose column control can be kept from hiding some columns (given by model index).
 */
public class BasicTable extends JXTable {

    private static final long serialVersionUID = 1L;

    private List<Integer> columnsNotHideable = new ArrayList<>();

    public BasicTable() {
        super();
    }

    public BasicTable(TableModel model) {
        super(model);
    }

    public BasicTable(TableModel model, List<Integer> columnsThatCannotBeHidden) {
        super(model);
        disableHidingFirstColumn(columnsThatCannotBeHidden);
    }

    /** The column control will neither offer nor be able to hide these columns (model indexes). */
    public void disableHidingFirstColumn(List<Integer> columns) {
        columnsNotHideable = new ArrayList<>(columns);
        // columns made later (after a structure change of the model) are configured by the factory
        setColumnFactory(new ColumnFactory() {
            @Override
            public void configureTableColumn(TableModel model, TableColumnExt column) {
                super.configureTableColumn(model, column);
                column.setHideable(!columnsNotHideable.contains(column.getModelIndex()));
            }
        });
        for (TableColumn column : getColumns(true)) {
            if (column instanceof TableColumnExt) {
                ((TableColumnExt) column).setHideable(!columnsNotHideable.contains(column.getModelIndex()));
            }
        }
        if (getColumnControl() instanceof FixedColumnsControl) {
            ((FixedColumnsControl) getColumnControl()).refresh();
        }
    }

    @Override
    protected JComponent createDefaultColumnControl() {
        return new FixedColumnsControl(this);
    }

    /** Column control without entries for the columns that may not be hidden. */
    private static class FixedColumnsControl extends ColumnControlButton {

        private static final long serialVersionUID = 1L;

        FixedColumnsControl(JXTable table) {
            super(table);
        }

        @Override
        protected ColumnVisibilityAction createColumnVisibilityAction(TableColumn column) {
            if (column instanceof TableColumnExt && !((TableColumnExt) column).isHideable()) {
                return null;
            }
            return super.createColumnVisibilityAction(column);
        }

        void refresh() {
            populatePopup();
        }
    }
}
