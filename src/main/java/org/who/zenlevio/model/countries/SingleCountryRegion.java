package org.who.zenlevio.model.countries;

import java.util.EnumMap;
import java.util.Map;

import org.who.zenlevio.ProjectManager;
import org.who.zenlevio.model.entities.ConcentrationValue;
import org.who.zenlevio.model.entities.demographics.DemographicValuesForRegion;
import org.who.zenlevio.model.enumerator.Pollutant;
import org.who.zenlevio.service.DefaultValueService;

/**
 * A country with its data for the 2030 calculation. Two countries with the same ISO code are equal.
 */
public class SingleCountryRegion extends Region {

    /** ISO code of "Other country". */
    public static final String OTHER_COUNTRY_ISO = "UNK";

    private final CountryData countryData;
    private Double pm10to25Ratio;
    private Double urbanAdjustmentCoefficient;
    private Double priceLevelRatio;
    private ConcentrationValue pm25BAUConcentration;
    private final Map<Pollutant, Double> emissionCoefficients = new EnumMap<>(Pollutant.class);

    public SingleCountryRegion(String isoCode, CountryData countryData, DemographicValuesForRegion demographics2030) {
        super(isoCode, demographics2030);
        this.countryData = countryData;
    }

    /** A new "Other country" (ISO UNK, WHO region NONE) with the generic values of the defaults. */
    public static SingleCountryRegion createOtherCountry() {
        return DefaultValueService.getInstance().getDefaultCountry(OTHER_COUNTRY_ISO);
    }

    public CountryData getCountryData() {
        return countryData;
    }

    @Override
    public String getDisplayName() {
        String result = countryData.getDisplayName(ProjectManager.getInstance().getCurrentLocale().getLanguage());
        return result != null ? result : getISOCode();
    }

    /** Ratio PM2.5 / PM10 (0..1): a PM2.5 change divided by it gives the PM10 change. */
    public Double getPm10to25Ratio() {
        return pm10to25Ratio;
    }

    public void setPm10to25Ratio(Double pm10to25Ratio) {
        this.pm10to25Ratio = pm10to25Ratio;
    }

    /** Urban adjustment coefficient (>= 1) applied to the effect of primary PM2.5 emissions. */
    public Double getUrbanAdjustmentCoefficient() {
        return urbanAdjustmentCoefficient;
    }

    public void setUrbanAdjustmentCoefficient(Double urbanAdjustmentCoefficient) {
        this.urbanAdjustmentCoefficient = urbanAdjustmentCoefficient;
    }

    /** Price level ratio applied to the unit cost estimates. */
    public Double getPriceLevelRatio() {
        return priceLevelRatio;
    }

    public void setPriceLevelRatio(Double priceLevelRatio) {
        this.priceLevelRatio = priceLevelRatio;
    }

    /** Business-as-usual population-weighted PM2.5 in 2030. */
    public ConcentrationValue getPm25BAUConcentration() {
        return pm25BAUConcentration;
    }

    public void setPm25BAUConcentration(ConcentrationValue pm25BAUConcentration) {
        this.pm25BAUConcentration = pm25BAUConcentration;
    }

    /** Change of population-weighted PM2.5 (µg/m³) per kt of yearly emissions of an emitted pollutant. */
    public Double getEmissionCoefficient(Pollutant pollutant) {
        return emissionCoefficients.get(pollutant);
    }

    public void setEmissionCoefficient(Pollutant pollutant, Double coefficient) {
        emissionCoefficients.put(pollutant, coefficient);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof SingleCountryRegion && ((SingleCountryRegion) obj).getISOCode().equals(getISOCode());
    }

    @Override
    public int hashCode() {
        return getISOCode().hashCode();
    }
}
