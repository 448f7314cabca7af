package org.who.zenlevio.model.helpers;

import org.who.zenlevio.model.enumerator.CalculationMethod;

/**
 * The beta (per µg/m³) of a concentration-response function with its confidence interval.
 */
public class BetaValue extends ConfidenceValue {

    public BetaValue(double value, double confidenceLow, double confidenceHigh) {
        super(value, confidenceLow, confidenceHigh);
    }

    /**
     * Relative risk per step size of a beta: log-linear exp(beta * stepSize); 1 (no effect) for method NONE.
     */
    public static double calculateRR(CalculationMethod method, double beta, Double cutOff, double stepSize) {
        if (method == CalculationMethod.NONE) {
            return 1;
        }
        return Math.exp(beta * stepSize);
    }
}
