package org.who.zenlevio.i18n;

/**
 * Formats a message like java.text.MessageFormat, but a single quote in the
 * pattern is taken literally.
 */
public class MessageFormat {

    private MessageFormat() {
    }

    public static String format(String pattern, Object... arguments) {
        return java.text.MessageFormat.format(pattern.replace("'", "''"), arguments);
    }
}
