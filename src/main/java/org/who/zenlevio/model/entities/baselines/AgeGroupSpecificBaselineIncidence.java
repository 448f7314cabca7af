/*
 * Stores yearly baseline values per five-year age group in a map keyed by age group. Keys match by
 * ages only, so any group with the same ages finds the entry. A missing group or a null value
 * reads as 0.
 */
package org.who.zenlevio.model.entities.baselines;

import java.util.HashMap;
import java.util.Map;

import org.who.zenlevio.model.entities.demographics.QuinquennialAgeGroup;
import org.who.zenlevio.model.enumerator.IncidenceUnit;

/**
 * Yearly cases per quinquennial age group (e.g. natural-cause deaths); an age group without a
 * value counts 0.
 */
public class AgeGroupSpecificBaselineIncidence extends BaselineIncidence {

    private final Map<QuinquennialAgeGroup, Double> baselinePerAgeGroup = new HashMap<>();

    public AgeGroupSpecificBaselineIncidence(IncidenceUnit incidenceUnit) {
        super(incidenceUnit);
    }

    public void setBaselinePerAgeGroup(Map<QuinquennialAgeGroup, Double> baselines) {
        // Clearing first means a group missing from the new map reads 0 afterwards instead of
        // keeping its old value.
        baselinePerAgeGroup.clear();
        baselinePerAgeGroup.putAll(baselines);
    }

    public double getBaselineIncidence(QuinquennialAgeGroup ageGroup) {
        Double value = baselinePerAgeGroup.get(ageGroup);
        // A null stored through setBaselineForAgeGroup also lands here and is returned as 0.
        return value == null ? 0 : value;
    }

    public void setBaselineForAgeGroup(QuinquennialAgeGroup ageGroup, Double value) {
        baselinePerAgeGroup.put(ageGroup, value);
    }

    public void setNewValueForAgeGroup(QuinquennialAgeGroup ageGroup, double value) {
        baselinePerAgeGroup.put(ageGroup, value);
    }
}
