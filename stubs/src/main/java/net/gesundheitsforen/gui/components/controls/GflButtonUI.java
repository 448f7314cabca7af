/*
 * Replacement for the maker's component library net.gesundheitsforen.gui.components, which cannot be
 * had; written for CLIMAQ-H from its callers.
 */
package net.gesundheitsforen.gui.components.controls;

import java.awt.Graphics;

import javax.swing.AbstractButton;

/**
 * Flat button whose selected state is also marked by a bar in the text colour along the bottom edge.
 */
public class GflButtonUI extends ButtonUI {

    @Override
    protected void paintSelectionMark(Graphics g, AbstractButton b) {
        g.setColor(b.getForeground());
        g.fillRect(0, b.getHeight() - 3, b.getWidth(), 3);
    }
}
