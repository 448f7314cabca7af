/*
 * Looks up UI strings for the default locale, falling back to English and finally to the key
 * wrapped in asterisks. Both bundles are loaded once in the static initializer, and a missing
 * bundle is stored as null instead of failing class loading; getString and getLocaleString send
 * every miss through getEnString.
 */
package zenlevio.ui.i18n;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.who.zenlevio.i18n.ResourceBundleControlUTF8;

/**
 * Class to retrieve localised messages, falling back to English when a key
 * is missing in the default locale.
 *
 */
public class Messages
{
  /**
   * Captured at class load, so a later Locale.setDefault does not change which bundle getString
   * uses.
   */
  private static final Locale                locale          = Locale.getDefault();
  private static final String BUNDLE_NAME = "zenlevio.ui.i18n.messages_climaqhui";
  private static ResourceBundle RESOURCE_BUNDLE = null;
  private static ResourceBundle RESOURCE_BUNDLE_EN = null;
  
  static
  {
    try
    {
      RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME, locale, new ResourceBundleControlUTF8());
    }
    catch (MissingResourceException e)
    {
      RESOURCE_BUNDLE = null;
    }
    try
    {
      RESOURCE_BUNDLE_EN = ResourceBundle.getBundle(BUNDLE_NAME, Locale.forLanguageTag("en"), new ResourceBundleControlUTF8());
    }
    catch (MissingResourceException e)
    {
      RESOURCE_BUNDLE_EN = null;
    }
  }

  /**
   * Gets the localised String.
   *
   * @param key
   *          the key as defined in the message file
   */
  public static String getString(String key)
  {
    String ret = null;
    if (RESOURCE_BUNDLE != null)
      try
      {
        ret = RESOURCE_BUNDLE.getString(key);
      }
      catch (MissingResourceException e)
      {
        ret = getEnString(key);
      }
    else
      ret = getEnString(key);
    return ret;
  }

  /**
   * Return the English String for the given key
   */
  public static String getEnString(String key)
  {
    String ret = null;
    if (RESOURCE_BUNDLE_EN != null)
      try
      {
        ret = RESOURCE_BUNDLE_EN.getString(key);
      }
      catch (MissingResourceException e)
      {
        // Marker for a key absent even in English: menu.save becomes *menu.save*, so the gap shows
        // in the UI instead of throwing.
        ret = "*"+key+"*";
      }
    else
      ret = "*"+key+"*";
    return ret;
  }

  public static String getLocaleString(String key, Locale locale)
  {
    String ret = null;
    ResourceBundle RES_BUNDLE = null;
    try
    {
      // Loaded on every call instead of stored, so the requested locale can differ from the
      // default.
      RES_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME, locale, new ResourceBundleControlUTF8());
    }
    catch (MissingResourceException e)
    {
      RES_BUNDLE = null;
    }
    if (RES_BUNDLE != null)
      try
      {
        ret = RES_BUNDLE.getString(key);
      }
      catch (MissingResourceException e)
      {
        ret = getEnString(key);
      }
    else ret = getEnString(key);
    return ret;
  }
}
