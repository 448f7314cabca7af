/*
 * Holds what an analysis calculates with and answers questions about it. The endpoint list is
 * fixed at construction, copied and sorted once, and every query walks it in that order; morbidity
 * and mortality endpoints are told apart by isMorbidityHEP, and each kind has its own calculation
 * method. The relative risk map, the baselines and the economic configuration are shared mutable
 * state that callers such as ProjectManager's reset methods write into.
 */
package org.who.zenlevio.model.calculation.configuration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.who.zenlevio.model.UnitHealthCosts;
import org.who.zenlevio.model.UnitHealthCosts.UnitHealthCostType;
import org.who.zenlevio.model.countries.SingleCountryRegion;
import org.who.zenlevio.model.entities.BetaBasedCalculationParameters;
import org.who.zenlevio.model.entities.HealthEndpoint;
import org.who.zenlevio.model.entities.baselines.BaselineIncidence;
import org.who.zenlevio.model.enumerator.CalculationMethod;
import org.who.zenlevio.model.helpers.CountryAndHealthEndpoint;
import org.who.zenlevio.util.HealthEndpointComparator;

/**
 * What an analysis calculates with: the health endpoints, their relative risks, the calculation methods,
 * the baselines and the economic configuration.
 */
public class CalculationConfiguration {

    private final List<HealthEndpoint> heps;
    private final Map<HealthEndpoint, BetaBasedCalculationParameters> calculationParametersMap = new HashMap<>();
    private final CalculationMethod calculationMethodMorbidity;
    private final CalculationMethod calculationMethodMortality;
    private final BaselineValues baselineValues = new BaselineValues();
    /**
     * Null until set; CalculationConfigurationFactory sets it right after construction, and unlike
     * the other fields it can be replaced later.
     */
    private EconomicCalculationConfiguration economicCalculationConfiguration;

    public CalculationConfiguration(Collection<HealthEndpoint> heps, CalculationMethod calculationMethodMorbidity,
            CalculationMethod calculationMethodMortality) {
        // Copying keeps later changes to the caller's collection out of this configuration;
        // sorting here lets the getters below return endpoints in order without sorting again.
        this.heps = new ArrayList<>(heps);
        this.heps.sort(new HealthEndpointComparator());
        this.calculationMethodMorbidity = calculationMethodMorbidity;
        this.calculationMethodMortality = calculationMethodMortality;
    }

    /** The endpoints in their order, in a new list. */
    public List<HealthEndpoint> getHeps() {
        return new ArrayList<>(heps);
    }

    /**
     * Together with getMortalityHeps this splits the endpoints in two: each endpoint lands in
     * exactly one of the sets, in list order.
     */
    public Set<HealthEndpoint> getMorbidityHeps() {
        Set<HealthEndpoint> result = new LinkedHashSet<>();
        for (HealthEndpoint hep : heps) {
            if (hep.isMorbidityHEP()) {
                result.add(hep);
            }
        }
        return result;
    }

    public Set<HealthEndpoint> getMortalityHeps() {
        Set<HealthEndpoint> result = new LinkedHashSet<>();
        for (HealthEndpoint hep : heps) {
            if (!hep.isMorbidityHEP()) {
                result.add(hep);
            }
        }
        return result;
    }

    /** The endpoints whose calculation method belongs to the group, sorted by their order if asked. */
    public List<HealthEndpoint> getHepsWithCalculationMethod(CalculationMethod.CalculationMethodGroup group, boolean sorted) {
        List<HealthEndpoint> result = new ArrayList<>();
        for (HealthEndpoint hep : heps) {
            // The method is picked by the endpoint's kind, so all morbidity endpoints pass or fail
            // together, and likewise the mortality ones; e.g. if only the morbidity method is in
            // the group, the result is exactly the morbidity endpoints.
            if (getCalculationMethod(hep.isMorbidityHEP()).getGroup() == group) {
                result.add(hep);
            }
        }
        if (sorted) {
            result.sort(new HealthEndpointComparator());
        }
        return result;
    }

    /** The relative risk parameters per endpoint (the map itself: callers put edited values into it). */
    public Map<HealthEndpoint, BetaBasedCalculationParameters> getCalculationParametersMap() {
        return calculationParametersMap;
    }

    public CalculationMethod getCalculationMethod(boolean morbidity) {
        return morbidity ? calculationMethodMorbidity : calculationMethodMortality;
    }

    public CalculationMethod getCalculationMethodMorbidity() {
        return calculationMethodMorbidity;
    }

    public CalculationMethod getCalculationMethodMortality() {
        return calculationMethodMortality;
    }

    public BaselineValues getBaselineValues() {
        return baselineValues;
    }

    public BaselineIncidence getBaselineIncidenceForCountryAndHealthEndpoint(SingleCountryRegion country, HealthEndpoint hep) {
        // A new key is built per call, so the lookup finds the entry put for an equal country and
        // endpoint pair.
        return baselineValues.getBaseline(new CountryAndHealthEndpoint(country, hep));
    }

    public EconomicCalculationConfiguration getEconomicCalculationConfiguration() {
        return economicCalculationConfiguration;
    }

    public void setEconomicCalculationConfiguration(EconomicCalculationConfiguration economicCalculationConfiguration) {
        this.economicCalculationConfiguration = economicCalculationConfiguration;
    }

    /** The distinct unit cost types of the endpoints, in endpoint order. */
    public Collection<UnitHealthCostType> getUnitHealthCostTypes() {
        // Empty when there are no endpoints; each type appears once even if several endpoints
        // share it.
        return UnitHealthCosts.getUnitHealthCostTypes(heps);
    }
}
