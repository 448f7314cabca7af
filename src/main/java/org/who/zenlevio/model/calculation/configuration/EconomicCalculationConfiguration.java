package org.who.zenlevio.model.calculation.configuration;

import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.who.zenlevio.model.UnitHealthCosts.UnitHealthCostType;
import org.who.zenlevio.model.calculation.configuration.economic.CostDistributionParameters;
import org.who.zenlevio.model.countries.SingleCountryRegion;
import org.who.zenlevio.model.enumerator.EconomicCostDistributionType;
import org.who.zenlevio.model.helpers.ConfidenceBigDecimal;
import org.who.zenlevio.service.DefaultValueService;

/**
 * Money settings of an analysis: distribution type, discount rate (fraction), price value year and the
 * lower/upper unit cost estimates per country and unit cost type.
 */
public class EconomicCalculationConfiguration {

    private EconomicCostDistributionType economicCostDistributionType;
    private double discountRate;
    private final int priceValueYear;
    private final Map<String, Map<UnitHealthCostType, CostDistributionParameters>> costDistributionParameters = new HashMap<>();

    public EconomicCalculationConfiguration(EconomicCostDistributionType economicCostDistributionType, double discountRate,
            int priceValueYear) {
        this.economicCostDistributionType = economicCostDistributionType;
        this.discountRate = discountRate;
        this.priceValueYear = priceValueYear;
    }

    public EconomicCostDistributionType getEconomicCostDistributionType() {
        return economicCostDistributionType;
    }

    public void setEconomicCostDistributionType(EconomicCostDistributionType economicCostDistributionType) {
        this.economicCostDistributionType = economicCostDistributionType;
    }

    public double getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(double discountRate) {
        this.discountRate = discountRate;
    }

    /** The year of the price level of the unit costs. */
    public int getPriceValueYear() {
        return priceValueYear;
    }

    public CostDistributionParameters getCostDistributionParameters(SingleCountryRegion country, UnitHealthCostType type) {
        Map<UnitHealthCostType, CostDistributionParameters> parametersOfCountry = costDistributionParameters.get(country.getISOCode());
        return parametersOfCountry == null ? null : parametersOfCountry.get(type);
    }

    public void setCostDistrubutionParameters(CostDistributionParameters parameters, SingleCountryRegion country,
            UnitHealthCostType type) {
        costDistributionParameters.computeIfAbsent(country.getISOCode(), iso -> new EnumMap<>(UnitHealthCostType.class))
                .put(type, parameters);
    }

    /**
     * The unit cost of a case in the country: its estimates times the country's price level ratio, with the
     * central value of the distribution; computed from the current values. Null without estimates.
     */
    public ConfidenceBigDecimal getCalculatedUnitCost(SingleCountryRegion country, UnitHealthCostType type) {
        CostDistributionParameters parameters = getCostDistributionParameters(country, type);
        if (parameters == null) {
            return null;
        }
        Double priceLevelRatio = country.getPriceLevelRatio();
        return CalculationConfigurationFactory.calculateUnitCost(parameters, economicCostDistributionType,
                priceLevelRatio == null ? 1 : priceLevelRatio);
    }

    /**
     * Brings the unit costs of the countries and types up to date: the costs follow the current estimates,
     * distribution type and price level ratios; a pair without estimates gets the shipped ones.
     */
    public void recalculateUnitCosts(List<SingleCountryRegion> countries, Collection<UnitHealthCostType> types) {
        for (SingleCountryRegion country : countries) {
            for (UnitHealthCostType type : types) {
                if (getCostDistributionParameters(country, type) == null) {
                    setCostDistrubutionParameters(DefaultValueService.getInstance().getDefaultCostDistributionParameters(type),
                            country, type);
                }
            }
        }
    }
}
