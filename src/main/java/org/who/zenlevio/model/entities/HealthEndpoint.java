/*
 * Describes one health endpoint as an immutable record: its pollutant, cut-off, affected cohort,
 * baseline form, incidence unit and unit cost type, which the calculations read to choose their
 * formulas. Identity rests on the name alone, which also serves as the message key for the
 * displayed texts. getRelevantAgeGroups maps the affected cohort onto five-year age groups.
 */
package org.who.zenlevio.model.entities;

import java.util.ArrayList;
import java.util.List;

import org.who.zenlevio.i18n.Messages;
import org.who.zenlevio.model.UnitHealthCosts.UnitHealthCostType;
import org.who.zenlevio.model.entities.demographics.AgeGroup;
import org.who.zenlevio.model.entities.demographics.QuinquennialAgeGroup;
import org.who.zenlevio.model.enumerator.AgeCohort;
import org.who.zenlevio.model.enumerator.BaselineType;
import org.who.zenlevio.model.enumerator.IncidenceUnit;
import org.who.zenlevio.model.enumerator.Pollutant;

/**
 * A health endpoint of the HRAPIE set. The name is its message key, e.g.
 * "HealthEndPoint.MortNatCaus30Plus"; two endpoints with the same name are equal.
 * Endpoints are immutable; the relative risks of an analysis are kept in its
 * calculation configuration.
 */
public class HealthEndpoint {

    private final String name;
    private final int order;
    private final boolean morbidity;
    private final Pollutant pollutant;
    private final double cutOff;
    private final AgeCohort affectedAgeCohort;
    private final BaselineType baselineType;
    private final IncidenceUnit incidenceUnit;
    private final UnitHealthCostType unitCostType;

    public HealthEndpoint(String name, int order, boolean morbidity, Pollutant pollutant, double cutOff,
            AgeCohort affectedAgeCohort, BaselineType baselineType, IncidenceUnit incidenceUnit,
            UnitHealthCostType unitCostType) {
        this.name = name;
        this.order = order;
        this.morbidity = morbidity;
        this.pollutant = pollutant;
        this.cutOff = cutOff;
        this.affectedAgeCohort = affectedAgeCohort;
        this.baselineType = baselineType;
        this.incidenceUnit = incidenceUnit;
        this.unitCostType = unitCostType;
    }

    public String getName() {
        return name;
    }

    public String getViewName() {
        // The name is looked up as a message key; toString shows this same text.
        return Messages.getString(name);
    }

    public String getShortName() {
        // The short text uses the key with ".Short" appended, e.g.
        // "HealthEndPoint.MortNatCaus30Plus.Short".
        return Messages.getString(name + ".Short");
    }

    public int getOrder() {
        return order;
    }

    public boolean isMorbidityHEP() {
        return morbidity;
    }

    public Pollutant getPollutant() {
        return pollutant;
    }

    /** Concentration (µg/m³) below which no effect is counted. */
    public double getCutOff() {
        return cutOff;
    }

    public AgeCohort getAffectedAgeCohort() {
        return affectedAgeCohort;
    }

    public BaselineType getBaselineType() {
        return baselineType;
    }

    public IncidenceUnit getIncidenceUnit() {
        return incidenceUnit;
    }

    public UnitHealthCostType getUnitCostType() {
        return unitCostType;
    }

    /** The quinquennial age groups (0-4 ... 90-94, 95-120) that overlap the affected age cohort, in a new list. */
    public List<QuinquennialAgeGroup> getRelevantAgeGroups() {
        AgeGroup cohort = affectedAgeCohort.getAgeGroup();
        List<QuinquennialAgeGroup> result = new ArrayList<>();
        // Twenty groups are tried: 0-4 through 90-94 and a final open group from 95 to
        // AgeGroup.MAX_AGE.
        for (int minAge = 0; minAge <= 95; minAge += 5) {
            int maxAge = minAge == 95 ? AgeGroup.MAX_AGE : minAge + 4;
            // Any overlap keeps a group, even a partial one: a cohort of ages 27-32 gives 25-29
            // and 30-34.
            if (maxAge >= cohort.getMinAge() && minAge <= cohort.getMaxAge()) {
                result.add(new QuinquennialAgeGroup(minAge, maxAge));
            }
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Only the name is compared, so endpoints that share a name but differ in other fields
        // count as the same map key.
        return obj instanceof HealthEndpoint && ((HealthEndpoint) obj).name.equals(name);
    }

    @Override
    public int hashCode() {
        // Hashing the name alone keeps hashCode consistent with equals, which the endpoint-keyed
        // maps of the result classes rely on.
        return name.hashCode();
    }

    @Override
    public String toString() {
        return getViewName();
    }
}
