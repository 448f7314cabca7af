package org.who.zenlevio.model.countries;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.who.zenlevio.model.entities.demographics.AgeGroup;
import org.who.zenlevio.model.entities.demographics.DemographicValuesForRegion;
import org.who.zenlevio.model.entities.demographics.QuinquennialAgeGroup;

/**
 * An area of an analysis with its 2030 demographics and the life table derived from them.
 */
public abstract class Region {

    private final String isoCode;
    private final DemographicValuesForRegion demographics2030;
    private List<Double> expectedLifeYearsRemaining = Collections.emptyList();

    protected Region(String isoCode, DemographicValuesForRegion demographics2030) {
        this.isoCode = isoCode;
        this.demographics2030 = demographics2030;
        recalculateExpectedLifeYears();
    }

    public abstract String getDisplayName();

    public String getISOCode() {
        return isoCode;
    }

    public DemographicValuesForRegion getDemographics2030() {
        return demographics2030;
    }

    /** Remaining life expectancy e(x) for the ages x = 0..120 (121 values). */
    public List<Double> getExpectedLifeYearsRemaining() {
        return expectedLifeYearsRemaining;
    }

    /**
     * Recomputes the life table from the current population and deaths: the death rate m of an age is
     * that of its age group, q = 1 - exp(-m) (q = 1 at 120), l(x+1) = l(x)(1 - q), L(x) = (l(x) + l(x+1)) / 2,
     * e(x) = sum of L from x on / l(x).
     */
    public void recalculateExpectedLifeYears() {
        int ages = AgeGroup.MAX_AGE + 1;
        double[] survivors = new double[ages + 1];
        double[] personYears = new double[ages];
        survivors[0] = 1;
        for (int age = 0; age < ages; age++) {
            double deathProbability = 1;
            if (age < AgeGroup.MAX_AGE) {
                QuinquennialAgeGroup ageGroup = demographics2030.getAgeGroupForAge(age);
                double population = ageGroup.getPopulation();
                double rate = population > 0 ? ageGroup.getAllCauseDeaths() / population : 0;
                deathProbability = 1 - Math.exp(-rate);
            }
            survivors[age + 1] = survivors[age] * (1 - deathProbability);
            personYears[age] = (survivors[age] + survivors[age + 1]) / 2;
        }
        List<Double> result = new ArrayList<>(ages);
        double remainingPersonYears = 0;
        for (int age = ages - 1; age >= 0; age--) {
            remainingPersonYears += personYears[age];
            result.add(survivors[age] > 0 ? remainingPersonYears / survivors[age] : 0d);
        }
        Collections.reverse(result);
        expectedLifeYearsRemaining = Collections.unmodifiableList(result);
    }

    @Override
    public String toString() {
        return getDisplayName();
    }
}
