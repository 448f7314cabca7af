package org.who.zenlevio.model.calculation.results;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.calculation.configuration.CalculationConfiguration;
import org.who.zenlevio.model.countries.Region;
import org.who.zenlevio.model.countries.SingleCountryRegion;
import org.who.zenlevio.model.entities.HealthEndpoint;
import org.who.zenlevio.model.entities.baselines.AgeGroupSpecificBaselineIncidence;
import org.who.zenlevio.model.entities.baselines.BaselineIncidence;
import org.who.zenlevio.model.entities.baselines.BaselineIncidenceWithPopulationAtRiskPercentage;
import org.who.zenlevio.model.entities.baselines.PercentageOfPopulationAtRiskBaselineIncidence;
import org.who.zenlevio.model.entities.baselines.SimpleBaselineIncidence;
import org.who.zenlevio.model.entities.demographics.AgeGroup;
import org.who.zenlevio.model.entities.demographics.DemographicValuesForRegion;
import org.who.zenlevio.model.entities.demographics.QuinquennialAgeGroup;
import org.who.zenlevio.model.enumerator.BaselineType;
import org.who.zenlevio.model.enumerator.Confidence;
import org.who.zenlevio.model.enumerator.Pollutant;
import org.who.zenlevio.model.enumerator.PollutantConcentrationUnit;
import org.who.zenlevio.model.helpers.BetaValue;
import org.who.zenlevio.model.helpers.ConfidenceValue;

/**
 * Avoided cases per region and health endpoint (low / mean / high for the relative risks low / mean / high) and
 * life years gained per age group.
 * <p>
 * Per endpoint: the PM2.5 change dC and business-as-usual concentration C in the endpoint's pollutant (PM10:
 * divided by the PM2.5/PM10 ratio), effective change max(0, C - cutOff) - max(0, C - dC - cutOff), avoided fraction
 * AF = 1 - exp(-beta * effective change) with the beta of the endpoint's calculation method (method NONE: beta 0, no
 * benefit), avoided cases AF * baseline cases (per age group for age-group-specific baselines).
 * <p>
 * Life years gained come from the mortality endpoints with age-group-specific baselines: avoided deaths of a group
 * times the remaining life expectancy at the group's middle age, (minAge + maxAge) / 2 rounded down (32 for 30-34,
 * 107 for 95-120).
 */
public class HealthBenefitResults {

    private static final double RATE_POPULATION = 100_000;

    /** Avoided cases per ISO code and endpoint. */
    private final Map<String, Map<HealthEndpoint, ConfidenceValue>> avoidedCases = new HashMap<>();
    /** Life years gained per ISO code and age group. */
    private final Map<String, Map<AgeGroup, ConfidenceValue>> lifeYearsGained = new HashMap<>();
    /** Whole population per ISO code, the base of the rates. */
    private final Map<String, Double> populations = new HashMap<>();

    public HealthBenefitResults(ZenleVioAnalysis analysis, ConcentrationChangePM25 concentrationChanges) {
        CalculationConfiguration config = analysis.getCalcConfig();
        for (SingleCountryRegion country : analysis.getConsideredRegionsForAnalysis().getCountries()) {
            String isoCode = country.getISOCode();
            DemographicValuesForRegion demographics = country.getDemographics2030();
            double change = concentrationChanges.getPM25ConcentrationChange(isoCode).getValueInUnit(PollutantConcentrationUnit.MGM3);
            double bauConcentration = country.getPm25BAUConcentration().getValueInUnit(PollutantConcentrationUnit.MGM3);
            Map<HealthEndpoint, ConfidenceValue> casesOfCountry = new LinkedHashMap<>();
            Map<AgeGroup, ConfidenceValue> lifeYearsOfCountry = new HashMap<>();

            for (HealthEndpoint hep : config.getHeps()) {
                double pollutantChange = change;
                double concentration = bauConcentration;
                if (hep.getPollutant() == Pollutant.PM10) {
                    pollutantChange /= country.getPm10to25Ratio();
                    concentration /= country.getPm10to25Ratio();
                }
                double effectiveChange = Math.max(0, concentration - hep.getCutOff())
                        - Math.max(0, concentration - pollutantChange - hep.getCutOff());
                BetaValue beta = config.getCalculationParametersMap().get(hep)
                        .getBetaValue(config.getCalculationMethod(hep.isMorbidityHEP()), hep.getCutOff());
                ConfidenceValue avoidedFraction = new ConfidenceValue(avoidedFraction(beta.getValue(), effectiveChange),
                        avoidedFraction(beta.getConfidenceLow(), effectiveChange),
                        avoidedFraction(beta.getConfidenceHigh(), effectiveChange));

                BaselineIncidence baseline = config.getBaselineIncidenceForCountryAndHealthEndpoint(country, hep);
                ConfidenceValue cases;
                if (hep.getBaselineType() == BaselineType.AGE_GROUP_SPECIFIC) {
                    cases = new ConfidenceValue(0, 0, 0);
                    List<Double> lifeExpectancy = country.getExpectedLifeYearsRemaining();
                    for (QuinquennialAgeGroup ageGroup : hep.getRelevantAgeGroups()) {
                        ConfidenceValue casesOfGroup = ConfidenceValue.multiplyByConstant(avoidedFraction,
                                ((AgeGroupSpecificBaselineIncidence) baseline).getBaselineIncidence(ageGroup));
                        add(cases, casesOfGroup);
                        if (!hep.isMorbidityHEP()) {
                            int middleAge = (ageGroup.getMinAge() + ageGroup.getMaxAge()) / 2;
                            add(lifeYearsOfCountry.computeIfAbsent(ageGroup, group -> new ConfidenceValue(0, 0, 0)),
                                    ConfidenceValue.multiplyByConstant(casesOfGroup, lifeExpectancy.get(middleAge)));
                        }
                    }
                } else {
                    cases = ConfidenceValue.multiplyByConstant(avoidedFraction, baselineCases(hep, baseline, demographics));
                }
                casesOfCountry.put(hep, cases);
            }
            avoidedCases.put(isoCode, casesOfCountry);
            lifeYearsGained.put(isoCode, lifeYearsOfCountry);
            populations.put(isoCode, demographics.getAllPop());
        }
    }

