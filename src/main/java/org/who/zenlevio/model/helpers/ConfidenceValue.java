/*
 * A mutable double with a lower and an upper bound. Confidence picks which of the three is read,
 * and multiplyByConstant scales all three into a new object.
 */
package org.who.zenlevio.model.helpers;

import org.who.zenlevio.model.enumerator.Confidence;

/**
 * A value with its lower and upper confidence bound.
 */
public class ConfidenceValue {

    private double value;
    private double confidenceLow;
    private double confidenceHigh;

    public ConfidenceValue(double value, double confidenceLow, double confidenceHigh) {
        this.value = value;
        this.confidenceLow = confidenceLow;
        this.confidenceHigh = confidenceHigh;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public double getConfidenceLow() {
        return confidenceLow;
    }

    /**
     * Each bound is set on its own; nothing checks that low stays at or below value or that high
     * stays at or above it.
     */
    public void setConfidenceLow(double confidenceLow) {
        this.confidenceLow = confidenceLow;
    }

    public double getConfidenceHigh() {
        return confidenceHigh;
    }

    public void setConfidenceHigh(double confidenceHigh) {
        this.confidenceHigh = confidenceHigh;
    }

    /**
     * MEAN falls to the default branch and gets the value.
     */
    public double getConfidenceValue(Confidence confidence) {
        switch (confidence) {
            case LOW:
                return confidenceLow;
            case HIGH:
                return confidenceHigh;
            default:
                return value;
        }
    }

    /**
     * Leaves the input unchanged and always returns a plain ConfidenceValue, even for a BetaValue
     * input. A negative factor flips the order: (2, low 1, high 3) times -1 gives (-2, low -1,
     * high -3).
     */
    public static ConfidenceValue multiplyByConstant(ConfidenceValue confidenceValue, double factor) {
        return new ConfidenceValue(confidenceValue.value * factor, confidenceValue.confidenceLow * factor,
                confidenceValue.confidenceHigh * factor);
    }

    @Override
    public String toString() {
        return value + " (" + confidenceLow + " - " + confidenceHigh + ")";
    }
}
