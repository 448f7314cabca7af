package org.who.zenlevio.model.calculation.results;

import org.who.zenlevio.model.analysis.ZenleVioAnalysis;

/**
 * The results of an analysis, computed from its current inputs when created: the PM2.5 exposure change, the health
 * benefits and their money value.
 */
public class CalculationResult {

    private final ConcentrationChangePM25 concentrationChanges;
    private final HealthBenefitResults healthBenefitResults;
    private final EconomicBenefitResults economicBenefitResults;

    /**
     * Calculates the results of the analysis; the money values are discounted from targetYear (the year of the
     * benefits) to startYear.
     */
    public CalculationResult(ZenleVioAnalysis analysis, int startYear, int targetYear) {
        concentrationChanges = new ConcentrationChangePM25(analysis);
        healthBenefitResults = new HealthBenefitResults(analysis, concentrationChanges);
        economicBenefitResults = new EconomicBenefitResults(analysis, healthBenefitResults, startYear, targetYear);
    }

    public ConcentrationChangePM25 getConcentrationChanges() {
        return concentrationChanges;
    }

    public HealthBenefitResults getHealthBenefitResults() {
        return healthBenefitResults;
    }

    public EconomicBenefitResults getEconomicBenefitResults() {
        return economicBenefitResults;
    }
}
