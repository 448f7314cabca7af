/*
 * Builds the shared test country and a complete ZenleVioAnalysis around it for the calculation
 * result tests. country() supplies demographics, BAU concentration and emission coefficients, and
 * endpoint() makes health endpoints that all use one unit cost type. analysis() ties a country, a
 * PM2.5 change and one baseline per endpoint into calculation and economic configurations plus
 * emission reductions. Tests call country(), may adjust it, pass it to analysis() and wrap the
 * result in a CalculationResult.
 */
package org.who.zenlevio.model.calculation.results;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.who.zenlevio.model.UnitHealthCosts.UnitHealthCostType;
import org.who.zenlevio.model.analysis.EmissionReductions;
import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.calculation.configuration.CalculationConfiguration;
import org.who.zenlevio.model.calculation.configuration.EconomicCalculationConfiguration;
import org.who.zenlevio.model.calculation.configuration.economic.CostDistributionParameters;
import org.who.zenlevio.model.countries.ConsideredRegions;
import org.who.zenlevio.model.countries.CountryData;
import org.who.zenlevio.model.countries.SingleCountryRegion;
import org.who.zenlevio.model.entities.BetaBasedCalculationParameters;
import org.who.zenlevio.model.entities.ConcentrationValue;
import org.who.zenlevio.model.entities.HealthEndpoint;
import org.who.zenlevio.model.entities.baselines.BaselineIncidence;
import org.who.zenlevio.model.entities.demographics.AgeGroup;
import org.who.zenlevio.model.entities.demographics.DemographicValuesForRegion;
import org.who.zenlevio.model.entities.demographics.QuinquennialAgeGroup;
import org.who.zenlevio.model.enumerator.AgeCohort;
import org.who.zenlevio.model.enumerator.AnalysisType;
import org.who.zenlevio.model.enumerator.BaselineType;
import org.who.zenlevio.model.enumerator.CalculationMethod;
import org.who.zenlevio.model.enumerator.EconomicCostDistributionType;
import org.who.zenlevio.model.enumerator.IncidenceUnit;
import org.who.zenlevio.model.enumerator.Pollutant;
import org.who.zenlevio.model.enumerator.PollutantConcentrationUnit;
import org.who.zenlevio.model.enumerator.WHORegion;
import org.who.zenlevio.model.helpers.CountryAndHealthEndpoint;
import org.who.zenlevio.model.helpers.RelativeRiskValue;

/**
 * A small test country and analysis: 20 age groups of 1000 people and 10 deaths (20 000 people), PM2.5/PM10 ratio
 * 0.5, business-as-usual PM2.5 20 µg/m³, only SO2 counts (1 µg/m³ per kt, so the SO2 reduction is the PM2.5 change);
 * every endpoint has RR 1.1 (1.05 - 1.2) per 10 µg/m³ and the unit cost 100 / 200 / 300 (triangular, price level 1),
 * discount rate 5%.
 */
public final class CalculationFixture {

    /**
     * Code of the test country; analysis() records the emission reduction under this same code,
     * and tests look results up by it.
     */
    public static final String ISO = "TST";
    public static final String COUNTRY_NAME = "Testland";

    /**
     * Only static factories are used, so no instance is ever made.
     */
    private CalculationFixture() {
    }

    /**
     * Each call returns a new country, so a test may change its concentration or coefficients
     * without affecting other tests.
     */
    public static SingleCountryRegion country() {
        List<QuinquennialAgeGroup> ageGroups = new ArrayList<>();
        // Ages 0, 5, ..., 95 give twenty groups; each spans five years except the last, which runs
        // up to AgeGroup.MAX_AGE.
        for (int minAge = 0; minAge <= 95; minAge += 5) {
            ageGroups.add(new QuinquennialAgeGroup(minAge, minAge == 95 ? AgeGroup.MAX_AGE : minAge + 4, 1000, 10));
        }
        CountryData countryData = new CountryData(WHORegion.EUR);
        countryData.addLocaleTodisplayName("en", COUNTRY_NAME);
        SingleCountryRegion result = new SingleCountryRegion(ISO, countryData, new DemographicValuesForRegion(ageGroups));
        // With ratio 0.5 the PM10 values the tests expect are twice the PM2.5 ones, for example a
        // BAU of 40 from 20.
        result.setPm10to25Ratio(0.5);
        result.setUrbanAdjustmentCoefficient(1.0);
        result.setPriceLevelRatio(1.0);
        result.setPm25BAUConcentration(new ConcentrationValue(20, PollutantConcentrationUnit.MGM3, true));
        // Every emitted pollutant gets coefficient 0 except SO2, which gets 1. An SO2 reduction of
        // x therefore gives a PM2.5 change of exactly x, and other reductions add nothing unless a
        // test sets their coefficients.
        for (Pollutant pollutant : Pollutant.EMITTED) {
            result.setEmissionCoefficient(pollutant, pollutant == Pollutant.SO2 ? 1.0 : 0.0);
        }
        return result;
    }

