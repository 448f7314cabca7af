/*
 * Replacement for the maker's component library net.gesundheitsforen.gui.components, which cannot be
 * had; written for CLIMAQ-H from its callers.
 */
package net.gesundheitsforen.gui.components.textfield.validation;

/**
 * Turns the number read by a NumberFormat into the value type of a field.
 */
public interface NumericalParser<T> {

    T parseNumber(Number input);
}
