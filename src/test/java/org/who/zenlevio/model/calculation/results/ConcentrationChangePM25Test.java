/*
 * Checks that ConcentrationChangePM25 sums emission coefficient times reduction over the emitted
 * pollutants of a country and applies the urban adjustment to the primary PM2.5 term only. Both
 * the change and the national change are expected to be 3.5 µg/m³ here.
 */
package org.who.zenlevio.model.calculation.results;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.countries.SingleCountryRegion;
import org.who.zenlevio.model.enumerator.Pollutant;
import org.who.zenlevio.model.enumerator.PollutantConcentrationUnit;

class ConcentrationChangePM25Test {

    @Test
    void changeSumsCoefficientTimesReductionWithTheUrbanAdjustmentOnPrimaryPM25Only() {
        SingleCountryRegion country = CalculationFixture.country();
        // These replace the fixture coefficients, including the SO2 value of 1.
        country.setEmissionCoefficient(Pollutant.PRIMARY_PM25, 0.1);
        country.setEmissionCoefficient(Pollutant.SO2, 0.01);
        country.setEmissionCoefficient(Pollutant.NOX, 0.02);
        country.setEmissionCoefficient(Pollutant.NH3, 0.03);
        country.setUrbanAdjustmentCoefficient(1.5);
        // The 20 becomes the SO2 reduction; the empty map means no endpoints are needed.
        ZenleVioAnalysis analysis = CalculationFixture.analysis(country, 20, Map.of());
        // Adds to the EmissionReductions the fixture created, so the SO2 entry of 20 stays.
        analysis.getEmissionReductions2030().setEmissionReduction(CalculationFixture.ISO, Pollutant.PRIMARY_PM25, 10.0);
        analysis.getEmissionReductions2030().setEmissionReduction(CalculationFixture.ISO, Pollutant.NOX, 30.0);
        analysis.getEmissionReductions2030().setEmissionReduction(CalculationFixture.ISO, Pollutant.NH3, 40.0);

        ConcentrationChangePM25 changes = new ConcentrationChangePM25(analysis);

        // 1.5 * 0.1 * 10 + 0.01 * 20 + 0.02 * 30 + 0.03 * 40
        assertEquals(3.5, changes.getPM25ConcentrationChange("TST").getValueInUnit(PollutantConcentrationUnit.MGM3), 1e-12);
        assertEquals(3.5, changes.getPM25NationalConcentrationChange("TST").getValueInUnit(PollutantConcentrationUnit.MGM3), 1e-12);
    }
}
