/*
 * Loads a UTF-8 properties file of shipped defaults once, through a lazily created singleton, and
 * builds model objects from its keys on each call. The constructor reads the file and turns the
 * comma-separated id list under "endpoints" into HealthEndpoint objects, numbered from 1 in list
 * order, and keeps a map from each endpoint back to its id. The relative-risk and baseline getters
 * compose keys from that id, and the country getters compose them from an ISO code. All lookups go
 * through value, which trims the text and throws IllegalStateException for a missing key; number,
 * numbers and list parse on top of it.
 */
package org.who.zenlevio.service;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.who.zenlevio.model.UnitHealthCosts.UnitHealthCostType;
import org.who.zenlevio.model.calculation.configuration.economic.CostDistributionParameters;
import org.who.zenlevio.model.countries.CountryData;
import org.who.zenlevio.model.countries.SingleCountryRegion;
import org.who.zenlevio.model.entities.BetaBasedCalculationParameters;
import org.who.zenlevio.model.entities.ConcentrationValue;
import org.who.zenlevio.model.entities.HealthEndpoint;
import org.who.zenlevio.model.entities.baselines.AgeGroupSpecificBaselineIncidence;
import org.who.zenlevio.model.entities.baselines.BaselineIncidence;
import org.who.zenlevio.model.entities.baselines.BaselineIncidenceWithPopulationAtRiskPercentage;
import org.who.zenlevio.model.entities.baselines.PercentageOfPopulationAtRiskBaselineIncidence;
import org.who.zenlevio.model.entities.baselines.SimpleBaselineIncidence;
import org.who.zenlevio.model.entities.demographics.AgeGroup;
import org.who.zenlevio.model.entities.demographics.DemographicValuesForRegion;
import org.who.zenlevio.model.entities.demographics.QuinquennialAgeGroup;
import org.who.zenlevio.model.enumerator.AgeCohort;
import org.who.zenlevio.model.enumerator.BaselineType;
import org.who.zenlevio.model.enumerator.EconomicCostDistributionType;
import org.who.zenlevio.model.enumerator.IncidenceUnit;
import org.who.zenlevio.model.enumerator.Pollutant;
import org.who.zenlevio.model.enumerator.PollutantConcentrationUnit;
import org.who.zenlevio.model.enumerator.WHORegion;
import org.who.zenlevio.model.helpers.RelativeRiskValue;

/**
 * The shipped default values (zenlevio-defaults.properties beside this class). Every getter returns new
 * objects, so that edits in an analysis never change the defaults.
 */
public final class DefaultValueService {

    /**
     * The name is relative, so Class.getResourceAsStream resolves it in the package folder of this
     * class.
     */
    private static final String DEFAULTS_FILE = "zenlevio-defaults.properties";
    /**
     * Each endpoint's name is this prefix plus its id in the file, e.g. id "abc" gives
     * "HealthEndPoint.abc".
     */
    private static final String HEALTH_ENDPOINT_KEY_PREFIX = "HealthEndPoint.";
    /**
     * Five-year groups from 0-4 up to 95 and above; the population and deaths lists of every
     * country must have exactly this many values.
     */
    private static final int AGE_GROUP_COUNT = 20;

    /**
     * Assigned only in getInstance, under the class lock.
     */
    private static DefaultValueService instance;

    private final Properties data = new Properties();
    private final List<HealthEndpoint> healthEndpoints = new ArrayList<>();
    /**
     * Lets endpointId find the file id of an endpoint; an endpoint with no entry here makes
     * getDefaultCalculationParameters and getDefaultBaseline throw IllegalArgumentException.
     */
    private final Map<HealthEndpoint, String> endpointIds = new HashMap<>();

