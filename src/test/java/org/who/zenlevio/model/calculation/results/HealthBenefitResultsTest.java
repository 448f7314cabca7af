/*
 * Checks the avoided cases that HealthBenefitResults derives for each baseline type, the limits on
 * the concentration change, the method switch, rates per 100 000 and life years gained. Each case
 * builds one analysis with CalculationFixture, runs a CalculationResult from 2030 to 2030 and
 * reads one endpoint's result. With RR 1.1 per 10 µg/m³ and a change of 2, the avoided fraction is
 * 1 - 1.1^-0.2 ≈ 0.018882, so most expected values are a baseline case count times this fraction.
 */
package org.who.zenlevio.model.calculation.results;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.who.zenlevio.model.countries.SingleCountryRegion;
import org.who.zenlevio.model.entities.ConcentrationValue;
import org.who.zenlevio.model.entities.HealthEndpoint;
import org.who.zenlevio.model.entities.baselines.AgeGroupSpecificBaselineIncidence;
import org.who.zenlevio.model.entities.baselines.BaselineIncidence;
import org.who.zenlevio.model.entities.baselines.BaselineIncidenceWithPopulationAtRiskPercentage;
import org.who.zenlevio.model.entities.baselines.PercentageOfPopulationAtRiskBaselineIncidence;
import org.who.zenlevio.model.entities.baselines.SimpleBaselineIncidence;
import org.who.zenlevio.model.entities.demographics.QuinquennialAgeGroup;
import org.who.zenlevio.model.enumerator.AgeCohort;
import org.who.zenlevio.model.enumerator.BaselineType;
import org.who.zenlevio.model.enumerator.CalculationMethod;
import org.who.zenlevio.model.enumerator.Confidence;
import org.who.zenlevio.model.enumerator.IncidenceUnit;
import org.who.zenlevio.model.enumerator.Pollutant;
import org.who.zenlevio.model.enumerator.PollutantConcentrationUnit;
import org.who.zenlevio.model.helpers.ConfidenceValue;

/**
 * Fixture: RR 1.1 (1.05 - 1.2) per 10 µg/m³, PM2.5 BAU 20, change 2 -> AF = 1 - RR^-0.2; 1000 people per age group.
 */
class HealthBenefitResultsTest {

    /**
     * Morbidity endpoint over all ages with a plain yearly case count.
     */
    private static final HealthEndpoint YEARLY_CASES = CalculationFixture.endpoint("HealthEndPoint.HospAdmResp", true,
            AgeCohort.ALL_AGES, BaselineType.SIMPLE, IncidenceUnit.YearlyCases);
    /**
     * Mortality endpoint (morbidity false) for ages 30 and over, with deaths given per age group;
     * the life-year test depends on it.
     */
    private static final HealthEndpoint DEATHS = CalculationFixture.endpoint("HealthEndPoint.MortNatCaus30Plus", false,
            AgeCohort.ADULTS_30_PLUS, BaselineType.AGE_GROUP_SPECIFIC, IncidenceUnit.YearlyCases);

    /**
     * Runs the full calculation for one endpoint and returns its absolute avoided cases (false),
     * not the rate.
     */
    private static ConfidenceValue avoidedCases(SingleCountryRegion country, double change, HealthEndpoint hep,
            BaselineIncidence baseline) {
        HealthBenefitResults results = new CalculationResult(CalculationFixture.analysis(country, change, Map.of(hep, baseline)),
                2030, 2030).getHealthBenefitResults();
        return results.getHealthBenefitResultsForRegionAndHealthEndpoint(country, hep, false);
    }

    /**
     * Shortcut for the fixture country and a change of 2 that returns only the central value.
     */
    private static double avoidedCases(HealthEndpoint hep, BaselineIncidence baseline) {
        return avoidedCases(CalculationFixture.country(), 2, hep, baseline).getValue();
    }

    /**
     * Only two age groups have deaths, 10 in 30-34 and 100 in 95+; no other group is set.
     */
    private static AgeGroupSpecificBaselineIncidence deaths30To34And95Plus() {
        AgeGroupSpecificBaselineIncidence result = new AgeGroupSpecificBaselineIncidence(IncidenceUnit.YearlyCases);
        result.setBaselineForAgeGroup(new QuinquennialAgeGroup(30, 34), 10.0);
        result.setBaselineForAgeGroup(new QuinquennialAgeGroup(95, 120), 100.0);
        return result;
    }

