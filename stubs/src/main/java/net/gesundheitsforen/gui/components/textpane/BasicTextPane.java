/*
 * Replacement for the maker's component library net.gesundheitsforen.gui.components, which cannot be
 * had; written for CLIMAQ-H from its callers.
 */
package net.gesundheitsforen.gui.components.textpane;

import javax.swing.JEditorPane;
import javax.swing.JTextPane;

/**
 * A read-only, transparent pane showing HTML in the component's font.
 */
public class BasicTextPane extends JTextPane {

    private static final long serialVersionUID = 1L;

    public BasicTextPane() {
        setContentType("text/html");
        putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        setEditable(false);
        setOpaque(false);
        setBorder(null);
    }
}
