/*
 * Checks that the economic benefit of an endpoint is its avoided cases times the unit cost times a
 * discount factor, with low, central and high each taken from the matching case and cost bounds.
 * It also checks that the region total adds up the endpoints. Both endpoints share the fixture's
 * single unit cost type, so both use the costs 100 / 200 / 300.
 */
package org.who.zenlevio.model.calculation.results;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.who.zenlevio.model.countries.SingleCountryRegion;
import org.who.zenlevio.model.entities.HealthEndpoint;
import org.who.zenlevio.model.entities.baselines.BaselineIncidence;
import org.who.zenlevio.model.entities.baselines.SimpleBaselineIncidence;
import org.who.zenlevio.model.enumerator.AgeCohort;
import org.who.zenlevio.model.enumerator.BaselineType;
import org.who.zenlevio.model.enumerator.IncidenceUnit;
import org.who.zenlevio.model.helpers.ConfidenceBigDecimal;

/**
 * Fixture: unit cost 100 / 200 / 300, discount rate 5%; avoided cases as in HealthBenefitResultsTest.
 */
class EconomicBenefitResultsTest {

    private static final HealthEndpoint HOSPITAL = CalculationFixture.endpoint("HealthEndPoint.HospAdmResp", true,
            AgeCohort.ALL_AGES, BaselineType.SIMPLE, IncidenceUnit.YearlyCases);
    private static final HealthEndpoint BRONCHITIS = CalculationFixture.endpoint("HealthEndPoint.IncChronBronch", true,
            AgeCohort.ALL_AGES, BaselineType.SIMPLE, IncidenceUnit.YearlyCases);

    /**
     * The tolerance is one millionth of the expected value, so an expected zero would need an
     * exact match; the BigDecimal is converted to double first.
     */
    private static void assertMoney(double expected, BigDecimal actual) {
        assertEquals(expected, actual.doubleValue(), 1e-6 * Math.abs(expected));
    }

    @Test
    void benefitIsCasesTimesUnitCostTimesDiscountFactorAndTotalIsTheirSum() {
        SingleCountryRegion country = CalculationFixture.country();
        Map<HealthEndpoint, BaselineIncidence> baselines = new LinkedHashMap<>();
        baselines.put(HOSPITAL, new SimpleBaselineIncidence(IncidenceUnit.YearlyCases, 5000));
        // Twice the hospital baseline gives twice its avoided cases, which is why the expected
        // total is three times the hospital values.
        baselines.put(BRONCHITIS, new SimpleBaselineIncidence(IncidenceUnit.YearlyCases, 10000));

        // The years 2020 and 2030 are ten years apart, which with the 5% rate gives the expected
        // factor 1.05^-10.
        EconomicBenefitResults results = new CalculationResult(CalculationFixture.analysis(country, 2, baselines), 2020, 2030)
                .getEconomicBenefitResults();

        // cases 48.552889 / 94.407521 / 179.037480, discount factor 1.05^-10 = 0.6139132535
        double discountFactor = 0.6139132535;
        ConfidenceBigDecimal hospital = results.getBenefitForRegionAndHealthendPoint(country, HOSPITAL);
        assertMoney(48.552889 * 100 * discountFactor, hospital.getConfidenceLow());
        assertMoney(94.407521 * 200 * discountFactor, hospital.getValue());
        assertMoney(179.037480 * 300 * discountFactor, hospital.getConfidenceHigh());

        ConfidenceBigDecimal total = results.getTotalBenefitsForRegion(country);
        assertMoney(3 * 48.552889 * 100 * discountFactor, total.getConfidenceLow());
        assertMoney(3 * 94.407521 * 200 * discountFactor, total.getValue());
        assertMoney(3 * 179.037480 * 300 * discountFactor, total.getConfidenceHigh());
        // With false, the per-region map must hold the same hospital value as the single-endpoint
        // lookup.
        assertEquals(0, results.getBenefitsForRegion(country, false).get(HOSPITAL).getValue().compareTo(hospital.getValue()));
    }
}
