/*
 * Replacement for the maker's component library net.gesundheitsforen.gui.components, which cannot be
 * had; written for CLIMAQ-H from its callers.
 */
package net.gesundheitsforen.gui.components.groupedHeaderTable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableColumn;

/**
 * A title shown by a GroupableTableHeader above the columns added to it.
 */
public class ColumnGroup {

    private final String text;
    private final List<TableColumn> columns = new ArrayList<>();

    public ColumnGroup(String text) {
        this.text = text;
    }

    public void add(TableColumn column) {
        columns.add(column);
    }

    String getText() {
        return text;
    }

    boolean contains(TableColumn column) {
        return columns.contains(column);
    }
}
