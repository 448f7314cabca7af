/*
 * Checks the log-linear conversion between a relative risk and its beta, per concentration step,
 * in both directions. It also checks that BetaBasedCalculationParameters applies that conversion
 * separately to the mean and both confidence bounds.
 */
package org.who.zenlevio.model.helpers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.who.zenlevio.model.entities.BetaBasedCalculationParameters;
import org.who.zenlevio.model.enumerator.CalculationMethod;

class RelativeRiskBetaTest {

    @Test
    void logLinearBetaIsLnRrPerStepAndBack() {
        // With RR 1.062 and a step of 10, beta = ln(1.062) / 10 ≈ 0.00601.
        double beta = RelativeRiskValue.calculateBeta(CalculationMethod.LOG_LINEAR, 1.062, 0d, 10);

        assertEquals(Math.log(1.062) / 10, beta, 1e-15);
        // Converting back with the same method and step must give 1.062 again, within rounding
        // error.
        assertEquals(1.062, BetaValue.calculateRR(CalculationMethod.LOG_LINEAR, beta, 0d, 10), 1e-12);
    }

    @Test
    void betaValueConvertsLowMeanAndHigh() {
        RelativeRiskValue relativeRisk = new RelativeRiskValue(1.062, 1.040, 1.083);

        BetaValue beta = new BetaBasedCalculationParameters(relativeRisk, 10).getBetaValue(CalculationMethod.LOG_LINEAR, 0);

        assertEquals(Math.log(1.062) / 10, beta.getValue(), 1e-15);
        assertEquals(Math.log(1.040) / 10, beta.getConfidenceLow(), 1e-15);
        assertEquals(Math.log(1.083) / 10, beta.getConfidenceHigh(), 1e-15);
    }
}