    /** A PM2.5 endpoint without cut-off. */
    public static HealthEndpoint endpoint(String name, boolean morbidity, AgeCohort cohort, BaselineType baselineType,
            IncidenceUnit unit) {
        // With cut-off 0 the whole change counts, because the concentration never falls below
        // zero.
        return endpoint(name, morbidity, Pollutant.PM25, 0, cohort, baselineType, unit);
    }

    public static HealthEndpoint endpoint(String name, boolean morbidity, Pollutant pollutant, double cutOff,
            AgeCohort cohort, BaselineType baselineType, IncidenceUnit unit) {
        // Every endpoint uses HOSPITAL_ADMISSION as its unit cost type, so all endpoints of one
        // analysis share the same unit cost.
        return new HealthEndpoint(name, 1, morbidity, pollutant, cutOff, cohort, baselineType, unit,
                UnitHealthCostType.HOSPITAL_ADMISSION);
    }

    /** The analysis of the country with the endpoints and baselines, the log-linear method and a PM2.5 change. */
    public static ZenleVioAnalysis analysis(SingleCountryRegion country, double pm25Change,
            Map<HealthEndpoint, BaselineIncidence> baselines) {
        return analysis(country, pm25Change, baselines, CalculationMethod.LOG_LINEAR);
    }

    public static ZenleVioAnalysis analysis(SingleCountryRegion country, double pm25Change,
            Map<HealthEndpoint, BaselineIncidence> baselines, CalculationMethod morbidityMethod) {
        // The endpoints considered are exactly the keys of baselines, so an empty map gives an
        // analysis without endpoints, which is enough for the concentration tests. The morbidity
        // method comes from the argument; the other method is always log-linear.
        CalculationConfiguration config = new CalculationConfiguration(baselines.keySet(), morbidityMethod,
                CalculationMethod.LOG_LINEAR);
        // Triangular costs with a 5% discount rate.
        EconomicCalculationConfiguration economics = new EconomicCalculationConfiguration(
                EconomicCostDistributionType.TRIANGULAR, 0.05, 2020);
        // Each endpoint gets the same relative risk per 10 µg/m³ and its own baseline, keyed by
        // country and endpoint.
        for (Map.Entry<HealthEndpoint, BaselineIncidence> entry : baselines.entrySet()) {
            HealthEndpoint hep = entry.getKey();
            config.getCalculationParametersMap().put(hep,
                    new BetaBasedCalculationParameters(new RelativeRiskValue(1.1, 1.05, 1.2), 10));
            config.getBaselineValues().putBaseline(new CountryAndHealthEndpoint(country, hep),
                    entry.getValue());
            // The parameters are stored under the endpoint's cost type. Every fixture endpoint
            // shares one type, so later iterations set the same values again.
            economics.setCostDistrubutionParameters(new CostDistributionParameters(100, 300), country, hep.getUnitCostType());
        }
        config.setEconomicCalculationConfiguration(economics);
        EmissionReductions reductions = new EmissionReductions();
        // Because SO2 has coefficient 1, this reduction is the PM2.5 change. Tests that need other
        // pollutants add them later to this same EmissionReductions through the analysis.
        reductions.setEmissionReduction(ISO, Pollutant.SO2, pm25Change);
        // Single-country analysis whose considered regions hold only this country.
        return new ZenleVioAnalysis(AnalysisType.SINGLE_COUNTRY, new ConsideredRegions(List.of(country)), config, reductions);
    }
}
