/*
 * Stores the baseline incidence of each country and endpoint pair; putting a pair again replaces
 * its value, and getBaseline gives null for a pair never put. Lookups rely on the key's equals and
 * hashCode.
 */
package org.who.zenlevio.model.calculation.configuration;

import java.util.HashMap;
import java.util.Map;

import org.who.zenlevio.model.entities.baselines.BaselineIncidence;
import org.who.zenlevio.model.helpers.CountryAndHealthEndpoint;

/**
 * The baseline incidences of an analysis per country and health endpoint.
 */
public class BaselineValues {

    private final Map<CountryAndHealthEndpoint, BaselineIncidence> baselines = new HashMap<>();

    public void putBaseline(CountryAndHealthEndpoint countryAndHealthEndpoint, BaselineIncidence baseline) {
        baselines.put(countryAndHealthEndpoint, baseline);
    }

    public BaselineIncidence getBaseline(CountryAndHealthEndpoint countryAndHealthEndpoint) {
        return baselines.get(countryAndHealthEndpoint);
    }
}
