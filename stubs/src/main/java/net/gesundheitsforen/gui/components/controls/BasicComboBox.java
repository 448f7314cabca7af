/*
 * Replacement for the maker's component library net.gesundheitsforen.gui.components, which cannot be
 * had; written for CLIMAQ-H from its callers.
 */
package net.gesundheitsforen.gui.components.controls;

import javax.swing.JComboBox;

public class BasicComboBox<E> extends JComboBox<E> {

    private static final long serialVersionUID = 1L;

    public BasicComboBox() {
        super();
    }
}
