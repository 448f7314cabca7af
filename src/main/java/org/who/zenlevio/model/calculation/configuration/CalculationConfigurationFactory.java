package org.who.zenlevio.model.calculation.configuration;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Collection;
import java.util.List;

import org.who.zenlevio.model.UnitHealthCosts;
import org.who.zenlevio.model.UnitHealthCosts.UnitHealthCostType;
import org.who.zenlevio.model.calculation.configuration.economic.CostDistributionParameters;
import org.who.zenlevio.model.countries.SingleCountryRegion;
import org.who.zenlevio.model.entities.HealthEndpoint;
import org.who.zenlevio.model.enumerator.CalculationMethod;
import org.who.zenlevio.model.enumerator.EconomicCostDistributionType;
import org.who.zenlevio.model.helpers.ConfidenceBigDecimal;
import org.who.zenlevio.model.helpers.CountryAndHealthEndpoint;
import org.who.zenlevio.service.DefaultValueService;

/**
 * Builds calculation configurations from the shipped defaults, and computes unit costs.
 */
public final class CalculationConfigurationFactory {

    private CalculationConfigurationFactory() {
    }

    /**
     * A new configuration for the countries with every endpoint of the defaults, the log-linear method, the
     * default relative risks, baselines and economic configuration; nothing is shared with the defaults.
     */
    public static CalculationConfiguration generateDefaultCalculationConfiguration(List<SingleCountryRegion> countries) {
        DefaultValueService defaults = DefaultValueService.getInstance();
        List<HealthEndpoint> heps = defaults.getHealthEndpoints();
        CalculationConfiguration result = new CalculationConfiguration(heps, CalculationMethod.LOG_LINEAR,
                CalculationMethod.LOG_LINEAR);
        for (HealthEndpoint hep : heps) {
            result.getCalculationParametersMap().put(hep, defaults.getDefaultCalculationParameters(hep));
            for (SingleCountryRegion country : countries) {
                result.getBaselineValues().putBaseline(new CountryAndHealthEndpoint(country, hep),
                        defaults.getDefaultBaseline(country.getISOCode(), hep));
            }
        }
        result.setEconomicCalculationConfiguration(generateDefaultEconomicCalculationConfiguration(
                defaults.getDefaultCostDistributionType(), heps, countries));
        return result;
    }

    /**
     * A new economic configuration with the default discount rate and price value year, the given distribution
     * type and the shipped unit cost estimates for every country and unit cost type of the endpoints.
     */
    public static EconomicCalculationConfiguration generateDefaultEconomicCalculationConfiguration(
            EconomicCostDistributionType distributionType, Collection<HealthEndpoint> heps, List<SingleCountryRegion> countries) {
        DefaultValueService defaults = DefaultValueService.getInstance();
        EconomicCalculationConfiguration result = new EconomicCalculationConfiguration(distributionType,
                defaults.getDefaultDiscountRate(), defaults.getDefaultPriceValueYear());
        for (SingleCountryRegion country : countries) {
            for (UnitHealthCostType type : UnitHealthCosts.getUnitHealthCostTypes(heps)) {
                result.setCostDistrubutionParameters(defaults.getDefaultCostDistributionParameters(type), country, type);
            }
        }
        return result;
    }

    /**
     * The unit cost: low = lower estimate * price level ratio, high = upper estimate * price level ratio,
     * central value of the distribution: TRIANGULAR (low + high) / 2, LOG_NORMAL sqrt(low * high).
     */
    public static ConfidenceBigDecimal calculateUnitCost(CostDistributionParameters parameters,
            EconomicCostDistributionType distributionType, double priceLevelRatio) {
        BigDecimal ratio = BigDecimal.valueOf(priceLevelRatio);
        BigDecimal low = BigDecimal.valueOf(parameters.getLowerValue()).multiply(ratio);
        BigDecimal high = BigDecimal.valueOf(parameters.getUpperValue()).multiply(ratio);
        BigDecimal central;
        if (distributionType == EconomicCostDistributionType.LOG_NORMAL) {
            central = low.multiply(high).sqrt(MathContext.DECIMAL64);
        } else {
            central = low.add(high).divide(BigDecimal.valueOf(2));
        }
        return new ConfidenceBigDecimal(central, low, high);
    }
}
