package org.who.zenlevio.model.entities.baselines;

import org.who.zenlevio.model.enumerator.IncidenceUnit;

/**
 * The baseline incidence of a health endpoint in a country (see BaselineType for the kinds).
 */
public abstract class BaselineIncidence {

    private final IncidenceUnit incidenceUnit;

    protected BaselineIncidence(IncidenceUnit incidenceUnit) {
        this.incidenceUnit = incidenceUnit;
    }

    public IncidenceUnit getIncidenceUnit() {
        return incidenceUnit;
    }
}
