/*
 * Holds three fixed money amounts, a mean with its low and high bound, and hands back one of them
 * by Confidence level.
 */
package org.who.zenlevio.model.helpers;

import java.math.BigDecimal;

import org.who.zenlevio.model.enumerator.Confidence;

/**
 * A money value with its lower and upper bound.
 */
public class ConfidenceBigDecimal {

    private final BigDecimal value;
    private final BigDecimal confidenceLow;
    private final BigDecimal confidenceHigh;

    public ConfidenceBigDecimal(BigDecimal value, BigDecimal confidenceLow, BigDecimal confidenceHigh) {
        this.value = value;
        this.confidenceLow = confidenceLow;
        this.confidenceHigh = confidenceHigh;
    }

    public BigDecimal getValue() {
        return value;
    }

    public BigDecimal getConfidenceLow() {
        return confidenceLow;
    }

    public BigDecimal getConfidenceHigh() {
        return confidenceHigh;
    }

    /**
     * MEAN falls to the default branch and gets the value. A null confidence throws
     * NullPointerException in the enum switch.
     */
    public BigDecimal getConfidanceItem(Confidence confidence) {
        switch (confidence) {
            case LOW:
                return confidenceLow;
            case HIGH:
                return confidenceHigh;
            default:
                return value;
        }
    }

    @Override
    public String toString() {
        // Bounds are concatenated as they are, so a null bound prints as "null".
        return value + " (" + confidenceLow + " - " + confidenceHigh + ")";
    }
}
