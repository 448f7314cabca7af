package zenlevio.ui.i18n;

/**
 * A class to format messages taking into account that single quotes (') are
 * control characters in MessageFormat.format that need to be escaped.
 *
 */
public class MessageFormat
{
  /**
   * Every quote is doubled, so a quote can never escape a brace. For example, "l'{0}" with "x"
   * gives "l'x".
   */
  public static String format(String pattern, Object... arguments)
  {
    // Replace every occurrence of single quote (') with two single quotes,
    // because single quotes are control characters for MessageFormat
    pattern = pattern.replace("'", "''");
    return java.text.MessageFormat.format(pattern, arguments);
  }
}
