/*
 * Replacement for the maker's component library net.gesundheitsforen.gui.components, which cannot be
 * had; written for CLIMAQ-H from its callers.
 */
package net.gesundheitsforen.gui.components.textfield.validation;

/**
 * Required relation of a field's value to another field's value.
 */
public enum Relation {
    LT, LE, EQ, GE, GT;

    boolean holds(double value, double other) {
        switch (this) {
            case LT:
                return value < other;
            case LE:
                return value <= other;
            case EQ:
                return value == other;
            case GE:
                return value >= other;
            default:
                return value > other;
        }
    }
}
