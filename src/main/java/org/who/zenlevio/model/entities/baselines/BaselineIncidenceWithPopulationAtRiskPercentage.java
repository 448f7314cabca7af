package org.who.zenlevio.model.entities.baselines;

import org.who.zenlevio.model.enumerator.IncidenceUnit;

/**
 * Yearly cases per person at risk (e.g. symptom days per asthmatic child) and the share (0..1) of
 * the affected age cohort at risk.
 */
public class BaselineIncidenceWithPopulationAtRiskPercentage extends BaselineIncidence {

    private final double baselineValue;
    private final double percentageOfPopulationAtRisk;

    public BaselineIncidenceWithPopulationAtRiskPercentage(IncidenceUnit incidenceUnit, double baselineValue,
            double percentageOfPopulationAtRisk) {
        super(incidenceUnit);
        this.baselineValue = baselineValue;
        this.percentageOfPopulationAtRisk = percentageOfPopulationAtRisk;
    }

    public double getBaselineValue() {
        return baselineValue;
    }

    public double getPercentageOfPopulationpAtRisk() {
        return percentageOfPopulationAtRisk;
    }
}
