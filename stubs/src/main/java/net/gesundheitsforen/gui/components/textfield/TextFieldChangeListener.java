/*
 * Replacement for the maker's component library net.gesundheitsforen.gui.components, which cannot be
 * had; written for CLIMAQ-H from its callers.
 */
package net.gesundheitsforen.gui.components.textfield;

import java.util.EventListener;

public interface TextFieldChangeListener<T> extends EventListener {

    /** The field became valid or invalid. */
    void validationChanged(TextFieldChangeEvent<T> event);

    /** The user changed the text (typing, pasting, deleting). */
    void textChangedByUser(TextFieldChangeEvent<T> event);

    /** The text changed, by the user or by the program. */
    void textChanged(TextFieldChangeEvent<T> event);
}
