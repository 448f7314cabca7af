package org.who.zenlevio.model.entities.baselines;

import org.who.zenlevio.model.enumerator.IncidenceUnit;

/**
 * Yearly cases (unit 0) or cases per unit persons of the affected age cohort.
 */
public class SimpleBaselineIncidence extends BaselineIncidence {

    private final double baselineValue;

    public SimpleBaselineIncidence(IncidenceUnit incidenceUnit, double baselineValue) {
        super(incidenceUnit);
        this.baselineValue = baselineValue;
    }

    public double getBaselineValue() {
        return baselineValue;
    }
}
