/*
 * Replacement for the maker's component library net.gesundheitsforen.gui.components, which cannot be
 * had; written for CLIMAQ-H from its callers.
 */
package net.gesundheitsforen.gui.components.textfield;

import java.util.EventObject;

/**
 * A change of a ValidatingTextField (its source).
 */
public class TextFieldChangeEvent<T> extends EventObject {

    private static final long serialVersionUID = 1L;

    TextFieldChangeEvent(ValidatingTextField<T> source) {
        super(source);
    }
}
