package org.who.zenlevio.model.helpers;

import org.who.zenlevio.model.enumerator.CalculationMethod;

/**
 * A relative risk per step size (µg/m³) with its confidence interval.
 */
public class RelativeRiskValue extends ConfidenceValue {

    public RelativeRiskValue(double value, double confidenceLow, double confidenceHigh) {
        super(value, confidenceLow, confidenceHigh);
    }

    /**
     * Beta of a relative risk: log-linear ln(rr) / stepSize; 0 (no effect) for method NONE.
     * The cut-off does not change beta in the log-linear model.
     */
    public static double calculateBeta(CalculationMethod method, double relativeRisk, Double cutOff, double stepSize) {
        if (method == CalculationMethod.NONE) {
            return 0;
        }
        return Math.log(relativeRisk) / stepSize;
    }

    public BetaValue calculateBetaValue(CalculationMethod method, double cutOff, double stepSize) {
        return new BetaValue(calculateBeta(method, getValue(), cutOff, stepSize),
                calculateBeta(method, getConfidenceLow(), cutOff, stepSize),
                calculateBeta(method, getConfidenceHigh(), cutOff, stepSize));
    }
}
