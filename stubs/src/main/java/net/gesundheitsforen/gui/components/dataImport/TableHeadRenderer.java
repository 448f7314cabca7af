/*
 * Replacement for the maker's component library net.gesundheitsforen.gui.components, which cannot be
 * had; written for CLIMAQ-H from its callers.
 */
package net.gesundheitsforen.gui.components.dataImport;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Table header renderer that centres the title and wraps it at word boundaries to the column width.
 */
public class TableHeadRenderer implements TableCellRenderer {

    private final JLabel label = new JLabel();

    public TableHeadRenderer() {
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setVerticalAlignment(SwingConstants.CENTER);
        label.setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        JTableHeader header = table != null ? table.getTableHeader() : null;
        label.setFont(header != null ? header.getFont() : UIManager.getFont("TableHeader.font"));
        label.setForeground(header != null ? header.getForeground() : UIManager.getColor("TableHeader.foreground"));
        label.setBackground(header != null ? header.getBackground() : UIManager.getColor("TableHeader.background"));
        label.setBorder(UIManager.getBorder("TableHeader.cellBorder"));

        String text = value == null ? "" : value.toString();
        int width = -1;
        if (table != null && column >= 0 && column < table.getColumnCount()) {
            Insets insets = label.getInsets();
            width = table.getColumnModel().getColumn(column).getWidth() - insets.left - insets.right - 4;
        }
        label.setText(text.regionMatches(true, 0, "<html>", 0, 6) ? text : wrap(text, width));
        return label;
    }

    private String wrap(String text, int width) {
        FontMetrics fm = label.getFontMetrics(label.getFont());
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.split("\\R")) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.trim().split("\\s+")) {
                if (line.length() > 0 && width > 0 && fm.stringWidth(line + " " + word) > width) {
                    lines.add(line.toString());
                    line.setLength(0);
                }
                if (line.length() > 0) {
                    line.append(' ');
                }
                line.append(word);
            }
            lines.add(line.toString());
        }
        if (lines.size() == 1) {
            return lines.get(0);
        }
        StringBuilder html = new StringBuilder("<html><center>");
        for (int i = 0; i < lines.size(); i++) {
            html.append(i > 0 ? "<br>" : "").append(escape(lines.get(i)));
        }
        return html.append("</center></html>").toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
