/*
 * Concentration units; getHtmlString looks up the localized HTML label on every call.
 */
package org.who.zenlevio.model.enumerator;

import org.who.zenlevio.i18n.Messages;

public enum PollutantConcentrationUnit {
    /** Micrograms per cubic metre. */
    MGM3("PollutantConcentrationUnit.MGM3.Html");

    private final String key;

    PollutantConcentrationUnit(String key) {
        this.key = key;
    }

    public String getHtmlString() {
        return Messages.getString(key);
    }
}