    @Test
    void simpleYearlyCasesWithLowMeanHighFromTheRelativeRisks() {
        ConfidenceValue cases = avoidedCases(CalculationFixture.country(), 2, YEARLY_CASES,
                new SimpleBaselineIncidence(IncidenceUnit.YearlyCases, 5000));

        // The low bound uses 1.05: 1 - 1.05^-0.2 ≈ 0.0097106, times 5000 ≈ 48.55. The high bound
        // uses 1.2: 1 - 1.2^-0.2 ≈ 0.035807, times 5000 ≈ 179.04.
        assertEquals(48.552889, cases.getConfidenceLow(), 1e-6);
        assertEquals(94.407521, cases.getValue(), 1e-6);
        assertEquals(179.037480, cases.getConfidenceHigh(), 1e-6);
    }

    @Test
    void simpleRatePerUnitAppliesToThePopulationOfTheAgeCohort() {
        HealthEndpoint hep = CalculationFixture.endpoint("HealthEndPoint.IncChronBronch", true, AgeCohort.ADULTS_30_PLUS,
                BaselineType.SIMPLE, IncidenceUnit.Per1000);

        // 4 per 1000 of 14 000 people aged 30+ = 56 cases
        assertEquals(1.057364, avoidedCases(hep, new SimpleBaselineIncidence(IncidenceUnit.Per1000, 4)), 1e-6);
    }

    @Test
    void ageGroupSpecificDeathsAddUpOverTheRelevantGroups() {
        // 10 + 100 deaths
        assertEquals(2.076965, avoidedCases(DEATHS, deaths30To34And95Plus()), 1e-6);
    }

    @Test
    void shareAtRiskOfTheAgeCohort() {
        HealthEndpoint hep = CalculationFixture.endpoint("HealthEndPoint.PrevBronchChild", true, AgeCohort.CHILDREN_5_19,
                BaselineType.PERCENTAGE_OF_POPULATION_AT_RISK, IncidenceUnit.PerChildWithChronicBronchitis);

        // 20% of 3000 children = 600 cases
        assertEquals(11.328903, avoidedCases(hep,
                new PercentageOfPopulationAtRiskBaselineIncidence(IncidenceUnit.PerChildWithChronicBronchitis, 0.2)), 1e-6);
    }

    @Test
    void valuePerPersonAtRiskTimesShareOfTheAgeCohort() {
        HealthEndpoint hep = CalculationFixture.endpoint("HealthEndPoint.WorkDaysLost", true, AgeCohort.ADULTS_20_64,
                BaselineType.WITH_POPULATION_AT_RISK_PERCENTAGE, IncidenceUnit.PerEmployedPerson);

        // 10 days * 50% of 9000 people aged 20-64 = 45 000 days
        assertEquals(849.667692, avoidedCases(hep,
                new BaselineIncidenceWithPopulationAtRiskPercentage(IncidenceUnit.PerEmployedPerson, 10, 0.5)), 1e-6);
    }

    @Test
    void concentrationCannotFallBelowZero() {
        SingleCountryRegion country = CalculationFixture.country();
        // A BAU of 1.5 is below the change of 2, so without the limit the concentration would drop
        // to -0.5.
        country.setPm25BAUConcentration(new ConcentrationValue(1.5, PollutantConcentrationUnit.MGM3, true));

        // effective change 1.5, not 2: 5000 * (1 - 1.1^-0.15)
        assertEquals(70.974085, avoidedCases(country, 2, YEARLY_CASES,
                new SimpleBaselineIncidence(IncidenceUnit.YearlyCases, 5000)).getValue(), 1e-6);
    }

    @Test
    void onlyTheChangeAboveTheCutOffCounts() {
        SimpleBaselineIncidence baseline = new SimpleBaselineIncidence(IncidenceUnit.YearlyCases, 5000);
        HealthEndpoint cutOff19 = CalculationFixture.endpoint("HealthEndPoint.HospAdmResp", true, Pollutant.PM25, 19,
                AgeCohort.ALL_AGES, BaselineType.SIMPLE, IncidenceUnit.YearlyCases);
        HealthEndpoint cutOff25 = CalculationFixture.endpoint("HealthEndPoint.HospAdmResp", true, Pollutant.PM25, 25,
                AgeCohort.ALL_AGES, BaselineType.SIMPLE, IncidenceUnit.YearlyCases);

        // 20 -> 18 with cut-off 19: effective change 1
        assertEquals(47.428709, avoidedCases(cutOff19, baseline), 1e-6);
        // With cut-off 25, both 20 and 18 lie below it, so nothing of the change counts and the
        // result must be exactly zero.
        assertEquals(0, avoidedCases(cutOff25, baseline), 1e-12);
    }

