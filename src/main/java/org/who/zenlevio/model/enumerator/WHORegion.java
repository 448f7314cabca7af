/*
 * WHO regions plus NONE, each shown by a localized name keyed on its constant name.
 */
package org.who.zenlevio.model.enumerator;

import org.who.zenlevio.i18n.Messages;

public enum WHORegion {
    AFR, AMR, EMR, EUR, SEAR, WPR, NONE;

    @Override
    public String toString() {
        return Messages.getString("WHORegion." + name());
    }
}
