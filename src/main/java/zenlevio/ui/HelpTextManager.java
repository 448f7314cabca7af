package zenlevio.ui;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.who.zenlevio.i18n.ResourceBundleControlUTF8;

/**
 * Supplies the help texts (HTML) of the user interface, read from the resource bundle
 * {@code zenlevio/ui/helptexts*.properties} for the default locale.
 */
public class HelpTextManager {

    private static final String BUNDLE_NAME = "zenlevio.ui.helptexts";

    private static HelpTextManager instance;

    private final ResourceBundle helpTexts;

    private HelpTextManager() {
        ResourceBundle bundle;
        try {
            bundle = ResourceBundle.getBundle(BUNDLE_NAME, Locale.getDefault(), new ResourceBundleControlUTF8());
        } catch (MissingResourceException e) {
            bundle = null;
        }
        helpTexts = bundle;
    }

    public static synchronized HelpTextManager getInstance() {
        if (instance == null) {
            instance = new HelpTextManager();
        }
        return instance;
    }

    /**
     * Returns the help text for the given key.
     *
     * @param key the key of the help text
     * @return the HTML text, or the key in stars when there is no such text
     */
    public String getHelpText(String key) {
        if (helpTexts != null && helpTexts.containsKey(key)) {
            return helpTexts.getString(key);
        }
        return "*" + key + "*";
    }
}
