/*
 * Cost distribution shapes whose toString looks up the localized name on every call.
 */
package org.who.zenlevio.model.enumerator;

import org.who.zenlevio.i18n.Messages;

public enum EconomicCostDistributionType {
    TRIANGULAR("EconomicCostDistributionType.Triangular"),
    LOG_NORMAL("EconomicCostDistributionType.LogNormal");

    private final String key;

    EconomicCostDistributionType(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return Messages.getString(key);
    }
}
