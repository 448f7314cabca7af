/*
 * A map key that pairs a country with a health endpoint. Equality and hash both use the two parts,
 * so a new key built from equal parts finds the same entry.
 */
package org.who.zenlevio.model.helpers;

import java.util.Objects;

import org.who.zenlevio.model.countries.SingleCountryRegion;
import org.who.zenlevio.model.entities.HealthEndpoint;

/**
 * Key of a baseline: a country and a health endpoint.
 */
public class CountryAndHealthEndpoint {

    private final SingleCountryRegion country;
    private final HealthEndpoint healthEndpoint;

    public CountryAndHealthEndpoint(SingleCountryRegion country, HealthEndpoint healthEndpoint) {
        this.country = country;
        this.healthEndpoint = healthEndpoint;
    }

    public SingleCountryRegion getCountry() {
        return country;
    }

    public HealthEndpoint getHealthEndpoint() {
        return healthEndpoint;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so a null argument returns false here.
        if (!(obj instanceof CountryAndHealthEndpoint)) {
            return false;
        }
        CountryAndHealthEndpoint other = (CountryAndHealthEndpoint) obj;
        // Objects.equals allows either part to be null; two null parts compare equal.
        return Objects.equals(country, other.country) && Objects.equals(healthEndpoint, other.healthEndpoint);
    }

    @Override
    public int hashCode() {
        // Built from the same two parts as equals, so equal keys always hash alike.
        return Objects.hash(country, healthEndpoint);
    }
}
