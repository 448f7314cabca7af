package org.who.zenlevio.model.countries;

import java.util.ArrayList;
import java.util.List;

/**
 * The countries of an analysis (one for a single-country analysis).
 */
public class ConsideredRegions {

    private final List<SingleCountryRegion> countries;

    public ConsideredRegions(List<SingleCountryRegion> countries) {
        this.countries = new ArrayList<>(countries);
    }

    /** The countries, in a new list. */
    public List<SingleCountryRegion> getCountries() {
        return new ArrayList<>(countries);
    }

    /**
     * The regions in the order of getCountries(); with includeAggregates the aggregated regions would follow,
     * but an analysis of single countries has none.
     */
    public List<Region> getRegions(boolean includeAggregates) {
        return new ArrayList<>(countries);
    }

    public Region getRegion(String isoCode) {
        for (SingleCountryRegion country : countries) {
            if (country.getISOCode().equals(isoCode)) {
                return country;
            }
        }
        return null;
    }

    /** Recomputes what derives from the countries' demographics (their life tables). */
    public void recomputeAggregatedCountries() {
        for (SingleCountryRegion country : countries) {
            country.recalculateExpectedLifeYears();
        }
    }
}
