package org.who.zenlevio.model.enumerator;

/**
 * The kind of baseline incidence an endpoint uses: SIMPLE -> SimpleBaselineIncidence,
 * AGE_GROUP_SPECIFIC -> AgeGroupSpecificBaselineIncidence, PERCENTAGE_OF_POPULATION_AT_RISK ->
 * PercentageOfPopulationAtRiskBaselineIncidence, WITH_POPULATION_AT_RISK_PERCENTAGE ->
 * BaselineIncidenceWithPopulationAtRiskPercentage.
 */
public enum BaselineType {
    SIMPLE, AGE_GROUP_SPECIFIC, PERCENTAGE_OF_POPULATION_AT_RISK, WITH_POPULATION_AT_RISK_PERCENTAGE
}
