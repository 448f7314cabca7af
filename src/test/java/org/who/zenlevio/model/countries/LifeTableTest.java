/*
 * Checks the remaining-life-expectancy table that a SingleCountryRegion derives from its age
 * groups' population and all-cause deaths. Each test builds a country whose every group has the
 * same deaths per person, so the whole table has a closed form to compare against. A zero rate
 * gives a straight line, and a rate of ln 2 gives a geometric curve. A third test edits the deaths
 * in place and recalculates.
 */
package org.who.zenlevio.model.countries;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.who.zenlevio.model.entities.demographics.AgeGroup;
import org.who.zenlevio.model.entities.demographics.DemographicValuesForRegion;
import org.who.zenlevio.model.entities.demographics.QuinquennialAgeGroup;
import org.who.zenlevio.model.enumerator.WHORegion;

class LifeTableTest {

    /**
     * Builds twenty groups, 0-4 up to 95 and over, with the last one open-ended at
     * AgeGroup.MAX_AGE. Each group has 1000 people and 1000 × deathRate deaths, so the ratio
     * equals deathRate in every group.
     */
    private static SingleCountryRegion countryWithDeathRate(double deathRate) {
        List<QuinquennialAgeGroup> ageGroups = new ArrayList<>();
        for (int minAge = 0; minAge <= 95; minAge += 5) {
            ageGroups.add(new QuinquennialAgeGroup(minAge, minAge == 95 ? AgeGroup.MAX_AGE : minAge + 4, 1000, 1000 * deathRate));
        }
        return new SingleCountryRegion("TST", new CountryData(WHORegion.NONE), new DemographicValuesForRegion(ageGroups));
    }

    @Test
    void withoutDeathsEveryoneDiesAtTheEndOfAge120() {
        List<Double> expectedLifeYears = countryWithDeathRate(0).getExpectedLifeYearsRemaining();

        // One entry per single year of age, 0 through 120.
        assertEquals(121, expectedLifeYears.size());
        for (int age = 0; age <= 120; age++) {
            // Linear in age: age 0 gives 120.5 and age 120 gives 0.5, so the final year counts as
            // half lived.
            assertEquals(120.5 - age, expectedLifeYears.get(age), 1e-9, "age " + age);
        }
    }

    @Test
    void constantRateGivesTheClosedFormOfTheTable() {
        // m = ln 2 -> q = 1/2 each year: e(x) = 1.5 - 0.5^(120 - x)
        List<Double> expectedLifeYears = countryWithDeathRate(Math.log(2)).getExpectedLifeYearsRemaining();

        for (int age = 0; age <= 120; age++) {
            // Worked values: age 120 gives 1.5 - 1 = 0.5, age 119 gives 1.25, and young ages
            // approach 1.5.
            assertEquals(1.5 - Math.pow(0.5, 120 - age), expectedLifeYears.get(age), 1e-9, "age " + age);
        }
    }

    @Test
    void recalculationFollowsEditedDeaths() {
        SingleCountryRegion country = countryWithDeathRate(Math.log(2));
        // The deaths are zeroed on the groups the country itself returns, and the table is
        // recalculated before it is read again. The assertion then expects the zero-death value of
        // 120.5 at age 0, not the ln 2 value of about 1.5.
        for (QuinquennialAgeGroup ageGroup : country.getDemographics2030().getAgeGroups()) {
            ageGroup.setAllCauseDeaths(0d);
        }

        country.recalculateExpectedLifeYears();

        assertEquals(120.5, country.getExpectedLifeYearsRemaining().get(0), 1e-9);
    }
}
