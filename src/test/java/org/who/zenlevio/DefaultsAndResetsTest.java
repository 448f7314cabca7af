/*
 * Tests ProjectManager's reset and default methods on analyses created for Germany from the
 * DefaultValueService countries. Several tests record default values, edit the analysis, call one
 * reset, and check that it restores what it names and leaves other edits in place. Other tests
 * check that default baselines are built anew on each request, and that edits made in one analysis
 * do not appear in an analysis created afterwards. A last test covers the display name of the
 * "other" country.
 */
package org.who.zenlevio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.who.zenlevio.model.UnitHealthCosts.UnitHealthCostType;
import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.calculation.configuration.CalculationConfiguration;
import org.who.zenlevio.model.calculation.configuration.EconomicCalculationConfiguration;
import org.who.zenlevio.model.calculation.configuration.economic.CostDistributionParameters;
import org.who.zenlevio.model.countries.SingleCountryRegion;
import org.who.zenlevio.model.entities.BetaBasedCalculationParameters;
import org.who.zenlevio.model.entities.HealthEndpoint;
import org.who.zenlevio.model.entities.baselines.AgeGroupSpecificBaselineIncidence;
import org.who.zenlevio.model.entities.baselines.BaselineIncidence;
import org.who.zenlevio.model.entities.demographics.QuinquennialAgeGroup;
import org.who.zenlevio.model.enumerator.BaselineType;
import org.who.zenlevio.model.enumerator.Pollutant;
import org.who.zenlevio.model.enumerator.WHORegion;
import org.who.zenlevio.model.helpers.CountryAndHealthEndpoint;
import org.who.zenlevio.model.helpers.RelativeRiskValue;
import org.who.zenlevio.service.DefaultValueService;

class DefaultsAndResetsTest {

    /**
     * The single ProjectManager instance is shared by every test; each test still builds its own
     * analysis through it.
     */
    private static final ProjectManager PROJECT_MANAGER = ProjectManager.getInstance();

    /**
     * Looks up the country by its exact ISO code; orElseThrow fails the test when the code is not
     * among the available countries.
     */
    private static SingleCountryRegion freshCountry(String isoCode) {
        return DefaultValueService.getInstance().getAvailableCountries().stream()
                .filter(country -> country.getISOCode().equals(isoCode)).findFirst().orElseThrow();
    }

    private static ZenleVioAnalysis analysis() {
        // Every analysis here has just one country, which lets country() take the first entry.
        return PROJECT_MANAGER.createAnalysis(freshCountry("DEU"));
    }

    private static SingleCountryRegion country(ZenleVioAnalysis analysis) {
        return analysis.getConsideredRegionsForAnalysis().getCountries().get(0);
    }

    private static HealthEndpoint endpoint(ZenleVioAnalysis analysis, BaselineType type) {
        // Takes the first endpoint of the given baseline type, in the configuration's order; a
        // NoSuchElementException fails the test when there is none.
        return analysis.getCalcConfig().getHeps().stream().filter(hep -> hep.getBaselineType() == type).findFirst().orElseThrow();
    }

    private static double meanRelativeRisk(ZenleVioAnalysis analysis, HealthEndpoint hep) {
        return analysis.getCalcConfig().getCalculationParametersMap().get(hep).getRelativeRisk().getValue();
    }

    private static void editRelativeRisk(ZenleVioAnalysis analysis, HealthEndpoint hep) {
        // Sets a mean relative risk of 2, bounded by 1.5 and 2.5, so a later assertion of 2 shows
        // that a reset left this endpoint alone.
        analysis.getCalcConfig().getCalculationParametersMap().put(hep,
                new BetaBasedCalculationParameters(new RelativeRiskValue(2, 1.5, 2.5), 10));
    }

    @Test
    void pmRatioAndUrbanAdjustmentResetsRestoreOnlyWhatTheyName() {
        ZenleVioAnalysis analysis = analysis();
        SingleCountryRegion country = country(analysis);
        double defaultRatio = country.getPm10to25Ratio();
        double defaultCoefficient = country.getUrbanAdjustmentCoefficient();
        country.setPm10to25Ratio(0.11);
        country.setUrbanAdjustmentCoefficient(3.3);

        // The PM ratio reset must restore the ratio and still leave the edited coefficient at 3.3.
        PROJECT_MANAGER.resetPMRatios(analysis);
        assertEquals(defaultRatio, country.getPm10to25Ratio());
        assertEquals(3.3, country.getUrbanAdjustmentCoefficient());

        PROJECT_MANAGER.resetUrbanAdjustmentCoefficient(analysis);
        assertEquals(defaultCoefficient, country.getUrbanAdjustmentCoefficient());
    }

