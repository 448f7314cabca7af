package org.who.zenlevio.model.calculation.results;

import java.util.HashMap;
import java.util.Map;

import org.who.zenlevio.model.analysis.EmissionReductions;
import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.countries.SingleCountryRegion;
import org.who.zenlevio.model.entities.ConcentrationValue;
import org.who.zenlevio.model.enumerator.Pollutant;
import org.who.zenlevio.model.enumerator.PollutantConcentrationUnit;

/**
 * The change of population-weighted PM2.5 per country (ISO code) that the emission reductions of 2030 give,
 * positive for a reduction: dC = UAC * a_PM25 * r_PM25 + a_SO2 * r_SO2 + a_NOx * r_NOx + a_NH3 * r_NH3 (µg/m³),
 * with the country's coefficients a (µg/m³ per kt), reductions r (kt) and urban adjustment coefficient UAC.
 */
public class ConcentrationChangePM25 {

    private final Map<String, Double> changes = new HashMap<>();

    public ConcentrationChangePM25(ZenleVioAnalysis analysis) {
        EmissionReductions reductions = analysis.getEmissionReductions2030();
        for (SingleCountryRegion country : analysis.getConsideredRegionsForAnalysis().getCountries()) {
            double change = 0;
            for (Pollutant pollutant : Pollutant.EMITTED) {
                double contribution = country.getEmissionCoefficient(pollutant)
                        * reductions.getEmissionReduction(country.getISOCode(), pollutant);
                if (pollutant == Pollutant.PRIMARY_PM25) {
                    contribution *= country.getUrbanAdjustmentCoefficient();
                }
                change += contribution;
            }
            changes.put(country.getISOCode(), change);
        }
    }

    /** The change due to the country's own emission reductions; for one country it is the total change. */
    public ConcentrationValue getPM25NationalConcentrationChange(String isoCode) {
        return getPM25ConcentrationChange(isoCode);
    }

    /** The total change of the country's population-weighted PM2.5. */
    public ConcentrationValue getPM25ConcentrationChange(String isoCode) {
        return new ConcentrationValue(changes.get(isoCode), PollutantConcentrationUnit.MGM3, true);
    }
}
