/*
 * Replacement for the maker's component library net.gesundheitsforen.gui.components, which cannot be
 * had; written for CLIMAQ-H from its callers.
 */
package net.gesundheitsforen.gui.components.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import net.gesundheitsforen.gui.components.controls.BasicButton;
import net.gesundheitsforen.gui.components.controls.ButtonUI;
import net.gesundheitsforen.gui.components.controls.SimpleDialog;
import net.gesundheitsforen.gui.components.globalSettings.GlobalColorSettings;
import zenlevio.ui.i18n.Messages;

/**
 * Modal message dialogs with an OK button. Each line of a message is shown in its own label.
 */
public class DialogHelper {

    public static void showAlertDialog(Component parent, String title, String message, Throwable cause) {
        String text = message;
        if ((text == null || text.isBlank()) && cause != null) {
            text = cause.toString();
        }
        show(parent, title, UIManager.getIcon("OptionPane.errorIcon"), text, null);
    }

    public static void showInfoDialog(Component parent, String message) {
        show(parent, UIManager.getString("OptionPane.messageDialogTitle"),
                UIManager.getIcon("OptionPane.informationIcon"), message, null);
    }

    /**
     * Info dialog with a link that opens the file with the desktop's program for it (disabled when the
     * desktop cannot open files).
     */
    public static void showInfoDialogWithOpenFileLink(Component parent, String message, String linkText, File file) {
        BasicButton link = new BasicButton("<html><u>" + linkText + "</u></html>");
        link.setUI(new ButtonUI());
        link.setBorder(BorderFactory.createEmptyBorder());
        link.setForeground(GlobalColorSettings.WHO_BLUE);
        link.setToolTipText(file.getAbsolutePath());
        boolean canOpen = Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN);
        link.setEnabled(canOpen);
        link.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        link.addActionListener(e -> {
            try {
                Desktop.getDesktop().open(file);
            } catch (IOException | RuntimeException ex) {
                showAlertDialog(link, UIManager.getString("OptionPane.messageDialogTitle"), ex.getMessage(), ex);
            }
        });
        show(parent, UIManager.getString("OptionPane.messageDialogTitle"),
                UIManager.getIcon("OptionPane.informationIcon"), message, link);
    }

    private static void show(Component parent, String title, Icon icon, String message, JComponent extra) {
        SimpleDialog dialog = new SimpleDialog(parent, title,
                new BasicButton[] { new BasicButton(Messages.getString("Global.Btn.OK")) });
        Box lines = Box.createVerticalBox();
        if (message != null) {
            if (message.trim().toLowerCase().startsWith("<html>")) {
                lines.add(new JLabel(message));
            } else {
                for (String line : message.split("\\R")) {
                    if (!line.isBlank()) {
                        lines.add(new JLabel(line));
                    }
                }
            }
        }
        if (extra != null) {
            lines.add(Box.createVerticalStrut(5));
            extra.setAlignmentX(Component.LEFT_ALIGNMENT);
            lines.add(extra);
        }
        JPanel content = new JPanel(new BorderLayout(15, 0));
        content.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
        content.add(new JLabel(icon), BorderLayout.WEST);
        content.add(lines, BorderLayout.CENTER);
        dialog.getContentPane().add(content);
        dialog.open();
    }
}
