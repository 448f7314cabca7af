/*
 * Replacement for the maker's component library net.gesundheitsforen.gui.components, which cannot be
 * had; written for CLIMAQ-H from its callers.
 */
package net.gesundheitsforen.gui.components.dataImport;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import net.gesundheitsforen.gui.components.textpane.BasicTextPane;

import org.jdesktop.swingx.JXPanel;

/**
 * Lets the user choose a CSV file with the expected columns, shows its first rows and reads it.
 * <p>
 * The file has a header line; cells are separated by ';', ',' or tab (the one found most often in the
 * header); with ';' or tab a decimal comma is accepted. The expected columns are shown in the colours of
 * {@link #columnColorList}, which subclasses fill in {@link #initColumnColorList()}.
 */
public abstract class CSVSelectionPanel extends JXPanel {

    private static final long serialVersionUID = 1L;
    private static final int PREVIEW_LINES = 10;
    private static final Pattern NUMBER = Pattern.compile("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");

    /** One colour per expected column, in column order. */
    protected List<Color> columnColorList = new ArrayList<>();

    private final List<String> columnNames;
    private final String lastUsedFolderPath;
    private final JTextField pathField = new JTextField(30);
    private final JTable previewTable = new JTable();

    public CSVSelectionPanel(List<String> columnNames, String infoText, String lastUsedFolderPath) {
        this.columnNames = new ArrayList<>(columnNames);
        this.lastUsedFolderPath = lastUsedFolderPath;
        initColumnColorList();

        setLayout(new FormLayout("fill:500px:grow", "fill:pref, 10px, fill:pref, 10px, fill:pref, 10px, fill:150px:grow"));
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        BasicTextPane info = new BasicTextPane();
        info.setText(infoText);
        add(info, CC.xy(1, 1));

        // one label a line: a row of them would wrap beyond the height of its layout row
        JPanel columns = new JPanel(new GridLayout(0, 1, 0, 3));
        columns.setOpaque(false);
        for (int i = 0; i < this.columnNames.size(); i++) {
            JLabel column = new JLabel(this.columnNames.get(i));
            column.setOpaque(true);
            column.setBackground(columnColor(i) != null ? columnColor(i) : Color.WHITE);
            column.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY),
                    BorderFactory.createEmptyBorder(2, 6, 2, 6)));
            columns.add(column);
        }
        add(columns, CC.xy(1, 3));

        JButton browseButton = new JButton("...");
        browseButton.addActionListener(e -> chooseFile());
        JPanel fileRow = new JPanel(new FormLayout("fill:pref:grow, 5px, pref", "pref"));
        fileRow.setOpaque(false);
        fileRow.add(pathField, CC.xy(1, 1));
        fileRow.add(browseButton, CC.xy(3, 1));
        add(fileRow, CC.xy(1, 5));
        pathField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                updatePreview();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                updatePreview();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                updatePreview();
            }
        });

        previewTable.setEnabled(false);
        previewTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        previewTable.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column) {
                super.getTableCellRendererComponent(table, value, false, false, row, column);
                setBackground(columnColor(column) != null ? columnColor(column) : Color.WHITE);
                return this;
            }
        });
        JScrollPane previewScroll = new JScrollPane(previewTable);
        previewScroll.setPreferredSize(new Dimension(500, 150));
        add(previewScroll, CC.xy(1, 7));
    }

    /** Fills {@link #columnColorList}; called by the constructor. */
    protected abstract void initColumnColorList();

    /** @return the file named in the path field, null when it is empty */
    public File getSelectedFile() {
        return fileInField();
    }

    /**
     * Reads the chosen file: skips the header line and blank lines, and returns one row per line with a
     * cell per column type: String cells trimmed, Double cells parsed (null when missing or not a number).
     */
    public List<Object[]> parseSelectedFile(Class<?>[] columnTypes) throws IOException {
        File file = fileInField();
        if (file == null) {
            throw new FileNotFoundException("No file selected");
        }
        List<String> lines = readLines(file, Integer.MAX_VALUE);
        char separator = detectSeparator(lines);
        List<Object[]> result = new ArrayList<>();
        boolean header = true;
        for (String line : lines) {
            if (line.isBlank()) {
                continue;
            }
            if (header) {
                header = false;
                continue;
            }
            List<String> cells = split(line, separator);
            Object[] row = new Object[columnTypes.length];
            for (int i = 0; i < columnTypes.length; i++) {
                String cell = i < cells.size() ? cells.get(i).trim() : null;
                row[i] = columnTypes[i] == Double.class ? toDouble(cell, separator != ',') : cell;
            }
            result.add(row);
        }
        return result;
    }

    private Color columnColor(int column) {
        return columnColorList != null && column < columnColorList.size() ? columnColorList.get(column) : null;
    }

    private File fileInField() {
        String path = pathField.getText().trim();
        return path.isEmpty() ? null : new File(path).getAbsoluteFile();
    }

    private void chooseFile() {
        File current = fileInField();
        File folder = current != null && current.getParentFile() != null && current.getParentFile().isDirectory()
                ? current.getParentFile()
                : lastUsedFolderPath != null ? new File(lastUsedFolderPath) : null;
        JFileChooser chooser = new JFileChooser(folder);
        chooser.setFileFilter(new FileNameExtensionFilter("CSV (*.csv, *.txt)", "csv", "txt"));
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            pathField.setText(chooser.getSelectedFile().getAbsolutePath());
        }
    }

    private void updatePreview() {
        DefaultTableModel model = new DefaultTableModel();
        File file = fileInField();
        if (file != null && file.isFile()) {
            try {
                List<String> lines = readLines(file, PREVIEW_LINES + 1);
                lines.removeIf(String::isBlank);
                char separator = detectSeparator(lines);
                if (!lines.isEmpty()) {
                    model.setColumnIdentifiers(split(lines.get(0), separator).toArray());
                    for (String line : lines.subList(1, lines.size())) {
                        model.addRow(split(line, separator).toArray());
                    }
                }
            } catch (IOException e) {
                // nothing to preview
            }
        }
        previewTable.setModel(model);
    }

    private static List<String> readLines(File file, int maxLines) throws IOException {
        try {
            return readLines(file, maxLines, StandardCharsets.UTF_8);
        } catch (CharacterCodingException e) {
            return readLines(file, maxLines, StandardCharsets.ISO_8859_1);
        }
    }

    private static List<String> readLines(File file, int maxLines, Charset charset) throws IOException {
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = Files.newBufferedReader(file.toPath(), charset)) {
            String line;
            while (lines.size() < maxLines && (line = reader.readLine()) != null) {
                lines.add(lines.isEmpty() && line.startsWith("\uFEFF") ? line.substring(1) : line);
            }
        }
        return lines;
    }

    /** The separator found most often in the first non-blank line; ';' before tab before ',' on a tie. */
    private static char detectSeparator(List<String> lines) {
        String header = lines.stream().filter(l -> !l.isBlank()).findFirst().orElse("");
        char best = ',';
        long bestCount = header.chars().filter(ch -> ch == ',').count();
        for (char candidate : new char[] { '\t', ';' }) {
            long count = header.chars().filter(ch -> ch == candidate).count();
            if (count > 0 && count >= bestCount) {
                best = candidate;
                bestCount = count;
            }
        }
        return best;
    }

    /** Splits a line at the separator; a cell in double quotes may contain it ("" is a quote). */
    private static List<String> split(String line, char separator) {
        List<String> cells = new ArrayList<>();
        StringBuilder cell = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char ch = line.charAt(i);
            if (ch == '"') {
                if (quoted && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                    cell.append('"');
                    i++;
                } else {
                    quoted = !quoted;
                }
            } else if (ch == separator && !quoted) {
                cells.add(cell.toString());
                cell.setLength(0);
            } else {
                cell.append(ch);
            }
        }
        cells.add(cell.toString());
        return cells;
    }

    private static Double toDouble(String cell, boolean decimalComma) {
        if (cell == null) {
            return null;
        }
        String text = cell.replace(" ", "").replace("\u00A0", "");
        if (decimalComma && text.contains(",")) {
            text = text.replace(".", "").replace(',', '.');
        }
        return NUMBER.matcher(text).matches() ? Double.valueOf(text) : null;
    }
}