    @Test
    void pm10ChangeAndConcentrationAreThePM25OnesDividedByTheRatio() {
        HealthEndpoint hep = CalculationFixture.endpoint("HealthEndPoint.IncChronBronch", true, Pollutant.PM10, 35,
                AgeCohort.ALL_AGES, BaselineType.SIMPLE, IncidenceUnit.YearlyCases);

        // ratio 0.5: PM10 40 -> 36 with cut-off 35: effective change 5 - 1 = 4
        assertEquals(187.032487, avoidedCases(hep, new SimpleBaselineIncidence(IncidenceUnit.YearlyCases, 5000)), 1e-6);
    }

    @Test
    void methodNoneGivesNoBenefit() {
        SingleCountryRegion country = CalculationFixture.country();
        Map<HealthEndpoint, BaselineIncidence> baselines = new LinkedHashMap<>();
        baselines.put(YEARLY_CASES, new SimpleBaselineIncidence(IncidenceUnit.YearlyCases, 5000));
        baselines.put(DEATHS, deaths30To34And95Plus());
        HealthBenefitResults results = new CalculationResult(
                CalculationFixture.analysis(country, 2, baselines, CalculationMethod.NONE), 2030, 2030).getHealthBenefitResults();

        // YEARLY_CASES is a morbidity endpoint, so method NONE leaves it with zero.
        assertEquals(0, results.getHealthBenefitResultsForRegionAndHealthEndpoint(country, YEARLY_CASES, false).getValue(), 1e-12);
        // The mortality endpoint keeps the same value as in the age-group test.
        assertEquals(2.076965, results.getHealthBenefitResultsForRegionAndHealthEndpoint(country, DEATHS, false).getValue(), 1e-6);
    }

    @Test
    void ratesArePer100000OfTheWholePopulation() {
        SingleCountryRegion country = CalculationFixture.country();
        HealthBenefitResults results = new CalculationResult(CalculationFixture.analysis(country, 2,
                Map.of(YEARLY_CASES, new SimpleBaselineIncidence(IncidenceUnit.YearlyCases, 5000))), 2030, 2030)
                .getHealthBenefitResults();

        // 20 000 people: rate = 5 * cases
        ConfidenceValue rate = results.getHealthBenefitResultsForRegion(country, true).get(YEARLY_CASES);
        // A rate is cases per 100 000 of the 20 000 people, so each bound is 100 000 / 20 000 = 5
        // times the case count; the looser tolerance allows for the 1e-6 rounding of the case
        // values times 5.
        assertEquals(5 * 48.552889, rate.getConfidenceLow(), 1e-5);
        assertEquals(5 * 94.407521, rate.getValue(), 1e-5);
        assertEquals(5 * 179.037480, rate.getConfidenceHigh(), 1e-5);
    }

    @Test
    void lifeYearsPerAgeGroupAreDeathsTimesLifeExpectancyAtTheMiddleAgeAndAddUpToTheTotal() {
        SingleCountryRegion country = CalculationFixture.country();
        HealthBenefitResults results = new CalculationResult(CalculationFixture.analysis(country, 2,
                Map.of(DEATHS, deaths30To34And95Plus())), 2030, 2030).getHealthBenefitResults();
        // The same fraction, ≈ 0.018882, as in the other tests.
        double avoidedFraction = 1 - Math.pow(1.1, -0.2);
        // Life expectancy is looked up by whole age at the middle of the group: 32 for 30-34, and
        // 107 for 95-120, whose midpoint 107.5 is cut to an integer.
        double group30 = 10 * avoidedFraction * country.getExpectedLifeYearsRemaining().get(32);
        double group95 = 100 * avoidedFraction * country.getExpectedLifeYearsRemaining().get(107);

        assertEquals(group30, results.getLifeYearsGained(country, new QuinquennialAgeGroup(30, 34), Confidence.MEAN), 1e-9);
        assertEquals(group95, results.getLifeYearsGained(country, new QuinquennialAgeGroup(95, 120), Confidence.MEAN), 1e-9);
        // A group without deaths gains no life years.
        assertEquals(0, results.getLifeYearsGained(country, new QuinquennialAgeGroup(35, 39), Confidence.MEAN), 1e-12);
        ConfidenceValue total = results.getLifeYearsGained(country);
        assertEquals(group30 + group95, total.getValue(), 1e-9);
        double low = 0;
        double high = 0;
        // Adds the low and high bounds group by group; the total's bounds must equal these sums.
        for (QuinquennialAgeGroup ageGroup : country.getDemographics2030().getAgeGroups()) {
            low += results.getLifeYearsGained(country, ageGroup, Confidence.LOW);
            high += results.getLifeYearsGained(country, ageGroup, Confidence.HIGH);
        }
        assertEquals(low, total.getConfidenceLow(), 1e-9);
        assertEquals(high, total.getConfidenceHigh(), 1e-9);
    }
}
