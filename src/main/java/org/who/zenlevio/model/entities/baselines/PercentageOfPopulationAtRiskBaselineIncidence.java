package org.who.zenlevio.model.entities.baselines;

import org.who.zenlevio.model.enumerator.IncidenceUnit;

/**
 * The share (0..1) of the affected age cohort that has the condition, e.g. the prevalence of bronchitis.
 */
public class PercentageOfPopulationAtRiskBaselineIncidence extends BaselineIncidence {

    private final double percentageOfPopulationAtRisk;

    public PercentageOfPopulationAtRiskBaselineIncidence(IncidenceUnit incidenceUnit, double percentageOfPopulationAtRisk) {
        super(incidenceUnit);
        this.percentageOfPopulationAtRisk = percentageOfPopulationAtRisk;
    }

    public double getPercentageOfPopulationpAtRisk() {
        return percentageOfPopulationAtRisk;
    }
}
