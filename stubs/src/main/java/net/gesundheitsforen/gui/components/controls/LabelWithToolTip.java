/*
 * Replacement for the maker's component library net.gesundheitsforen.gui.components, which cannot be
 * had; written for CLIMAQ-H from its callers.
 */
package net.gesundheitsforen.gui.components.controls;

import javax.swing.JLabel;

/**
 * A label that shows a help text as its tool tip.
 */
public class LabelWithToolTip extends JLabel {

    private static final long serialVersionUID = 1L;

    public LabelWithToolTip(String text, String toolTipText) {
        super(text);
        setToolTipText(toolTipText);
    }
}
