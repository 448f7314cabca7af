/*
 * Lists the kinds of unit health cost, each enum value carrying a message key whose localised text
 * is its display name, and derives the distinct cost types a set of health endpoints uses.
 */
package org.who.zenlevio.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import org.who.zenlevio.i18n.Messages;
import org.who.zenlevio.model.entities.HealthEndpoint;

/**
 * Holds the types of unit health costs (what one case of an endpoint costs).
 */
public final class UnitHealthCosts {

    public enum UnitHealthCostType {
        PREMATURE_DEATH("UnitHealthCostType.PrematureDeath"),
        CHRONIC_BRONCHITIS_CASE("UnitHealthCostType.ChronicBronchitisCase"),
        BRONCHITIS_IN_CHILDREN_CASE("UnitHealthCostType.BronchitisInChildrenCase"),
        ASTHMA_SYMPTOM_DAY("UnitHealthCostType.AsthmaSymptomDay"),
        WORK_DAY_LOST("UnitHealthCostType.WorkDayLost"),
        HOSPITAL_ADMISSION("UnitHealthCostType.HospitalAdmission");

        private final String key;

        UnitHealthCostType(String key) {
            this.key = key;
        }

        public String getViewName() {
            return Messages.getString(key);
        }

        /**
         * Returns the localised name, so anything that prints a type shows translated text, or
         * *key* when the key is unknown.
         */
        @Override
        public String toString() {
            return getViewName();
        }
    }

    private UnitHealthCosts() {
    }

    /** The distinct unit cost types of the endpoints, in endpoint order. */
    public static List<UnitHealthCostType> getUnitHealthCostTypes(Collection<HealthEndpoint> healthEndpoints) {
        List<UnitHealthCostType> result = new ArrayList<>();
        // Sorting by order fixes the result order; e.g. endpoints of order 2 (premature death), 1
        // and 3 (both hospital admission) give [HOSPITAL_ADMISSION, PREMATURE_DEATH]; empty input
        // gives an empty list.
        healthEndpoints.stream().sorted(Comparator.comparing(HealthEndpoint::getOrder)).forEach(hep -> {
            if (!result.contains(hep.getUnitCostType())) {
                result.add(hep.getUnitCostType());
            }
        });
        return result;
    }
}
