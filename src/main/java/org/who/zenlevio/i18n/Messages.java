package org.who.zenlevio.i18n;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Localised texts of the model, falling back to English when a key is missing
 * in the default locale; an unknown key is returned as *key*.
 */
public class Messages {

    private static final String BUNDLE_NAME = "org.who.zenlevio.i18n.messages_zenlevio_model";
    private static final ResourceBundle RESOURCE_BUNDLE = loadBundle(Locale.getDefault());
    private static final ResourceBundle RESOURCE_BUNDLE_EN = loadBundle(Locale.forLanguageTag("en"));

    private Messages() {
    }

    private static ResourceBundle loadBundle(Locale locale) {
        try {
            return ResourceBundle.getBundle(BUNDLE_NAME, locale, new ResourceBundleControlUTF8());
        } catch (MissingResourceException e) {
            return null;
        }
    }

    public static String getString(String key) {
        if (RESOURCE_BUNDLE != null) {
            try {
                return RESOURCE_BUNDLE.getString(key);
            } catch (MissingResourceException e) {
                // fall back to English
            }
        }
        return getEnString(key);
    }

    private static String getEnString(String key) {
        if (RESOURCE_BUNDLE_EN != null) {
            try {
                return RESOURCE_BUNDLE_EN.getString(key);
            } catch (MissingResourceException e) {
                // reported below
            }
        }
        return "*" + key + "*";
    }
}
