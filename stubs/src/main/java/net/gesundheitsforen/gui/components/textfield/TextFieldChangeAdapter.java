/*
 * Replacement for the maker's component library net.gesundheitsforen.gui.components, which cannot be
 * had; written for CLIMAQ-H from its callers.
 */
package net.gesundheitsforen.gui.components.textfield;

/**
 * A TextFieldChangeListener that does nothing; override what is needed.
 */
public class TextFieldChangeAdapter<T> implements TextFieldChangeListener<T> {

    @Override
    public void validationChanged(TextFieldChangeEvent<T> event) {
    }

    @Override
    public void textChangedByUser(TextFieldChangeEvent<T> event) {
    }

    @Override
    public void textChanged(TextFieldChangeEvent<T> event) {
    }
}