    @Test
    void relativeRiskResetsRestoreOneOrAllEndpoints() {
        ZenleVioAnalysis analysis = analysis();
        HealthEndpoint mortality = endpoint(analysis, BaselineType.AGE_GROUP_SPECIFIC);
        HealthEndpoint morbidity = endpoint(analysis, BaselineType.SIMPLE);
        double defaultMortalityRr = meanRelativeRisk(analysis, mortality);
        double defaultMorbidityRr = meanRelativeRisk(analysis, morbidity);
        editRelativeRisk(analysis, mortality);
        editRelativeRisk(analysis, morbidity);

        // Resets only the mortality endpoint; the morbidity endpoint keeps its edited mean of 2.
        PROJECT_MANAGER.resetBetaBasedRelativeRisk(analysis, mortality);
        assertEquals(defaultMortalityRr, meanRelativeRisk(analysis, mortality));
        assertEquals(2, meanRelativeRisk(analysis, morbidity));

        // The reset of all endpoints restores morbidity as well; mortality was already back to its
        // default.
        PROJECT_MANAGER.resetBetaBasedRelativeRisks(analysis);
        assertEquals(defaultMorbidityRr, meanRelativeRisk(analysis, morbidity));
    }

    @Test
    void unitCostResetRestoresOnlyItsCountryAndType() {
        ZenleVioAnalysis analysis = analysis();
        SingleCountryRegion country = country(analysis);
        EconomicCalculationConfiguration config = analysis.getEconomicCalculationConfiguration();
        // Copying the types into a list fixes an order for get(0) and get(1); the test needs at
        // least two cost types.
        List<UnitHealthCostType> types = List.copyOf(analysis.getCalcConfig().getUnitHealthCostTypes());
        double defaultLower = config.getCostDistributionParameters(country, types.get(0)).getLowerValue();
        config.setCostDistrubutionParameters(new CostDistributionParameters(1, 2), country, types.get(0));
        config.setCostDistrubutionParameters(new CostDistributionParameters(1, 2), country, types.get(1));

        // Only the first type is reset, so the second keeps the edited lower value of 1.
        PROJECT_MANAGER.resetUnitCostParameters(analysis, country, types.get(0));

        assertEquals(defaultLower, config.getCostDistributionParameters(country, types.get(0)).getLowerValue());
        assertEquals(1, config.getCostDistributionParameters(country, types.get(1)).getLowerValue());
    }

    @Test
    void defaultBaselinesAreNewObjectsEachTime() {
        ZenleVioAnalysis analysis = analysis();
        SingleCountryRegion country = country(analysis);
        HealthEndpoint mortality = endpoint(analysis, BaselineType.AGE_GROUP_SPECIFIC);
        QuinquennialAgeGroup ageGroup = mortality.getRelevantAgeGroups().get(0);
        CountryAndHealthEndpoint key = new CountryAndHealthEndpoint(country, mortality);
        // The default value is read from the fresh analysis before anything is edited.
        double defaultValue = ((AgeGroupSpecificBaselineIncidence) analysis.getCalcConfig()
                .getBaselineIncidenceForCountryAndHealthEndpoint(country, mortality)).getBaselineIncidence(ageGroup);

        Map<CountryAndHealthEndpoint, BaselineIncidence> defaults =
                PROJECT_MANAGER.getDefaultBaselinesForCountriesAndHealtheEndpoints(List.of(country), List.of(mortality));
        ((AgeGroupSpecificBaselineIncidence) defaults.get(key)).setNewValueForAgeGroup(ageGroup, 1);

        BaselineIncidence again = PROJECT_MANAGER.getDefaultBaselinesForCountriesAndHealtheEndpoints(List.of(country), List.of(mortality)).get(key);
        assertEquals(defaultValue, ((AgeGroupSpecificBaselineIncidence) again).getBaselineIncidence(ageGroup));
    }

