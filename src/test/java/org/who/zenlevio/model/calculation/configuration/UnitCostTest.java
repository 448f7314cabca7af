/*
 * Checks how EconomicCalculationConfiguration turns cost distribution parameters into a low,
 * central and high unit cost for a country. Low and high are the parameters times the country's
 * price level ratio, and the central value depends on the distribution type. The ratio is read
 * when the cost is requested, not when the parameters are stored.
 */
package org.who.zenlevio.model.calculation.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.who.zenlevio.model.UnitHealthCosts.UnitHealthCostType;
import org.who.zenlevio.model.calculation.configuration.economic.CostDistributionParameters;
import org.who.zenlevio.model.countries.CountryData;
import org.who.zenlevio.model.countries.SingleCountryRegion;
import org.who.zenlevio.model.entities.demographics.AgeGroup;
import org.who.zenlevio.model.entities.demographics.DemographicValuesForRegion;
import org.who.zenlevio.model.entities.demographics.QuinquennialAgeGroup;
import org.who.zenlevio.model.enumerator.EconomicCostDistributionType;
import org.who.zenlevio.model.enumerator.WHORegion;
import org.who.zenlevio.model.helpers.ConfidenceBigDecimal;

class UnitCostTest {

    /**
     * Every test stores and reads parameters under this one cost type.
     */
    private static final UnitHealthCostType TYPE = UnitHealthCostType.HOSPITAL_ADMISSION;

    /**
     * Builds a minimal country with twenty five-year age groups of 1000 people, the last one open
     * up to AgeGroup.MAX_AGE, and the given price level ratio; only the ratio matters to these
     * tests.
     */
    private static SingleCountryRegion country(double priceLevelRatio) {
        List<QuinquennialAgeGroup> ageGroups = new ArrayList<>();
        for (int minAge = 0; minAge <= 95; minAge += 5) {
            ageGroups.add(new QuinquennialAgeGroup(minAge, minAge == 95 ? AgeGroup.MAX_AGE : minAge + 4, 1000, 10));
        }
        SingleCountryRegion result = new SingleCountryRegion("TST", new CountryData(WHORegion.NONE),
                new DemographicValuesForRegion(ageGroups));
        result.setPriceLevelRatio(priceLevelRatio);
        return result;
    }

    /**
     * Uses compareTo rather than equals so that BigDecimal values with different scales, such as
     * 125 and 125.00, still match; the message prints the whole cost on failure.
     */
    private static void assertCost(String low, String central, String high, ConfidenceBigDecimal cost) {
        assertEquals(0, new BigDecimal(low).compareTo(cost.getConfidenceLow()), "low " + cost);
        assertEquals(0, new BigDecimal(central).compareTo(cost.getValue()), "central " + cost);
        assertEquals(0, new BigDecimal(high).compareTo(cost.getConfidenceHigh()), "high " + cost);
    }

    @Test
    void centralValuePerDistributionOfThePriceLevelScaledEstimates() {
        SingleCountryRegion country = country(0.5);
        EconomicCalculationConfiguration config = new EconomicCalculationConfiguration(EconomicCostDistributionType.TRIANGULAR, 0.03, 2020);
        config.setCostDistrubutionParameters(new CostDistributionParameters(100, 400), country, TYPE);

        // At ratio 0.5 the parameters 100 and 400 become 50 and 200, and the expected triangular
        // central value is their midpoint, (50 + 200) / 2 = 125.
        assertCost("50", "125", "200", config.getCalculatedUnitCost(country, TYPE));

        // Only the type changes and the parameters are not stored again, so the result must follow
        // the type at read time.
        config.setEconomicCostDistributionType(EconomicCostDistributionType.LOG_NORMAL);
        // For the log-normal type the expected central value is the geometric mean of the scaled
        // bounds, sqrt(50 * 200) = 100.
        assertCost("50", "100", "200", config.getCalculatedUnitCost(country, TYPE));
    }

    @Test
    void unitCostFollowsTheCurrentPriceLevelRatio() {
        SingleCountryRegion country = country(1);
        EconomicCalculationConfiguration config = new EconomicCalculationConfiguration(EconomicCostDistributionType.TRIANGULAR, 0.03, 2020);
        config.setCostDistrubutionParameters(new CostDistributionParameters(100, 400), country, TYPE);

        // Raised after the parameters were stored at ratio 1.
        country.setPriceLevelRatio(2.0);

        // Scaled by the new ratio 2 this gives 200 and 800 with midpoint 500; a cost fixed when it
        // was stored would give 100, 250 and 400.
        assertCost("200", "500", "800", config.getCalculatedUnitCost(country, TYPE));
    }
}