    private static double avoidedFraction(double beta, double effectiveChange) {
        return 1 - Math.exp(-beta * effectiveChange);
    }

    /**
     * Yearly baseline cases of an endpoint without age groups: simple, unit 0 -> the value; unit u > 0 -> value / u *
     * population of the affected age cohort; share at risk -> share * population; with share at risk -> value * share
     * * population.
     */
    private static double baselineCases(HealthEndpoint hep, BaselineIncidence baseline, DemographicValuesForRegion demographics) {
        AgeGroup cohort = hep.getAffectedAgeCohort().getAgeGroup();
        double population = demographics.getPopulation(cohort.getMinAge(), cohort.getMaxAge());
        switch (hep.getBaselineType()) {
            case PERCENTAGE_OF_POPULATION_AT_RISK:
                return ((PercentageOfPopulationAtRiskBaselineIncidence) baseline).getPercentageOfPopulationpAtRisk() * population;
            case WITH_POPULATION_AT_RISK_PERCENTAGE:
                BaselineIncidenceWithPopulationAtRiskPercentage withShare = (BaselineIncidenceWithPopulationAtRiskPercentage) baseline;
                return withShare.getBaselineValue() * withShare.getPercentageOfPopulationpAtRisk() * population;
            default:
                double value = ((SimpleBaselineIncidence) baseline).getBaselineValue();
                int unit = hep.getIncidenceUnit().getUnit();
                return unit == 0 ? value : value / unit * population;
        }
    }

    private static void add(ConfidenceValue sum, ConfidenceValue addend) {
        sum.setValue(sum.getValue() + addend.getValue());
        sum.setConfidenceLow(sum.getConfidenceLow() + addend.getConfidenceLow());
        sum.setConfidenceHigh(sum.getConfidenceHigh() + addend.getConfidenceHigh());
    }

    private double rateFactor(Region region, boolean asRates) {
        return asRates ? RATE_POPULATION / populations.get(region.getISOCode()) : 1;
    }

    /** Avoided cases of the endpoint in the region, absolute or per 100 000 of the region's whole population. */
    public ConfidenceValue getHealthBenefitResultsForRegionAndHealthEndpoint(Region region, HealthEndpoint hep, boolean asRates) {
        return ConfidenceValue.multiplyByConstant(avoidedCases.get(region.getISOCode()).get(hep), rateFactor(region, asRates));
    }

    /** Avoided cases per endpoint in the region, absolute or per 100 000 of the region's whole population. */
    public Map<HealthEndpoint, ConfidenceValue> getHealthBenefitResultsForRegion(Region region, boolean asRates) {
        Map<HealthEndpoint, ConfidenceValue> result = new LinkedHashMap<>();
        for (HealthEndpoint hep : avoidedCases.get(region.getISOCode()).keySet()) {
            result.put(hep, getHealthBenefitResultsForRegionAndHealthEndpoint(region, hep, asRates));
        }
        return result;
    }

    /** Life years gained in the age group of the region; 0 for a group without avoided deaths. */
    public double getLifeYearsGained(Region region, QuinquennialAgeGroup ageGroup, Confidence confidence) {
        ConfidenceValue result = lifeYearsGained.get(region.getISOCode()).get(ageGroup);
        return result == null ? 0 : result.getConfidenceValue(confidence);
    }

    /** Life years gained in the region: the sum over its age groups. */
    public ConfidenceValue getLifeYearsGained(Region region) {
        ConfidenceValue result = new ConfidenceValue(0, 0, 0);
        for (ConfidenceValue lifeYearsOfGroup : lifeYearsGained.get(region.getISOCode()).values()) {
            add(result, lifeYearsOfGroup);
        }
        return result;
    }
}
