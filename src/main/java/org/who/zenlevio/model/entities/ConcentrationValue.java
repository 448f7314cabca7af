package org.who.zenlevio.model.entities;

import org.who.zenlevio.model.enumerator.PollutantConcentrationUnit;

/**
 * A pollutant concentration, e.g. the population-weighted annual mean PM2.5.
 */
public class ConcentrationValue {

    private final double value;
    private final PollutantConcentrationUnit unit;
    private final boolean populationWeighted;

    public ConcentrationValue(double value, PollutantConcentrationUnit unit, boolean populationWeighted) {
        this.value = value;
        this.unit = unit;
        this.populationWeighted = populationWeighted;
    }

    /** The value in the given unit (µg/m³ is the only unit). */
    public double getValueInUnit(PollutantConcentrationUnit targetUnit) {
        if (targetUnit != unit) {
            throw new IllegalArgumentException("No conversion from " + unit + " to " + targetUnit);
        }
        return value;
    }

    public boolean isPopulationWeighted() {
        return populationWeighted;
    }
}
