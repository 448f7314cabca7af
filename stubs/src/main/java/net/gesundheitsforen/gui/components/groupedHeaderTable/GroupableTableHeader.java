/*
 * Replacement for the maker's component library net.gesundheitsforen.gui.components, which cannot be
 * had; written for CLIMAQ-H from its callers.
 */
package net.gesundheitsforen.gui.components.groupedHeaderTable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.plaf.basic.BasicTableHeaderUI;

/**
 * A table header with a second row on top: each column group's title spans its columns (adjacent
 * visible columns of one group share one cell). Columns outside any group span both rows. Columns
 * cannot be reordered, as that would tear groups apart.
 */
public class GroupableTableHeader extends JTableHeader {

    private static final long serialVersionUID = 1L;

    private List<ColumnGroup> columnGroups = new ArrayList<>();

    public GroupableTableHeader(TableColumnModel model) {
        super(model);
        setReorderingAllowed(false);
    }

    @Override
    public void updateUI() {
        setUI(new GroupableTableHeaderUI());
        TableCellRenderer renderer = getDefaultRenderer();
        if (renderer instanceof Component) {
            SwingUtilities.updateComponentTreeUI((Component) renderer);
        }
    }

    public void addColumnGroup(ColumnGroup group) {
        columnGroups.add(group);
        resizeAndRepaint();
    }

    private ColumnGroup groupOf(TableColumn column) {
        // columnGroups is still null while the super constructor runs
        if (columnGroups != null) {
            for (ColumnGroup group : columnGroups) {
                if (group.contains(column)) {
                    return group;
                }
            }
        }
        return null;
    }

    private static class GroupableTableHeaderUI extends BasicTableHeaderUI {

        @Override
        public void paint(Graphics g, JComponent c) {
            GroupableTableHeader h = (GroupableTableHeader) c;
            TableColumnModel model = h.getColumnModel();
            Rectangle clip = g.getClipBounds();
            int groupHeight = groupRowHeight(h);
            int height = h.getHeight();
            int x = 0;
            ColumnGroup group = null;
            int groupX = 0;
            for (int i = 0; i < model.getColumnCount(); i++) {
                TableColumn column = model.getColumn(i);
                ColumnGroup columnGroup = h.groupOf(column);
                if (columnGroup != group) {
                    paintGroup(g, h, group, new Rectangle(groupX, 0, x - groupX, groupHeight), clip);
                    group = columnGroup;
                    groupX = x;
                }
                int top = columnGroup == null ? 0 : groupHeight;
                Rectangle cell = new Rectangle(x, top, column.getWidth(), height - top);
                if (clip == null || cell.intersects(clip)) {
                    rendererPane.paintComponent(g, columnComponent(h, i), h, cell.x, cell.y, cell.width,
                            cell.height, true);
                }
                x += column.getWidth();
            }
            paintGroup(g, h, group, new Rectangle(groupX, 0, x - groupX, groupHeight), clip);
            rendererPane.removeAll();
        }

        private void paintGroup(Graphics g, GroupableTableHeader h, ColumnGroup group, Rectangle cell, Rectangle clip) {
            if (group != null && cell.width > 0 && (clip == null || cell.intersects(clip))) {
                rendererPane.paintComponent(g, groupComponent(h, group), h, cell.x, cell.y, cell.width,
                        cell.height, true);
            }
        }

        private static Component columnComponent(GroupableTableHeader h, int viewIndex) {
            TableColumn column = h.getColumnModel().getColumn(viewIndex);
            TableCellRenderer renderer = column.getHeaderRenderer() != null ? column.getHeaderRenderer()
                    : h.getDefaultRenderer();
            return renderer.getTableCellRendererComponent(h.getTable(), column.getHeaderValue(), false, false,
                    -1, viewIndex);
        }

        private static Component groupComponent(GroupableTableHeader h, ColumnGroup group) {
            return h.getDefaultRenderer().getTableCellRendererComponent(h.getTable(), group.getText(), false,
                    false, -1, -1);
        }

        /** Height of the group row, 0 when no visible column belongs to a group. */
        private static int groupRowHeight(GroupableTableHeader h) {
            int result = 0;
            TableColumnModel model = h.getColumnModel();
            for (int i = 0; i < model.getColumnCount(); i++) {
                ColumnGroup group = h.groupOf(model.getColumn(i));
                if (group != null) {
                    result = Math.max(result, groupComponent(h, group).getPreferredSize().height);
                }
            }
            return result;
        }

        private static int headerHeight(GroupableTableHeader h) {
            int columnHeight = 0;
            for (int i = 0; i < h.getColumnModel().getColumnCount(); i++) {
                columnHeight = Math.max(columnHeight, columnComponent(h, i).getPreferredSize().height);
            }
            return columnHeight + groupRowHeight(h);
        }

        @Override
        public Dimension getPreferredSize(JComponent c) {
            GroupableTableHeader h = (GroupableTableHeader) c;
            return new Dimension(h.getColumnModel().getTotalColumnWidth(), headerHeight(h));
        }

        @Override
        public Dimension getMinimumSize(JComponent c) {
            return getPreferredSize(c);
        }

        @Override
        public Dimension getMaximumSize(JComponent c) {
            return getPreferredSize(c);
        }
    }
}