    private DefaultValueService() {
        try (InputStream stream = DefaultValueService.class.getResourceAsStream(DEFAULTS_FILE)) {
            // getResourceAsStream returns null instead of throwing when the resource is absent.
            if (stream == null) {
                throw new IllegalStateException("Missing defaults file " + DEFAULTS_FILE);
            }
            // Properties.load(InputStream) would read ISO-8859-1, so the UTF-8 reader is what
            // keeps non-Latin display names intact.
            try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                data.load(reader);
            }
        } catch (IOException e) {
            // Because the constructor throws, instance stays null and a later getInstance call
            // tries the file again.
            throw new IllegalStateException("Cannot read defaults file " + DEFAULTS_FILE, e);
        }
        // Orders start at 1 and rise by one per id, following the order of the "endpoints" list.
        int order = 1;
        for (String id : list("endpoints")) {
            String prefix = "endpoint." + id + ".";
            // The third argument is the negated "mortality" flag; Boolean.parseBoolean treats
            // anything but "true" (case ignored) as false, so e.g. "yes" is passed as true. Each
            // valueOf throws IllegalArgumentException for a name that is not a constant of its
            // enum.
            HealthEndpoint hep = new HealthEndpoint(HEALTH_ENDPOINT_KEY_PREFIX + id, order++,
                    !Boolean.parseBoolean(value(prefix + "mortality")),
                    Pollutant.valueOf(value(prefix + "pollutant")),
                    number(prefix + "cutOff"),
                    AgeCohort.valueOf(value(prefix + "ageCohort")),
                    BaselineType.valueOf(value(prefix + "baselineType")),
                    IncidenceUnit.valueOf(value(prefix + "incidenceUnit")),
                    UnitHealthCostType.valueOf(value(prefix + "unitCostType")));
            healthEndpoints.add(hep);
            endpointIds.put(hep, id);
        }
    }

    /**
     * Synchronized so that concurrent first calls still build one instance and read the file once.
     */
    public static synchronized DefaultValueService getInstance() {
        if (instance == null) {
            instance = new DefaultValueService();
        }
        return instance;
    }

    /** The countries of the defaults (without the "Other country" template), each a new object. */
    public Collection<SingleCountryRegion> getAvailableCountries() {
        List<SingleCountryRegion> result = new ArrayList<>();
        // Countries come in the order of the "countries" list, and each is built by a separate
        // getDefaultCountry call, so no two share objects.
        for (String isoCode : list("countries")) {
            result.add(getDefaultCountry(isoCode));
        }
        return result;
    }

    /** A new country with the default values of the ISO code (UNK: the "Other country" template). */
    public SingleCountryRegion getDefaultCountry(String isoCode) {
        String prefix = "country." + isoCode + ".";
        // The whoRegion key alone decides whether the country is known; any other key missing
        // later throws IllegalStateException from value.
        if (!data.containsKey(prefix + "whoRegion")) {
            throw new IllegalArgumentException("No defaults for country " + isoCode);
        }
        CountryData countryData = new CountryData(WHORegion.valueOf(value(prefix + "whoRegion")));
        String namePrefix = prefix + "name.";
        // Every key "country.<iso>.name.<locale>" adds a display name under the key's suffix, e.g.
        // "country.XYZ.name.fr" adds one for "fr". The whole key set is scanned on each call.
        for (String key : data.stringPropertyNames()) {
            if (key.startsWith(namePrefix)) {
                countryData.addLocaleTodisplayName(key.substring(namePrefix.length()), value(key));
            }
        }
        double[] population = numbers(prefix + "population");
        double[] deaths = numbers(prefix + "deaths");
        // Both lists are checked before the loop, which indexes them up to AGE_GROUP_COUNT - 1.
        if (population.length != AGE_GROUP_COUNT || deaths.length != AGE_GROUP_COUNT) {
            throw new IllegalStateException("Country " + isoCode + " needs " + AGE_GROUP_COUNT + " age groups");
        }
        List<QuinquennialAgeGroup> ageGroups = new ArrayList<>();
        for (int i = 0; i < AGE_GROUP_COUNT; i++) {
            // Group i covers 5i to 5i+4, e.g. i = 3 gives 15-19; only the last group, i = 19, runs
            // from 95 to AgeGroup.MAX_AGE.
            int minAge = i * 5;
            int maxAge = i == AGE_GROUP_COUNT - 1 ? AgeGroup.MAX_AGE : minAge + 4;
            ageGroups.add(new QuinquennialAgeGroup(minAge, maxAge, population[i], deaths[i]));
        }
        SingleCountryRegion result = new SingleCountryRegion(isoCode, countryData, new DemographicValuesForRegion(ageGroups));
        result.setPm10to25Ratio(number(prefix + "pm10to25Ratio"));
        result.setUrbanAdjustmentCoefficient(number(prefix + "urbanAdjustmentCoefficient"));
        result.setPriceLevelRatio(number(prefix + "priceLevelRatio"));
        result.setPm25BAUConcentration(new ConcentrationValue(number(prefix + "pm25BAU"), PollutantConcentrationUnit.MGM3, true));
        // One coefficient key per pollutant in Pollutant.EMITTED, ending in the enum constant's
        // name.
        for (Pollutant pollutant : Pollutant.EMITTED) {
            result.setEmissionCoefficient(pollutant, number(prefix + "coefficient." + pollutant.name()));
        }
        return result;
    }

    /** The health endpoints of the defaults, in their order (endpoints are immutable). */
    public List<HealthEndpoint> getHealthEndpoints() {
        // A copy, so callers can add, drop or reorder without touching the stored list; the
        // endpoint objects themselves are shared.
        return new ArrayList<>(healthEndpoints);
    }

    /** The default relative risk (mean, low, high per step size) of an endpoint, as a new object. */
    public BetaBasedCalculationParameters getDefaultCalculationParameters(HealthEndpoint hep) {
        String prefix = "endpoint." + endpointId(hep) + ".";
        // Read as mean, low and high in that order; fewer than three values throw
        // ArrayIndexOutOfBoundsException.
        double[] relativeRisk = numbers(prefix + "relativeRisk");
        return new BetaBasedCalculationParameters(new RelativeRiskValue(relativeRisk[0], relativeRisk[1], relativeRisk[2]),
                number(prefix + "stepSize"));
    }

    /** The default baseline of an endpoint in a country, as a new object of the endpoint's baseline kind. */
    public BaselineIncidence getDefaultBaseline(String isoCode, HealthEndpoint hep) {
        // endpointId runs first and throws IllegalArgumentException for an unknown endpoint before
        // the key "country.<iso>.baseline.<id>" is read.
        double[] values = numbers("country." + isoCode + ".baseline." + endpointId(hep));
        switch (hep.getBaselineType()) {
            case AGE_GROUP_SPECIFIC:
                // Values are matched to the endpoint's relevant age groups by position, so the
                // file must list them in that list's order.
                List<QuinquennialAgeGroup> ageGroups = hep.getRelevantAgeGroups();
                if (values.length != ageGroups.size()) {
                    throw new IllegalStateException("Baseline of " + hep.getName() + " in " + isoCode + " needs "
                            + ageGroups.size() + " age groups");
                }
                AgeGroupSpecificBaselineIncidence result = new AgeGroupSpecificBaselineIncidence(hep.getIncidenceUnit());
                for (int i = 0; i < values.length; i++) {
                    result.setBaselineForAgeGroup(ageGroups.get(i), values[i]);
                }
                return result;
            case PERCENTAGE_OF_POPULATION_AT_RISK:
                // Only the first value is used.
                return new PercentageOfPopulationAtRiskBaselineIncidence(hep.getIncidenceUnit(), values[0]);
            case WITH_POPULATION_AT_RISK_PERCENTAGE:
                // The first two values are used, in this order.
                return new BaselineIncidenceWithPopulationAtRiskPercentage(hep.getIncidenceUnit(), values[0], values[1]);
            default:
                // Covers SIMPLE and any other baseline type, using the first value.
                return new SimpleBaselineIncidence(hep.getIncidenceUnit(), values[0]);
        }
    }

    /** The default emission reduction in 2030 (kt per year) of a country and emitted pollutant. */
    public Double getDefaultEmissionReduction(String isoCode, Pollutant pollutant) {
        // A missing key throws rather than returning null, so the boxed result is never null.
        return number("country." + isoCode + ".emissionReduction." + pollutant.name());
    }

    /** The shipped lower and upper unit cost estimate (at the reference price level) of a cost type. */
    public CostDistributionParameters getDefaultCostDistributionParameters(UnitHealthCostType type) {
        // Expects at least two values, lower then upper estimate.
        double[] values = numbers("unitCost." + type.name());
        return new CostDistributionParameters(values[0], values[1]);
    }

    public double getDefaultDiscountRate() {
        return number("economics.discountRate");
    }

    public int getDefaultPriceValueYear() {
        // Throws NumberFormatException if the trimmed text is not an integer.
        return Integer.parseInt(value("economics.priceValueYear"));
    }

    public EconomicCostDistributionType getDefaultCostDistributionType() {
        return EconomicCostDistributionType.valueOf(value("economics.distributionType"));
    }

    private String endpointId(HealthEndpoint hep) {
        String result = endpointIds.get(hep);
        if (result == null) {
            throw new IllegalArgumentException("No defaults for endpoint " + hep.getName());
        }
        return result;
    }

    private String value(String key) {
        String result = data.getProperty(key);
        if (result == null) {
            throw new IllegalStateException("Missing default value " + key);
        }
        // Trimming makes surrounding spaces in the file harmless, including trailing ones that
        // Properties keeps.
        return result.trim();
    }

    private double number(String key) {
        return Double.parseDouble(value(key));
    }

    private double[] numbers(String key) {
        // split drops trailing empty parts, so "1,2," yields two numbers, while "1,,2" gives an
        // empty part and Double.parseDouble throws NumberFormatException.
        String[] parts = value(key).split(",");
        double[] result = new double[parts.length];
        for (int i = 0; i < parts.length; i++) {
            result[i] = Double.parseDouble(parts[i].trim());
        }
        return result;
    }

    private String[] list(String key) {
        // Same splitting as numbers, but each id is only trimmed, not parsed.
        String[] result = value(key).split(",");
        for (int i = 0; i < result.length; i++) {
            result[i] = result[i].trim();
        }
        return result;
    }
}
