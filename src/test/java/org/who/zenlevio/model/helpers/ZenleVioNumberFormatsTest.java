/*
 * Checks the abbreviated global number formats under an English default locale. Values of a
 * million or more are divided down and given the localized million or billion suffix with up to
 * three decimals. Smaller values keep comma grouping and are rounded to whole numbers. The
 * currency variant adds the symbol in front.
 */
package org.who.zenlevio.model.helpers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigInteger;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.who.zenlevio.i18n.Messages;

class ZenleVioNumberFormatsTest {

    /**
     * The suffixes come from the message bundle, so the expected strings follow whatever that
     * bundle holds.
     */
    private static final String MILLIONS = Messages.getString("Helper.MillionsChar");
    private static final String BILLIONS = Messages.getString("Helper.BillionsChar");
    private static Locale defaultLocale;

    @BeforeAll
    static void useEnglish() {
        // The default locale is saved and set to English so grouping and decimal signs are
        // predictable; restoreLocale puts the saved one back after all tests.
        defaultLocale = Locale.getDefault();
        Locale.setDefault(Locale.ENGLISH);
    }

    @AfterAll
    static void restoreLocale() {
        Locale.setDefault(defaultLocale);
    }

    @Test
    void millionsAndBillionsAreAbbreviated() {
        NumberFormat format = ZenleVioNumberFormats.getInstance().getRoundedUpToMillionsGlobalNumberFormat(3, true);

        // 999,999 stays below the threshold, so it is unscaled and grouped.
        assertEquals("999,999", format.format(999_999));
        // 1,234,567 / 1,000,000 = 1.234567, rounded to three decimals: 1.235.
        assertEquals("1.235 " + MILLIONS, format.format(1_234_567));
        // A BigInteger is accepted too, and 1.500 is shown without trailing zeros as 1.5.
        assertEquals("1.5 " + MILLIONS, format.format(BigInteger.valueOf(1_500_000)));
        assertEquals("2.5 " + BILLIONS, format.format(2_500_000_000d));
        // The sign is kept, and the division still applies to negative values.
        assertEquals("-2 " + MILLIONS, format.format(-2_000_000));
    }

    @Test
    void moneyIsAbbreviatedWithTheCurrency() {
        NumberFormat format = ZenleVioNumberFormats.getInstance()
                .getRoundedUpGlobalNumberFormatWithCurrency(3, true, Currency.getInstance("USD"));

        // Below a million, no decimals are shown: 12,345.6 rounds to $12,346, while scaled values
        // keep up to three.
        assertEquals("$12,346", format.format(12_345.6));
        assertEquals("$3.2 " + BILLIONS, format.format(new BigInteger("3200000000")));
        assertEquals("$7.125 " + MILLIONS, format.format(7_125_000L));
    }
}
