/*
 * Makes ResourceBundle.getBundle find message bundles only as .properties resources and read them
 * through a UTF-8 Reader; newBundle returns null when a candidate file is absent, which lets the
 * lookup fall back along the locale chain.
 */
package org.who.zenlevio.i18n;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Resource bundle control that reads the .properties message files as UTF-8.
 */
public class ResourceBundleControlUTF8 extends ResourceBundle.Control {

    @Override
    public List<String> getFormats(String baseName) {
        // Only the properties format is offered, so class-based bundles are never searched.
        return FORMAT_PROPERTIES;
    }

    @Override
    public ResourceBundle newBundle(String baseName, Locale locale, String format, ClassLoader loader, boolean reload)
            throws IllegalAccessException, InstantiationException, IOException {
        // For example, base name org.who.zenlevio.i18n.messages_zenlevio_model with locale fr
        // gives org/who/zenlevio/i18n/messages_zenlevio_model_fr.properties.
        String resourceName = toResourceName(toBundleName(baseName, locale), "properties");
        InputStream stream = null;
        if (reload) {
            URL url = loader.getResource(resourceName);
            if (url != null) {
                URLConnection connection = url.openConnection();
                connection.setUseCaches(false);
                stream = connection.getInputStream();
            }
        } else {
            stream = loader.getResourceAsStream(resourceName);
        }
        if (stream == null) {
            return null;
        }
        try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            return new PropertyResourceBundle(reader);
        }
    }
}
