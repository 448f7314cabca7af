/*
 * Runs a full calculation on the fixture country with two simple-baseline endpoints, then exports
 * two report categories to a CSV file in a temporary folder. The test rebuilds the expected rows
 * from the same CalculationResult. Health values are written as the plain decimal form of the
 * double. Economic values are rounded to cents with HALF_UP. Endpoint names that contain a comma
 * are wrapped in double quotes.
 */
package org.who.zenlevio.model.report;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.who.zenlevio.ProjectManager;
import org.who.zenlevio.model.analysis.ZenleVioAnalysis;
import org.who.zenlevio.model.calculation.results.CalculationFixture;
import org.who.zenlevio.model.calculation.results.CalculationResult;
import org.who.zenlevio.model.countries.SingleCountryRegion;
import org.who.zenlevio.model.entities.HealthEndpoint;
import org.who.zenlevio.model.entities.baselines.BaselineIncidence;
import org.who.zenlevio.model.entities.baselines.SimpleBaselineIncidence;
import org.who.zenlevio.model.enumerator.AgeCohort;
import org.who.zenlevio.model.enumerator.BaselineType;
import org.who.zenlevio.model.enumerator.IncidenceUnit;
import org.who.zenlevio.model.helpers.ConfidenceBigDecimal;
import org.who.zenlevio.model.helpers.ConfidenceValue;

class ExportTest {

    /**
     * BigDecimal.valueOf goes through Double.toString, and toPlainString drops the exponent. For
     * example, 1.0E-5 becomes 0.000010.
     */
    private static String plain(double value) {
        return BigDecimal.valueOf(value).toPlainString();
    }

    /**
     * Two decimals with half rounding up, e.g. 12.345 gives 12.35.
     */
    private static String cents(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    @Test
    void writesARowPerCategoryRegionAndEndpointWithLowMeanHigh(@TempDir Path folder) throws Exception {
        SingleCountryRegion country = CalculationFixture.country();
        HealthEndpoint hospital = CalculationFixture.endpoint("HealthEndPoint.HospAdmResp", true, AgeCohort.ALL_AGES,
                BaselineType.SIMPLE, IncidenceUnit.YearlyCases);
        HealthEndpoint bronchitis = CalculationFixture.endpoint("HealthEndPoint.IncChronBronch", true, AgeCohort.ALL_AGES,
                BaselineType.SIMPLE, IncidenceUnit.YearlyCases);
        // The map keeps insertion order, hospital first, and the row indices checked below expect
        // that order within each category.
        Map<HealthEndpoint, BaselineIncidence> baselines = new LinkedHashMap<>();
        baselines.put(hospital, new SimpleBaselineIncidence(IncidenceUnit.YearlyCases, 5000));
        baselines.put(bronchitis, new SimpleBaselineIncidence(IncidenceUnit.YearlyCases, 10000));
        ZenleVioAnalysis analysis = CalculationFixture.analysis(country, 2, baselines);
        CalculationResult result = ProjectManager.getInstance().calculate(analysis);
        // The report name gets the country code added, so the fixture country's code TST gives
        // HealthBenefits_TST.csv.
        File file = folder.resolve(ReportFactory.generateReportFileName("HealthBenefits", analysis) + ".csv").toFile();

        ProjectManager.getInstance().doExport(analysis,
                List.of(ReportCategory.HEALTH_BENEFIT_RESULTS, ReportCategory.ECONOMIC_BENEFIT_RESULTS), file, result);

        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        assertEquals("HealthBenefits_TST.csv", file.getName());
        // Header plus one row per category and endpoint: 1 + 2 × 2 = 5.
        assertEquals(5, lines.size());
        assertEquals("Category,Region,Health endpoint,Low,Mean,High", lines.get(0));
        ConfidenceValue cases = result.getHealthBenefitResults().getHealthBenefitResultsForRegionAndHealthEndpoint(country,
                bronchitis, false);
        // the name with a comma is quoted, the other not
        assertEquals("HEALTH_BENEFIT_RESULTS,Testland," + bronchitis.getViewName() + "," + plain(cases.getConfidenceLow())
                + "," + plain(cases.getValue()) + "," + plain(cases.getConfidenceHigh()), lines.get(2));
        ConfidenceBigDecimal benefit = result.getEconomicBenefitResults().getBenefitForRegionAndHealthendPoint(country, hospital);
        // The hospital name is the one that contains a comma, so it is quoted here, while the
        // bronchitis row above has no quotes.
        assertEquals("ECONOMIC_BENEFIT_RESULTS,Testland,\"" + hospital.getViewName() + "\"," + cents(benefit.getConfidenceLow())
                + "," + cents(benefit.getValue()) + "," + cents(benefit.getConfidenceHigh()), lines.get(3));
    }
}
