package org.who.zenlevio.model.report;

/**
 * The parts of the results that an export can write.
 */
public enum ReportCategory {
    HEALTH_BENEFIT_RESULTS, ECONOMIC_BENEFIT_RESULTS
}
