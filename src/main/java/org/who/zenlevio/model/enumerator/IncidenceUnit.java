package org.who.zenlevio.model.enumerator;

/**
 * The N of "cases per N persons" of a baseline value; 0 means yearly cases, 1 a value per person at risk.
 */
public enum IncidenceUnit {
    YearlyCases(0),
    Per1000(1000),
    Per100000(100000),
    PerAsthmaticChild(1),
    PerEmployedPerson(1),
    PerChildWithChronicBronchitis(1);

    private final int unit;

    IncidenceUnit(int unit) {
        this.unit = unit;
    }

    public int getUnit() {
        return unit;
    }
}
