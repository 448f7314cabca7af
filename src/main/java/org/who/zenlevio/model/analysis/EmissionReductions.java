package org.who.zenlevio.model.analysis;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.who.zenlevio.model.enumerator.Pollutant;

/**
 * Reductions of the yearly emissions in kilotonnes per country (ISO code) and pollutant.
 */
public class EmissionReductions {

    private final Map<String, Map<Pollutant, Double>> reductions = new HashMap<>();

    /** The reduction in kt per year; 0 when none was set. */
    public Double getEmissionReduction(String isoCode, Pollutant pollutant) {
        Map<Pollutant, Double> reductionsOfCountry = reductions.get(isoCode);
        Double result = reductionsOfCountry == null ? null : reductionsOfCountry.get(pollutant);
        return result == null ? Double.valueOf(0) : result;
    }

    public void setEmissionReduction(String isoCode, Pollutant pollutant, Double ktPerYear) {
        reductions.computeIfAbsent(isoCode, iso -> new EnumMap<>(Pollutant.class)).put(pollutant, ktPerYear);
    }
}
