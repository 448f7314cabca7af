/*
 * Developer utility that compares UTF-8 resource bundles across locales and writes sorted
 * property-style text files into a relative resources directory.
 * findKeysInLocaleThatAreNotInLocale loads two bundles of one base name and collects the keys of
 * the first that the second lacks. createFileWithMissingTranslations uses English as the source
 * and writes each missing key with its English value, while reOrderMessageFiles rewrites a
 * locale's whole bundle in key order. Both writers split output into blank-line-separated sections
 * by the text before the first dot.
 */
package zenlevio.ui.i18n;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import org.who.zenlevio.i18n.ResourceBundleControlUTF8;

public class MessageFilesEditor
{
  private static final String BUNDLE_NAME_UI = "zenlevio.ui.i18n.messages_climaqhui";
  private static final String BUNDLE_NAME    = "org.who.zenlevio.i18n.messages_zenlevio_model";
  private static ResourceBundle RESOURCE_BUNDLE_FR = null;
  private static ResourceBundle RESOURCE_BUNDLE_EN = null;
  private static ResourceBundle RESOURCE_BUNDLE_RU = null;
  private static ResourceBundle RESOURCE_BUNDLE_ES = null;
  private static ResourceBundle RESOURCE_BUNDLE_DE = null;
  
  // For a given bundle name (i.e. model or UI), checks which keys for the
  // source locale (usually EN) are missing in the target locale (FR, RU, ES)
  private static void createFileWithMissingTranslations(String bundleName, Locale locale) throws IOException
  {
    try
    {
      // The English bundle goes into a static field because the writing loop below reads each
      // missing key's English value from it; a missing bundle is rethrown, so no file is created.
      RESOURCE_BUNDLE_EN = ResourceBundle.getBundle(bundleName, Locale.forLanguageTag("en"), new ResourceBundleControlUTF8());
    }
    catch (MissingResourceException e)
    {
      RESOURCE_BUNDLE_EN = null;
      throw e;
    }
    // For EN and LOC
    List<String> missing_keys = findKeysInLocaleThatAreNotInLocale(bundleName, Locale.ENGLISH, locale);
    // Returning here happens before the output file is opened, so an existing missing-translations
    // file for that language is left untouched.
    if (missing_keys.size() == 0)
    {
      System.out.println("No missing translations!");
      return;
    }
    
    Collections.sort(missing_keys); 
    // Create file missing_translations_XX.txt
    File missingFile = new File("resources/missing_translations"+"_"+locale.getLanguage()+".txt");
    FileOutputStream fos = new FileOutputStream(missingFile);
    BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos, StandardCharsets.UTF_8));
    // Copy keys lacking information from EN File we use ResourceBundleControlUTF8 for it so we can read properly the accents  
    bw.write(missing_keys.get(0) + "=" + RESOURCE_BUNDLE_EN.getString(missing_keys.get(0)));;
    bw.newLine();
    String previous_key = missing_keys.get(0);
    missing_keys.remove(0);
    for(String current_key: missing_keys)
    {
      String[] split_previous = previous_key.split(Pattern.quote("."));
      String[] split_current = current_key.split(Pattern.quote("."));
      // The section is the text before the first dot: sorted keys ui.open then ui.save stay in one
      // block, while ui.save then wizard.next gets a blank line between them.
      if (!split_previous[0].equals(split_current[0]))
      {
        // it's a new section, add an empty line.
        bw.newLine();
      }
      bw.write(current_key + "=" + RESOURCE_BUNDLE_EN.getString(current_key));
      bw.newLine();
      previous_key = current_key;
    }
    // Closing flushes the buffered writer; without it the last buffered entries would not reach
    // the file.
    bw.close();
  }
  
  
  // Reads the property file of the locale, reorders its content alphabetically and writes it to an output file.
  private static void reOrderMessageFiles(String bundleName, Locale locale) throws IOException
  {
    // Unlike the missing-translations file there is no underscore, so French gives
    // resources/reorderedFilefr.txt.
    File reorderedFile = new File("resources/reorderedFile"+locale.getLanguage()+".txt");
    FileOutputStream fos = new FileOutputStream(reorderedFile);
    BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos, StandardCharsets.UTF_8));
    ResourceBundle resourceBundle = null;
    try
    {
      resourceBundle = ResourceBundle.getBundle(bundleName, locale, new ResourceBundleControlUTF8());
    }
    catch (MissingResourceException e)
    {
      resourceBundle = null;
      throw e;
    }
    List<String> keys = new ArrayList();
    Enumeration<String> enum_keys = resourceBundle.getKeys();
    while (enum_keys.hasMoreElements())
    {
      String key = enum_keys.nextElement();
      keys.add(key);
    }
    Collections.sort(keys); 
    // Copy the sorted keys with their values, grouped by section
    bw.write(keys.get(0) + "=" + resourceBundle.getString(keys.get(0)));;
    bw.newLine();
    String previous_key = keys.get(0);
    keys.remove(0);
    for(String current_key: keys)
    {
      String[] split_previous = previous_key.split(Pattern.quote("."));
      String[] split_current = current_key.split(Pattern.quote("."));
      if (!split_previous[0].equals(split_current[0]))
      {
        // it's a new section, add an empty line.
        bw.newLine();
      }
      bw.write(current_key + "=" + resourceBundle.getString(current_key));
      bw.newLine();
      previous_key = current_key;
    }
    bw.close();
  }
  
  public static List<String> findKeysInLocaleThatAreNotInLocale(String bundleName, Locale sourceLocale, Locale targetLocale)
  {
    ResourceBundle sourceBundle = null;
    ResourceBundle targetBundle = null;
    try
    {
      sourceBundle = ResourceBundle.getBundle(bundleName, sourceLocale, new ResourceBundleControlUTF8());
      targetBundle = ResourceBundle.getBundle(bundleName, targetLocale, new ResourceBundleControlUTF8());
    }
    catch (MissingResourceException e)
    {
      sourceBundle = null;
      targetBundle = null;
      throw e;
    }    
    List<String> keys = new ArrayList<String>();
    // getKeys also returns keys inherited from parent bundles, and the list keeps this unspecified
    // enumeration order; file writers sort it themselves.
    Enumeration<String> enum_keys = sourceBundle.getKeys();
    while (enum_keys.hasMoreElements())
    {
      String key = enum_keys.nextElement();
      // containsKey also searches the target's parent chain, so a key supplied only by the base
      // bundle counts as present.
      if (!targetBundle.containsKey(key))
      {
        keys.add(key);
      }
    }
    
    if (keys.size() == 0)
    {
      System.out.println("All keys from " + sourceLocale.getCountry() + " are in " + targetLocale.getDisplayCountry());
    }
    else
    {
      System.out.println(keys.size()+ "keys from " + sourceLocale.getCountry() + " are not in " + targetLocale.getCountry());
    }
    return keys;
  }
  
  public static void main(String[] args) throws IOException
  {
    
    Locale englishLoc = Locale.forLanguageTag("en");
    Locale francaiseLoc = Locale.forLanguageTag("fr");
    Locale russianLoc = Locale.forLanguageTag("ru");
    Locale spainLoc = Locale.forLanguageTag("es");
    Locale germanLoc = Locale.forLanguageTag("de");
    String bundleName = BUNDLE_NAME_UI;
    // Both directions are checked, and each call prints its own count to the console.
    List<String> missingKeys = findKeysInLocaleThatAreNotInLocale(bundleName, englishLoc, spainLoc);
    missingKeys = findKeysInLocaleThatAreNotInLocale(bundleName, spainLoc, englishLoc);
    
    // Reloads the bundles and writes resources/missing_translations_es.txt only if some English
    // key has no Spanish entry.
    createFileWithMissingTranslations(bundleName, spainLoc);
  }
}
