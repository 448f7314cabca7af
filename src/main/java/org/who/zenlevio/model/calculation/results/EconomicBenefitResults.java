/*
 * Turns each considered country's avoided cases into money values per health endpoint and keeps
 * them for lookup. The constructor reads absolute case counts from HealthBenefitResults and
 * multiplies each of mean, low and high by the matching unit cost and one shared discount factor.
 * It stores the results next to the country's whole 2030 population. The getters only read these
 * maps, so they reflect the analysis inputs at construction time.
 */
package org.who.zenlevio.model.calculation.results;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.calculation.configuration.EconomicCalculationConfiguration;
import org.who.zenlevio.model.countries.Region;
import org.who.zenlevio.model.countries.SingleCountryRegion;
import org.who.zenlevio.model.entities.HealthEndpoint;
import org.who.zenlevio.model.helpers.ConfidenceBigDecimal;
import org.who.zenlevio.model.helpers.ConfidenceValue;

/**
 * Money value of the avoided cases per region and health endpoint: avoided cases (low / mean / high) times the
 * unit cost of the endpoint's cost type in the country (low / central / high), discounted by
 * (1 + discount rate)^-(target year - start year).
 */
public class EconomicBenefitResults {

    /**
     * Each multiplication and division rounds to 16 significant digits, half-even.
     */
    private static final MathContext MATH_CONTEXT = MathContext.DECIMAL64;
    private static final BigDecimal RATE_POPULATION = BigDecimal.valueOf(100_000);

    /** Benefits per ISO code and endpoint. */
    private final Map<String, Map<HealthEndpoint, ConfidenceBigDecimal>> benefits = new HashMap<>();
    /** Whole population per ISO code, the base of the rates. */
    private final Map<String, BigDecimal> populations = new HashMap<>();

    public EconomicBenefitResults(ZenleVioAnalysis analysis, HealthBenefitResults healthBenefitResults, int startYear,
            int targetYear) {
        EconomicCalculationConfiguration economics = analysis.getEconomicCalculationConfiguration();
        // The negative exponent discounts: rate 0.03, start 2020, target 2030 gives 1.03^-10 ≈
        // 0.744; equal years give 1, and a target before the start compounds instead.
        BigDecimal discountFactor = BigDecimal.ONE.add(BigDecimal.valueOf(economics.getDiscountRate()))
                .pow(startYear - targetYear, MATH_CONTEXT);
        for (SingleCountryRegion country : analysis.getConsideredRegionsForAnalysis().getCountries()) {
            Map<HealthEndpoint, ConfidenceBigDecimal> benefitsOfCountry = new LinkedHashMap<>();
            for (HealthEndpoint hep : analysis.getCalcConfig().getHeps()) {
                // false requests absolute counts; the per-100 000 scaling is applied only later,
                // in getBenefitsForRegion.
                ConfidenceValue cases = healthBenefitResults.getHealthBenefitResultsForRegionAndHealthEndpoint(country, hep, false);
                ConfidenceBigDecimal unitCost = economics.getCalculatedUnitCost(country, hep.getUnitCostType());
                // Low cases pair with low cost and high with high, so no cross combinations are
                // formed.
                benefitsOfCountry.put(hep, new ConfidenceBigDecimal(
                        benefit(cases.getValue(), unitCost.getValue(), discountFactor),
                        benefit(cases.getConfidenceLow(), unitCost.getConfidenceLow(), discountFactor),
                        benefit(cases.getConfidenceHigh(), unitCost.getConfidenceHigh(), discountFactor)));
            }
            benefits.put(country.getISOCode(), benefitsOfCountry);
            populations.put(country.getISOCode(), BigDecimal.valueOf(country.getDemographics2030().getAllPop()));
        }
    }

    private static BigDecimal benefit(double cases, BigDecimal unitCost, BigDecimal discountFactor) {
        // BigDecimal.valueOf uses the double's shortest decimal text, so a case count of 0.1
        // enters as exactly 0.1 rather than its binary expansion.
        return BigDecimal.valueOf(cases).multiply(unitCost, MATH_CONTEXT).multiply(discountFactor, MATH_CONTEXT);
    }

    /** The benefit of the endpoint in the region. */
    public ConfidenceBigDecimal getBenefitForRegionAndHealthendPoint(Region region, HealthEndpoint hep) {
        // Only ISO codes of the analysis' countries are present; another code makes the outer
        // lookup null and this call throw NullPointerException.
        return benefits.get(region.getISOCode()).get(hep);
    }

    /** The benefits per endpoint in the region, absolute or per 100 000 of the region's whole population. */
    public Map<HealthEndpoint, ConfidenceBigDecimal> getBenefitsForRegion(Region region, boolean asRates) {
        Map<HealthEndpoint, ConfidenceBigDecimal> result = new LinkedHashMap<>();
        for (Map.Entry<HealthEndpoint, ConfidenceBigDecimal> entry : benefits.get(region.getISOCode()).entrySet()) {
            ConfidenceBigDecimal benefit = entry.getValue();
            if (asRates) {
                // For a population of 5 000 000 the factor is 100 000 / 5 000 000 = 0.02; a zero
                // population makes this division throw ArithmeticException.
                BigDecimal factor = RATE_POPULATION.divide(populations.get(region.getISOCode()), MATH_CONTEXT);
                benefit = new ConfidenceBigDecimal(benefit.getValue().multiply(factor, MATH_CONTEXT),
                        benefit.getConfidenceLow().multiply(factor, MATH_CONTEXT),
                        benefit.getConfidenceHigh().multiply(factor, MATH_CONTEXT));
            }
            result.put(entry.getKey(), benefit);
        }
        return result;
    }

    /** The sum of the benefits of all endpoints in the region. */
    public ConfidenceBigDecimal getTotalBenefitsForRegion(Region region) {
        // The additions use no MathContext, so each bound's total is the exact sum of the stored
        // values.
        BigDecimal value = BigDecimal.ZERO;
        BigDecimal low = BigDecimal.ZERO;
        BigDecimal high = BigDecimal.ZERO;
        for (ConfidenceBigDecimal benefit : benefits.get(region.getISOCode()).values()) {
            value = value.add(benefit.getValue());
            low = low.add(benefit.getConfidenceLow());
            high = high.add(benefit.getConfidenceHigh());
        }
        return new ConfidenceBigDecimal(value, low, high);
    }
}
