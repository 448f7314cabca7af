/*
 * Replacement for the maker's component library net.gesundheitsforen.gui.components, which cannot be
 * had; written for CLIMAQ-H from its callers.
 */
package net.gesundheitsforen.gui.components.textfield.validation;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.List;
import java.util.function.Supplier;

/**
 * A finished (immutable) number validator, made by {@link ValidatorBuilder.NumberValidatorSkeleton#mandatory()}:
 * the text must not be empty, must be a number in the format and must keep all rules.
 */
public final class Validator<T> {

    static final String MSG_EMPTY = "A value is required.";
    static final String MSG_NOT_A_NUMBER = "Not a valid number.";

    /** A rule on a parsed value: returns the error message, or null when the value keeps it. */
    interface Rule<T> {
        String check(T value);
    }

    private final NumberFormat format;
    private final Supplier<NumericalParser<T>> parser;
    private final List<Rule<T>> rules;

    Validator(NumberFormat format, Supplier<NumericalParser<T>> parser, List<Rule<T>> rules) {
        this.format = format;
        this.parser = parser;
        this.rules = List.copyOf(rules);
    }

    /** @return the error message for the text, null when it is valid */
    public String check(String text) {
        if (text == null || text.trim().isEmpty()) {
            return MSG_EMPTY;
        }
        T value = parseNumber(text);
        if (value == null) {
            return MSG_NOT_A_NUMBER;
        }
        for (Rule<T> rule : rules) {
            String message = rule.check(value);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    /** @return the value of a valid text, null otherwise */
    public T parse(String text) {
        return check(text) == null ? parseNumber(text) : null;
    }

    public String format(T value) {
        return value == null ? "" : format().format(value);
    }

    private T parseNumber(String text) {
        String trimmed = text.trim();
        ParsePosition position = new ParsePosition(0);
        Number number = format().parse(trimmed, position);
        if (number == null || position.getIndex() != trimmed.length()
                || Double.isNaN(number.doubleValue()) || Double.isInfinite(number.doubleValue())) {
            return null;
        }
        return parser.get().parseNumber(number);
    }

    private NumberFormat format() {
        return format != null ? format : NumberFormat.getNumberInstance();
    }
}
