package org.who.zenlevio;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.bind.JAXBException;

import org.who.zenlevio.model.UnitHealthCosts;
import org.who.zenlevio.model.UnitHealthCosts.UnitHealthCostType;
import org.who.zenlevio.model.analysis.EmissionReductions;
import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.calculation.configuration.CalculationConfigurationFactory;
import org.who.zenlevio.model.calculation.results.CalculationResult;
import org.who.zenlevio.model.countries.ConsideredRegions;
import org.who.zenlevio.model.countries.SingleCountryRegion;
import org.who.zenlevio.model.entities.HealthEndpoint;
import org.who.zenlevio.model.entities.baselines.BaselineIncidence;
import org.who.zenlevio.model.enumerator.AnalysisType;
import org.who.zenlevio.model.enumerator.Pollutant;
import org.who.zenlevio.model.helpers.CountryAndHealthEndpoint;
import org.who.zenlevio.model.report.ReportCategory;
import org.who.zenlevio.model.report.ReportFactory;
import org.who.zenlevio.service.DefaultValueService;

/**
 * Entry point of the model: the settings, new analyses and the resets to the shipped defaults.
 */
public class ProjectManager {

    private static ProjectManager instance;

    private final ZenleVioConfig zenlevioConfig;

    private ProjectManager() {
        zenlevioConfig = loadConfig(new File(ZenleVioConfig.CONFIGFILEPATH));
    }

    public static synchronized ProjectManager getInstance() {
        if (instance == null) {
            instance = new ProjectManager();
        }
        return instance;
    }

    private static ZenleVioConfig loadConfig(File file) {
        if (file.isFile()) {
            try {
                return ZenleVioConfig.load(file);
            } catch (JAXBException e) {
                System.err.println("Cannot read " + file + ", using the default settings: " + e);
            }
        }
        return new ZenleVioConfig();
    }

    public ZenleVioConfig getZenlevioConfig() {
        return zenlevioConfig;
    }

    public Locale getCurrentLocale() {
        return zenlevioConfig.getStartLocale();
    }

    /**
     * A new single-country analysis: the country as given, every endpoint of the defaults with the default
     * relative risks, baselines, economic configuration and emission reductions of the country.
     */
    public ZenleVioAnalysis createAnalysis(SingleCountryRegion country) {
        List<SingleCountryRegion> countries = List.of(country);
        EmissionReductions emissionReductions = new EmissionReductions();
        for (Pollutant pollutant : Pollutant.EMITTED) {
            emissionReductions.setEmissionReduction(country.getISOCode(), pollutant,
                    DefaultValueService.getInstance().getDefaultEmissionReduction(country.getISOCode(), pollutant));
        }
        return new ZenleVioAnalysis(AnalysisType.SINGLE_COUNTRY, new ConsideredRegions(countries),
                CalculationConfigurationFactory.generateDefaultCalculationConfiguration(countries), emissionReductions);
    }

    /** Restores the default PM2.5/PM10 ratio of every country of the analysis. */
    public void resetPMRatios(ZenleVioAnalysis analysis) {
        for (SingleCountryRegion country : analysis.getConsideredRegionsForAnalysis().getCountries()) {
            country.setPm10to25Ratio(defaultCountry(country).getPm10to25Ratio());
        }
    }

    /** Restores the default urban adjustment coefficient of every country of the analysis. */
    public void resetUrbanAdjustmentCoefficient(ZenleVioAnalysis analysis) {
        for (SingleCountryRegion country : analysis.getConsideredRegionsForAnalysis().getCountries()) {
            country.setUrbanAdjustmentCoefficient(defaultCountry(country).getUrbanAdjustmentCoefficient());
        }
    }

    /** Restores the default relative risk of one endpoint. */
    public void resetBetaBasedRelativeRisk(ZenleVioAnalysis analysis, HealthEndpoint hep) {
        analysis.getCalcConfig().getCalculationParametersMap().put(hep,
                DefaultValueService.getInstance().getDefaultCalculationParameters(hep));
    }

    /** Restores the default relative risks of all endpoints of the analysis. */
    public void resetBetaBasedRelativeRisks(ZenleVioAnalysis analysis) {
        for (HealthEndpoint hep : analysis.getCalcConfig().getHeps()) {
            resetBetaBasedRelativeRisk(analysis, hep);
        }
    }

    /** New objects holding the default baselines of the countries and endpoints. */
    public Map<CountryAndHealthEndpoint, BaselineIncidence> getDefaultBaselinesForCountriesAndHealtheEndpoints(
            List<SingleCountryRegion> countries, List<HealthEndpoint> heps) {
        Map<CountryAndHealthEndpoint, BaselineIncidence> result = new LinkedHashMap<>();
        for (SingleCountryRegion country : countries) {
            for (HealthEndpoint hep : heps) {
                result.put(new CountryAndHealthEndpoint(country, hep),
                        DefaultValueService.getInstance().getDefaultBaseline(country.getISOCode(), hep));
            }
        }
        return result;
    }

    /** Restores the shipped lower and upper unit cost estimate of one country and cost type. */
    public void resetUnitCostParameters(ZenleVioAnalysis analysis, SingleCountryRegion country, UnitHealthCostType type) {
        analysis.getEconomicCalculationConfiguration().setCostDistrubutionParameters(
                DefaultValueService.getInstance().getDefaultCostDistributionParameters(type), country, type);
    }

    /** The distinct unit cost types of the endpoints, in endpoint order. */
    public Collection<UnitHealthCostType> getUnitHealthCostTypesForHealthEndpoints(Collection<HealthEndpoint> heps) {
        return UnitHealthCosts.getUnitHealthCostTypes(heps);
    }

    /**
     * The results of the analysis from its current inputs; the money values are discounted from the target year to
     * the start year of the settings.
     */
    public CalculationResult calculate(ZenleVioAnalysis analysis) {
        return new CalculationResult(analysis, zenlevioConfig.getStartYearOfAnalysis(), zenlevioConfig.getTargetYearOfAnalysis());
    }

    /** Writes the results of the categories as CSV to the file (see ReportFactory.writeReport). */
    public void doExport(ZenleVioAnalysis analysis, List<ReportCategory> categories, File file, CalculationResult result)
            throws IOException {
        ReportFactory.writeReport(analysis, categories, file, result);
    }

    private static SingleCountryRegion defaultCountry(SingleCountryRegion country) {
        return DefaultValueService.getInstance().getDefaultCountry(country.getISOCode());
    }
}
