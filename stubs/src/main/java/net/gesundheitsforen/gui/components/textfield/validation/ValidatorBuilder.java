/*
 * Replacement for the maker's component library net.gesundheitsforen.gui.components, which cannot be
 * had; written for CLIMAQ-H from its callers.
 */
package net.gesundheitsforen.gui.components.textfield.validation;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.gesundheitsforen.gui.components.textfield.ValidatingTextField;
import zenlevio.ui.i18n.Messages;

/**
 * Builds number validators: {@code ValidatorBuilder.doubleNumber().format(nf).minimum(0.0).mandatory()}.
 */
public class ValidatorBuilder {

    /** Turns the numbers read from the text into Doubles; may be replaced (read at each parse). */
    public static NumericalParser<Double> doubleParser = input -> input == null ? null : input.doubleValue();

    public static NumberValidatorSkeleton<Double> doubleNumber() {
        return new NumberValidatorSkeleton<>(null, () -> doubleParser, List.of());
    }

    /**
     * The rules of a number validator under construction. Immutable: each step returns a new skeleton,
     * so one skeleton may be the start of several validators.
     */
    public static class NumberValidatorSkeleton<T> {

        private final NumberFormat format;
        private final Supplier<NumericalParser<T>> parser;
        private final List<Validator.Rule<T>> rules;

        private NumberValidatorSkeleton(NumberFormat format, Supplier<NumericalParser<T>> parser,
                List<Validator.Rule<T>> rules) {
            this.format = format;
            this.parser = parser;
            this.rules = rules;
        }

        /** The format used to read and show the value (the default locale's number format if not given). */
        public NumberValidatorSkeleton<T> format(NumberFormat numberFormat) {
            return new NumberValidatorSkeleton<>((NumberFormat) numberFormat.clone(), parser, rules);
        }

        /** The value must be greater than 0. */
        public NumberValidatorSkeleton<T> positive() {
            return with(v -> number(v) > 0 ? null : tooSmall());
        }

        /** The value must be at least the minimum. */
        public NumberValidatorSkeleton<T> minimum(T minimum) {
            return with(v -> number(v) >= number(minimum) ? null : tooSmall());
        }

        /** The value must be at most the maximum. */
        public NumberValidatorSkeleton<T> maximum(T maximum) {
            return with(v -> number(v) <= number(maximum) ? null : tooBig());
        }

        /**
         * The value must stand in the relation to the other field's value; not checked while the
         * other field has no valid value.
         */
        public NumberValidatorSkeleton<T> compareTo(Relation relation, ValidatingTextField<T> other) {
            return with(v -> {
                T otherValue = other.parseText();
                if (otherValue == null || relation.holds(number(v), number(otherValue))) {
                    return null;
                }
                return relation == Relation.GT || relation == Relation.GE ? tooSmall() : tooBig();
            });
        }

        /** Finishes the validator; an empty text is invalid. */
        public Validator<T> mandatory() {
            return new Validator<>(format, parser, rules);
        }

        private NumberValidatorSkeleton<T> with(Validator.Rule<T> rule) {
            List<Validator.Rule<T>> newRules = new ArrayList<>(rules);
            newRules.add(rule);
            return new NumberValidatorSkeleton<>(format, parser, List.copyOf(newRules));
        }

        private static double number(Object value) {
            return ((Number) value).doubleValue();
        }

        private static String tooSmall() {
            return Messages.getString("Helper.InvalidInput.TooSmall");
        }

        private static String tooBig() {
            return Messages.getString("Helper.InvalidInput.TooBig");
        }
    }
}
