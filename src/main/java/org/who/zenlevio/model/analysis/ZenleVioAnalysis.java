/*
 * Bundles the inputs of one analysis: its type, its regions, the calculation configuration and the
 * emission reductions. The constructor stores the given objects themselves, so later edits made
 * through them, such as ProjectManager's reset methods or the configuration's live parameter map,
 * show up in this analysis.
 */
package org.who.zenlevio.model.analysis;

import java.util.LinkedHashMap;
import java.util.Map;

import org.who.zenlevio.model.calculation.configuration.CalculationConfiguration;
import org.who.zenlevio.model.calculation.configuration.EconomicCalculationConfiguration;
import org.who.zenlevio.model.countries.ConsideredRegions;
import org.who.zenlevio.model.countries.SingleCountryRegion;
import org.who.zenlevio.model.entities.demographics.DemographicValuesForRegion;
import org.who.zenlevio.model.enumerator.AnalysisType;

/**
 * One analysis: its countries, the calculation configuration and the emission reductions in 2030.
 */
public class ZenleVioAnalysis {

    private final AnalysisType analysisType;
    private final ConsideredRegions consideredRegions;
    private final CalculationConfiguration calcConfig;
    private final EmissionReductions emissionReductions2030;

    public ZenleVioAnalysis(AnalysisType analysisType, ConsideredRegions consideredRegions,
            CalculationConfiguration calcConfig, EmissionReductions emissionReductions2030) {
        this.analysisType = analysisType;
        this.consideredRegions = consideredRegions;
        this.calcConfig = calcConfig;
        this.emissionReductions2030 = emissionReductions2030;
    }

    public AnalysisType getAnalysisType() {
        return analysisType;
    }

    public ConsideredRegions getConsideredRegionsForAnalysis() {
        return consideredRegions;
    }

    public CalculationConfiguration getCalcConfig() {
        return calcConfig;
    }

    /** The economic configuration, read through the calculation configuration (where it is replaced on reset). */
    public EconomicCalculationConfiguration getEconomicCalculationConfiguration() {
        // Not kept in a field: reading it from calcConfig each time means a configuration replaced
        // with setEconomicCalculationConfiguration is seen at once.
        return calcConfig.getEconomicCalculationConfiguration();
    }

    public EmissionReductions getEmissionReductions2030() {
        return emissionReductions2030;
    }

    /** Each country mapped to its own demographics object (country.getDemographics2030()). */
    public Map<SingleCountryRegion, DemographicValuesForRegion> getDemographicValues() {
        // A new LinkedHashMap per call keeps the country order of the considered regions; adding
        // or removing its entries does not change the analysis, while the values are whatever each
        // country returns.
        Map<SingleCountryRegion, DemographicValuesForRegion> result = new LinkedHashMap<>();
        for (SingleCountryRegion country : consideredRegions.getCountries()) {
            result.put(country, country.getDemographics2030());
        }
        return result;
    }
}
