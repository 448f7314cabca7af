/*
 * Ways to turn a relative risk into a beta, each with a message key for its display name and its
 * formula.
 */
package org.who.zenlevio.model.enumerator;

import org.who.zenlevio.i18n.Messages;

public enum CalculationMethod {
    /**
     * NONE has no group, so getGroup returns null for it.
     */
    NONE(null, "CalculationMethod.None"),
    LOG_LINEAR(CalculationMethodGroup.HRAPIE, "CalculationMethod.LogLinear");

    public enum CalculationMethodGroup {
        HRAPIE
    }

    private final CalculationMethodGroup group;
    private final String key;

    CalculationMethod(CalculationMethodGroup group, String key) {
        this.group = group;
        this.key = key;
    }

    public CalculationMethodGroup getGroup() {
        return group;
    }

    public String getViewName() {
        return Messages.getString(key);
    }

    /** The formula as an HTML fragment (without the html tags). */
    public String getFormula() {
        // NONE skips the message lookup and yields an empty string.
        return this == NONE ? "" : Messages.getString(key + ".Formula");
    }
}
