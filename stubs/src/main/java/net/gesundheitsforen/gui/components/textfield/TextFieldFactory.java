/*
 * Replacement for the maker's component library net.gesundheitsforen.gui.components, which cannot be
 * had; written for CLIMAQ-H from its callers.
 */
package net.gesundheitsforen.gui.components.textfield;

import net.gesundheitsforen.gui.components.textfield.validation.Validator;

public class TextFieldFactory {

    public static <T> ValidatingTextField<T> create(Validator<T> validator) {
        return new ValidatingTextField<>(validator);
    }
}