    @Test
    void editsInOneAnalysisLeaveTheDefaultsOfTheNextUntouched() {
        ZenleVioAnalysis first = analysis();
        SingleCountryRegion country = country(first);
        CalculationConfiguration config = first.getCalcConfig();
        HealthEndpoint mortality = endpoint(first, BaselineType.AGE_GROUP_SPECIFIC);
        QuinquennialAgeGroup ageGroup = mortality.getRelevantAgeGroups().get(0);
        UnitHealthCostType type = mortality.getUnitCostType();
        // Records every value below before any edit, so the assertions on the next analysis
        // compare against the defaults.
        double population = country.getDemographics2030().getAgeGroupWithMinAge(30).getPopulation();
        double relativeRisk = meanRelativeRisk(first, mortality);
        double baseline = ((AgeGroupSpecificBaselineIncidence) config.getBaselineIncidenceForCountryAndHealthEndpoint(country, mortality))
                .getBaselineIncidence(ageGroup);
        double reduction = first.getEmissionReductions2030().getEmissionReduction("DEU", Pollutant.SO2);
        double lowerCost = first.getEconomicCalculationConfiguration().getCostDistributionParameters(country, type).getLowerValue();
        double priceLevelRatio = country.getPriceLevelRatio();
        double lifeExpectancy = country.getExpectedLifeYearsRemaining().get(0);

        country.getDemographics2030().getAgeGroupWithMinAge(30).setPopulation(1d);
        // Recomputes life expectancy from the edited population, so the edit reaches a derived
        // value as well.
        country.recalculateExpectedLifeYears();
        editRelativeRisk(first, mortality);
        ((AgeGroupSpecificBaselineIncidence) config.getBaselineIncidenceForCountryAndHealthEndpoint(country, mortality))
                .setNewValueForAgeGroup(ageGroup, 0);
        first.getEmissionReductions2030().setEmissionReduction("DEU", Pollutant.SO2, 999d);
        first.getEconomicCalculationConfiguration().setCostDistrubutionParameters(new CostDistributionParameters(1, 2), country, type);
        country.setPriceLevelRatio(9d);

        // Created after all the edits; it must start from the untouched defaults.
        ZenleVioAnalysis next = analysis();
        SingleCountryRegion nextCountry = country(next);
        assertEquals(population, nextCountry.getDemographics2030().getAgeGroupWithMinAge(30).getPopulation());
        // Checks that the edit changed the first analysis' country, so the next assertion really
        // shows that the new country stayed at the default.
        assertNotEquals(lifeExpectancy, country.getExpectedLifeYearsRemaining().get(0));
        assertEquals(lifeExpectancy, nextCountry.getExpectedLifeYearsRemaining().get(0));
        // Looks up the next analysis' parameters with the endpoint object of the first analysis,
        // so the map must find it, either as the same object or as an equal key.
        assertEquals(relativeRisk, meanRelativeRisk(next, mortality));
        assertEquals(baseline, ((AgeGroupSpecificBaselineIncidence) next.getCalcConfig()
                .getBaselineIncidenceForCountryAndHealthEndpoint(nextCountry, mortality)).getBaselineIncidence(ageGroup));
        assertEquals(reduction, next.getEmissionReductions2030().getEmissionReduction("DEU", Pollutant.SO2));
        assertEquals(lowerCost, next.getEconomicCalculationConfiguration().getCostDistributionParameters(nextCountry, type).getLowerValue());
        assertEquals(priceLevelRatio, nextCountry.getPriceLevelRatio());
    }

    @Test
    void otherCountryTakesTheTypedNameAsDisplayName() {
        SingleCountryRegion other = SingleCountryRegion.createOtherCountry();
        String defaultName = other.getDisplayName();

        // Adds a display name for the language of the current locale only.
        other.getCountryData().addLocaleTodisplayName(PROJECT_MANAGER.getCurrentLocale().getLanguage(), "Atlantis");

        assertEquals("UNK", other.getISOCode());
        assertEquals(WHORegion.NONE, other.getCountryData().getWHO_Region());
        assertEquals("Atlantis", other.getDisplayName());
        // A newly created other country still has the default name, so the name added above stays
        // with that one object.
        assertEquals(defaultName, SingleCountryRegion.createOtherCountry().getDisplayName());
    }
}
