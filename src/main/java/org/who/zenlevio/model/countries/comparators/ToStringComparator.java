package org.who.zenlevio.model.countries.comparators;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders objects by their toString() in the alphabetical order of the default locale.
 */
public class ToStringComparator implements Comparator<Object> {

    private final Collator collator = Collator.getInstance();

    @Override
    public int compare(Object o1, Object o2) {
        return collator.compare(String.valueOf(o1), String.valueOf(o2));
    }
}
