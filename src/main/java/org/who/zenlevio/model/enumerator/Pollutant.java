/*
 * Pollutants of the calculation, the concentration ones and the emitted ones in EMITTED, each
 * holding a message key that getViewName looks up through Messages.
 */
package org.who.zenlevio.model.enumerator;

import java.util.List;

import org.who.zenlevio.i18n.Messages;

public enum Pollutant {
    PM25("Pollutant.PM2.5"),
    PM10("Pollutant.PM10"),
    PRIMARY_PM25("Pollutant.PrimaryPM2.5"),
    SO2("Pollutant.SO2"),
    NOX("Pollutant.NOx"),
    NH3("Pollutant.NH3");

    /** The emitted pollutants, in table order. */
    public static final List<Pollutant> EMITTED = List.of(PRIMARY_PM25, SO2, NOX, NH3);

    private final String key;

    Pollutant(String key) {
        this.key = key;
    }

    /**
     * The name is looked up on each call, not cached in the enum.
     */
    public String getViewName() {
        return Messages.getString(key);
    }
}
