package org.who.zenlevio.model.helpers;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Currency;
import java.util.Locale;

import org.who.zenlevio.i18n.Messages;

/**
 * The number formats of the program, for the default locale. Every call returns a new
 * format. "fractionDigits" of the two-argument formats are fixed (minimum = maximum);
 * "grouping" switches the grouping separator.
 */
public final class ZenleVioNumberFormats {

    private static final ZenleVioNumberFormats INSTANCE = new ZenleVioNumberFormats();

    private static final double MILLION = 1_000_000d;
    private static final double BILLION = 1_000_000_000d;

    private ZenleVioNumberFormats() {
    }

    public static ZenleVioNumberFormats getInstance() {
        return INSTANCE;
    }

    /** No grouping, as many fraction digits as the value has (up to 10). */
    public NumberFormat getGlobalNumberFormatPlain() {
        return decimalFormat(0, 10, false);
    }

    public NumberFormat getGlobalNumberFormat(int fractionDigits, boolean grouping) {
        return decimalFormat(fractionDigits, fractionDigits, grouping);
    }

    public NumberFormat getGlobalNumberFormat(int minFractionDigits, int maxFractionDigits, boolean grouping) {
        return decimalFormat(minFractionDigits, maxFractionDigits, grouping);
    }

    /** Grouped, up to 2 fraction digits. */
    public NumberFormat getGlobalNumberFormatGrouped() {
        return decimalFormat(0, 2, true);
    }

    /** Grouped, rounded to whole numbers. */
    public NumberFormat getGlobalNumberFormatInteger() {
        return decimalFormat(0, 0, true);
    }

    /** A fraction as percentage (0.035 -> 3.5%), up to 2 fraction digits. */
    public NumberFormat getGlobalNumberFormatPercentage() {
        NumberFormat result = NumberFormat.getPercentInstance(Locale.getDefault());
        result.setMaximumFractionDigits(2);
        result.setRoundingMode(RoundingMode.HALF_UP);
        return result;
    }

    /**
     * A money format with fixed fraction digits; showSymbol: the currency symbol as the locale places
     * it ("$1,234"), otherwise the ISO code after the number ("1,234 USD").
     */
    public NumberFormat getGlobalNumberFormatWithCurrency(int fractionDigits, boolean grouping, Currency currency,
            boolean showSymbol) {
        return currencyFormat(fractionDigits, fractionDigits, grouping, currency, showSymbol);
    }

    /**
     * A money format (currency symbol) that writes values from a million on in millions or billions with up to
     * fractionDigits fraction digits and the abbreviation of Helper.MillionsChar / Helper.BillionsChar
     * ("$1.235 Mio", "$2.5 Bn"); smaller values in whole units ("$123,457").
     */
    public NumberFormat getRoundedUpGlobalNumberFormatWithCurrency(int fractionDigits, boolean grouping, Currency currency) {
        return new AbbreviatingNumberFormat(currencyFormat(0, 0, grouping, currency, true),
                currencyFormat(0, fractionDigits, grouping, currency, true));
    }

    /**
     * Like getRoundedUpGlobalNumberFormatWithCurrency without currency; smaller values keep up to
     * fractionDigits fraction digits ("1,234.5", "1.235 Mio", "2.5 Bn").
     */
    public NumberFormat getRoundedUpToMillionsGlobalNumberFormat(int fractionDigits, boolean grouping) {
        return new AbbreviatingNumberFormat(decimalFormat(0, fractionDigits, grouping),
                decimalFormat(0, fractionDigits, grouping));
    }

    private static DecimalFormat decimalFormat(int minFractionDigits, int maxFractionDigits, boolean grouping) {
        DecimalFormat result = (DecimalFormat) NumberFormat.getNumberInstance(Locale.getDefault());
        result.setMinimumFractionDigits(minFractionDigits);
        result.setMaximumFractionDigits(maxFractionDigits);
        result.setGroupingUsed(grouping);
        result.setRoundingMode(RoundingMode.HALF_UP);
        return result;
    }

    private static DecimalFormat currencyFormat(int minFractionDigits, int maxFractionDigits, boolean grouping,
            Currency currency, boolean showSymbol) {
        DecimalFormat result;
        if (showSymbol) {
            result = (DecimalFormat) NumberFormat.getCurrencyInstance(Locale.getDefault());
            result.setCurrency(currency);
        } else {
            result = (DecimalFormat) NumberFormat.getNumberInstance(Locale.getDefault());
            result.setPositiveSuffix(" " + currency.getCurrencyCode());
            result.setNegativeSuffix(" " + currency.getCurrencyCode());
        }
        result.setMinimumFractionDigits(minFractionDigits);
        result.setMaximumFractionDigits(maxFractionDigits);
        result.setGroupingUsed(grouping);
        result.setRoundingMode(RoundingMode.HALF_UP);
        return result;
    }

    /**
     * Writes values below a million with one format, larger ones divided by a million or a billion with the
     * other, followed by the abbreviation.
     */
    private static final class AbbreviatingNumberFormat extends NumberFormat {

        private static final long serialVersionUID = 1L;

        private DecimalFormat smallValueFormat;
        private DecimalFormat scaledValueFormat;
        private final String millionsAbbreviation = Messages.getString("Helper.MillionsChar");
        private final String billionsAbbreviation = Messages.getString("Helper.BillionsChar");

        AbbreviatingNumberFormat(DecimalFormat smallValueFormat, DecimalFormat scaledValueFormat) {
            this.smallValueFormat = smallValueFormat;
            this.scaledValueFormat = scaledValueFormat;
        }

        @Override
        public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos) {
            double absolute = Math.abs(number);
            if (absolute >= BILLION) {
                return scaledValueFormat.format(number / BILLION, toAppendTo, pos).append(' ').append(billionsAbbreviation);
            }
            if (absolute >= MILLION) {
                return scaledValueFormat.format(number / MILLION, toAppendTo, pos).append(' ').append(millionsAbbreviation);
            }
            return smallValueFormat.format(number, toAppendTo, pos);
        }

        @Override
        public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos) {
            return format((double) number, toAppendTo, pos);
        }

        @Override
        public Number parse(String source, ParsePosition pos) {
            Number number = scaledValueFormat.parse(source, pos);
            if (number == null) {
                return null;
            }
            String rest = source.substring(pos.getIndex()).trim();
            if (rest.startsWith(billionsAbbreviation)) {
                pos.setIndex(source.indexOf(billionsAbbreviation, pos.getIndex()) + billionsAbbreviation.length());
                return number.doubleValue() * BILLION;
            }
            if (rest.startsWith(millionsAbbreviation)) {
                pos.setIndex(source.indexOf(millionsAbbreviation, pos.getIndex()) + millionsAbbreviation.length());
                return number.doubleValue() * MILLION;
            }
            return number;
        }

        @Override
        public Object clone() {
            AbbreviatingNumberFormat result = (AbbreviatingNumberFormat) super.clone();
            result.smallValueFormat = (DecimalFormat) smallValueFormat.clone();
            result.scaledValueFormat = (DecimalFormat) scaledValueFormat.clone();
            return result;
        }
    }
}
