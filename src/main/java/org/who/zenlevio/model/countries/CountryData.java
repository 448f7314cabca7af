package org.who.zenlevio.model.countries;

import java.util.HashMap;
import java.util.Map;

import org.who.zenlevio.model.enumerator.WHORegion;

/**
 * WHO region and display names (per language) of a country.
 */
public class CountryData {

    private static final String ENGLISH = "en";

    private final WHORegion whoRegion;
    private final Map<String, String> displayNames = new HashMap<>();

    public CountryData(WHORegion whoRegion) {
        this.whoRegion = whoRegion;
    }

    public WHORegion getWHO_Region() {
        return whoRegion;
    }

    /** Sets the display name for a language (ISO 639 code, e.g. "en"); a null name is ignored. */
    public void addLocaleTodisplayName(String language, String name) {
        if (name != null && !name.isBlank()) {
            displayNames.put(language, name.trim());
        }
    }

    /** The display name for the language, else the English one. */
    public String getDisplayName(String language) {
        String result = displayNames.get(language);
        return result != null ? result : displayNames.get(ENGLISH);
    }
}
