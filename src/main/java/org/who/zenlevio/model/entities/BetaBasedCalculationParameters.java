package org.who.zenlevio.model.entities;

import org.who.zenlevio.model.enumerator.CalculationMethod;
import org.who.zenlevio.model.helpers.BetaValue;
import org.who.zenlevio.model.helpers.RelativeRiskValue;

/**
 * The relative risk of an endpoint per step size (µg/m³) of its pollutant.
 */
public class BetaBasedCalculationParameters {

    public static final double DEFAULT_STEP_SIZE = 10;

    private RelativeRiskValue relativeRisk;
    private double stepSize = DEFAULT_STEP_SIZE;

    public BetaBasedCalculationParameters() {
    }

    public BetaBasedCalculationParameters(RelativeRiskValue relativeRisk, double stepSize) {
        this.relativeRisk = relativeRisk;
        this.stepSize = stepSize;
    }

    public RelativeRiskValue getRelativeRisk() {
        return relativeRisk;
    }

    public void setRelativeRisk(RelativeRiskValue relativeRisk) {
        this.relativeRisk = relativeRisk;
    }

    public double getStepSize() {
        return stepSize;
    }

    public void setStepSize(double stepSize) {
        this.stepSize = stepSize;
    }

    /** Beta (low, mean, high) of the relative risk; null without a relative risk. */
    public BetaValue getBetaValue(CalculationMethod method, double cutOff) {
        return relativeRisk == null ? null : relativeRisk.calculateBetaValue(method, cutOff, stepSize);
    }
}
