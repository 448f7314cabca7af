/*
 * Builds export file names from the analysis' country ISO codes and writes results as CSV. Rows
 * run by category, then region, then health endpoint. Health figures come from the result as
 * ConfidenceValue, and money figures as ConfidenceBigDecimal. Region and endpoint names are quoted
 * by CSV rules, and numbers are written without exponent notation.
 */
package org.who.zenlevio.model.report;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.calculation.results.CalculationResult;
import org.who.zenlevio.model.countries.Region;
import org.who.zenlevio.model.entities.HealthEndpoint;
import org.who.zenlevio.model.helpers.ConfidenceBigDecimal;
import org.who.zenlevio.model.helpers.ConfidenceValue;

/**
 * Names and writes the exported results.
 */
public final class ReportFactory {

    /**
     * Used both to join fields and to decide whether a text needs quoting.
     */
    private static final String SEPARATOR = ",";
    /**
     * CRLF line ends, as the CSV standard uses.
     */
    private static final String LINE_END = "\r\n";
    /**
     * The column order must match the join below: category, region, endpoint, low, mean, high.
     */
    private static final String HEADER = "Category,Region,Health endpoint,Low,Mean,High";

    private ReportFactory() {
    }

    /** The file name without extension: the prefix and the ISO codes of the analysis, e.g. "HealthBenefits_DEU". */
    public static String generateReportFileName(String prefix, ZenleVioAnalysis analysis) {
        // Prefix "HealthBenefits" with countries DEU and FRA gives "HealthBenefits_DEU_FRA". With
        // no countries the name is "HealthBenefits_".
        return prefix + "_" + analysis.getConsideredRegionsForAnalysis().getCountries().stream()
                .map(Region::getISOCode).collect(Collectors.joining("_"));
    }

    /**
     * Writes the chosen results as CSV (UTF-8, comma-separated, text quoted where needed): a header line, then per
     * category, region and endpoint the category, region, endpoint and the low, mean and high value. Health benefits
     * are avoided cases, economic benefits money values rounded to cents.
     */
    public static void writeReport(ZenleVioAnalysis analysis, List<ReportCategory> categories, File file,
            CalculationResult result) throws IOException {
        // With default options the file is created or truncated. try-with-resources closes it even
        // when a lookup throws partway through.
        try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            writer.write(HEADER + LINE_END);
            for (ReportCategory category : categories) {
                for (Region region : analysis.getConsideredRegionsForAnalysis().getRegions(false)) {
                    for (HealthEndpoint hep : analysis.getCalcConfig().getHeps()) {
                        String low;
                        String mean;
                        String high;
                        // Any category other than HEALTH_BENEFIT_RESULTS takes the economic
                        // branch.
                        if (category == ReportCategory.HEALTH_BENEFIT_RESULTS) {
                            ConfidenceValue cases = result.getHealthBenefitResults()
                                    .getHealthBenefitResultsForRegionAndHealthEndpoint(region, hep, false);
                            // BigDecimal.valueOf goes through Double.toString, and toPlainString
                            // drops the exponent, so 1.5E7 is written as "15000000". A NaN or
                            // infinite value throws NumberFormatException.
                            low = BigDecimal.valueOf(cases.getConfidenceLow()).toPlainString();
                            mean = BigDecimal.valueOf(cases.getValue()).toPlainString();
                            high = BigDecimal.valueOf(cases.getConfidenceHigh()).toPlainString();
                        } else {
                            ConfidenceBigDecimal benefit = result.getEconomicBenefitResults()
                                    .getBenefitForRegionAndHealthendPoint(region, hep);
                            // Rounded half up to cents, so 1234.565 becomes "1234.57". Scale 2
                            // always writes two decimals, so 5 becomes "5.00".
                            low = benefit.getConfidenceLow().setScale(2, RoundingMode.HALF_UP).toPlainString();
                            mean = benefit.getValue().setScale(2, RoundingMode.HALF_UP).toPlainString();
                            high = benefit.getConfidenceHigh().setScale(2, RoundingMode.HALF_UP).toPlainString();
                        }
                        // The category is written as its constant name, and numbers are left
                        // unquoted; only the two names can hold separators.
                        writer.write(String.join(SEPARATOR, category.name(), quoted(region.getDisplayName()),
                                quoted(hep.getViewName()), low, mean, high) + LINE_END);
                    }
                }
            }
        }
    }

    /**
     * A text holding a comma, quote, CR or LF is wrapped in quotes with inner quotes doubled:
     * a,"b" becomes "a,""b""". A null text throws NullPointerException.
     */
    private static String quoted(String text) {
        if (text.contains(SEPARATOR) || text.contains("\"") || text.contains("\n") || text.contains("\r")) {
            return "\"" + text.replace("\"", "\"\"") + "\"";
        }
        return text;
    }
}
