/*
 * Replacement for the maker's component library net.gesundheitsforen.gui.components, which cannot be
 * had; written for CLIMAQ-H from its callers.
 */
package net.gesundheitsforen.gui.components.controls;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * A modal dialog with a bar of the given buttons at the bottom. The caller adds its content to the
 * content pane (centre). Pressing one of the buttons closes the dialog; {@link #open()} tells which.
 * <p>
 * The closing listener is added to each button here, so it runs before the listeners that were added
 * to the button earlier and after those added later (Swing calls the last added listener first).
 */
public class SimpleDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final Component parent;
    private BasicButton pressedButton;

    public SimpleDialog(Component parent, String title, BasicButton[] buttons) {
        super(ownerOf(parent), title, ModalityType.APPLICATION_MODAL);
        this.parent = parent;
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        JPanel buttonBar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        buttonBar.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, buttonBar.getBackground().darker()));
        for (BasicButton button : buttons) {
            button.addActionListener(e -> {
                pressedButton = button;
                setVisible(false);
            });
            buttonBar.add(button);
        }
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(buttonBar, BorderLayout.SOUTH);
    }

    /**
     * Shows the dialog (packed if it was not yet) and waits until it is closed.
     *
     * @return the button pressed, null when the dialog was closed by the window
     */
    public BasicButton open() {
        pressedButton = null;
        if (!isDisplayable()) {
            pack();
        }
        setLocationRelativeTo(parent);
        setVisible(true);
        dispose();
        return pressedButton;
    }

    private static Window ownerOf(Component parent) {
        if (parent == null) {
            return null;
        }
        return parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
    }
}
