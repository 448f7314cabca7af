/*
 * Replacement for the maker's component library net.gesundheitsforen.gui.components, which cannot be
 * had; written for CLIMAQ-H from its callers.
 */
package net.gesundheitsforen.gui.components.controls;

import java.awt.Font;

import javax.swing.JLabel;

public class BasicLabel extends JLabel {

    private static final long serialVersionUID = 1L;

    public BasicLabel() {
        super();
    }

    public BasicLabel(String text) {
        super(text);
    }

    public BasicLabel(String text, Font font) {
        super(text);
        setFont(font);
    }
}
