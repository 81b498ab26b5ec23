package com.bellatia.calc.discount.util;

import com.bellatia.calc.discount.settings.SettingPref;
import com.bellatia.calc.discount.utils.Application;
import com.bellatia.libjee.utils.LocaleUtils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number text helpers shared by the calculators. Plain strings (stored in rows and preferences,
 * held as input expressions) always use '.' and no grouping; display strings are grouped and use
 * the separators of the current locale. Rounding is half up throughout.
 */
public final class NumberFormatter {

    // Display limits of the calculator: 15 integer digits and 10 fraction digits.
    private static final int MAX_INTEGER_DIGITS = 15;
    private static final int MAX_FRACTION_DIGITS = 10;
    // A double holds 15 significant digits; any digits after those are binary noise.
    private static final MathContext DOUBLE_DIGITS = new MathContext(15, RoundingMode.HALF_UP);

    private static Locale cachedLocale;
    private static DecimalFormatSymbols cachedSymbols;

    private NumberFormatter() {
    }

    /** Reads the locale's separators again, for example after the locale has changed. */
    public static void init() {
        cachedLocale = Locale.getDefault();
        cachedSymbols = DecimalFormatSymbols.getInstance(cachedLocale);
    }

    private static DecimalFormatSymbols symbols() {
        // Checking the locale on every call means the new separators are picked up even when init
        // was not called after a change.
        if (cachedSymbols == null || !Locale.getDefault().equals(cachedLocale)) {
            init();
        }
        return cachedSymbols;
    }

    /** The locale's decimal separator as a one-character string. */
    public static String getDecimalSeparator() {
        return String.valueOf(symbols().getDecimalSeparator());
    }

    /** Default fraction digits of the local currency: 2 for USD or EUR, 0 for KRW or JPY. */
    public static int getCurrencyDigits() {
        // A negative count, as a currency without a minor unit can report, is raised to 0.
        return Math.max(LocaleUtils.getDefaultCurrency().getDefaultFractionDigits(), 0);
    }

    /** Number of fraction digits the value has as typed: 10.125 gives 3, 12.0 gives 0. */
    public static int getFractionDigits(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return 0;
        }
        // valueOf works from the shortest decimal text, so 0.1 has scale 1 instead of a long
        // binary expansion. stripTrailingZeros turns 100.0 into scale -2, which the max raises to
        // 0.
        return Math.max(BigDecimal.valueOf(value).stripTrailingZeros().scale(), 0);
    }

    /** English ordinal kind: 1 for "st", 2 for "nd", 3 for "rd", 0 for "th" (11 to 13 included). */
    public static int getOrdinalType(int number) {
        final int n = Math.abs(number);
        final int lastTwo = n % 100;
        if (lastTwo >= 11 && lastTwo <= 13) {
            return 0;
        }
        final int last = n % 10;
        return (last >= 1 && last <= 3) ? last : 0;
    }

    // ---- parsing ----

    /** Parses a plain '.'-decimal number; null, empty or unparsable text gives 0. */
    public static double parseDouble(String text) {
        return parseDoubleOrDefault(text, 0.0);
    }

    /** Parses a plain '.'-decimal number; null, empty or unparsable text gives defaultValue. */
    public static double parseDoubleOrDefault(String text, double defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        final String s = text.trim();
        if (s.length() == 0) {
            return defaultValue;
        }
        try {
            // Double.parseDouble also accepts text such as "1e3", "NaN" and "Infinity".
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** True when the text reads as zero; empty text counts as zero. */
    public static boolean isZero(String text) {
        // "NaN" does not count as zero, because NaN never equals 0.
        return parseDouble(text) == 0;
    }

    // ---- expressions: at most one of + - * /, a '-' at index 0 is a sign ----

    private static boolean isOperator(char c) {
        return c == '+' || c == '-' || c == '*' || c == '/';
    }

    private static int indexOfOperator(String expression) {
        // The search starts at 1, so a leading '-' sign is not taken as an operator. Because of
        // that, 0 can mean "none".
        for (int i = 1; i < expression.length(); i++) {
            if (isOperator(expression.charAt(i))) {
                return i;
            }
        }
        return 0;
    }

    public static boolean hasOperator(String expression) {
        return expression != null && indexOfOperator(expression) > 0;
    }

    public static boolean endsWithOperator(String expression) {
        return expression != null && expression.length() > 0
                && isOperator(expression.charAt(expression.length() - 1));
    }

    public static boolean containsSubtraction(String expression) {
        // Starts at 1 for the same reason, skipping a leading sign.
        return expression != null && expression.indexOf('-', 1) > 0;
    }

    /**
     * Splits at the first separator, taken literally. Always two elements: "12" gives
     * ["12", ""], "1.5" with "." gives ["1", "5"].
     */
    public static String[] split(String text, String separator) {
        final int index = text.indexOf(separator);
        if (index < 0) {
            return new String[] {text, ""};
        }
        return new String[] {text.substring(0, index), text.substring(index + separator.length())};
    }

    /**
     * Cuts the last operand of a calculator expression down to the display limits: at most 15
     * integer digits, or else at most 10 fraction digits. "1+0.123456789012" gives
     * "1+0.1234567890".
     */
    public static String truncate(String expression) {
        final int opIndex = indexOfOperator(expression);
        // The head keeps the operator. For "12*34" it is "12*".
        final String head = opIndex > 0 ? expression.substring(0, opIndex + 1) : "";
        String operand = opIndex > 0 ? expression.substring(opIndex + 1) : expression;
        String sign = "";
        if (operand.startsWith("-")) {
            sign = "-";
            operand = operand.substring(1);
        }
        final String[] parts = split(operand, ".");
        String intPart = parts[0];
        String fraction = parts[1];
        // Too many integer digits drops the fraction entirely: "1234567890123456.7" gives
        // "123456789012345".
        if (intPart.length() > MAX_INTEGER_DIGITS) {
            intPart = intPart.substring(0, MAX_INTEGER_DIGITS);
            fraction = "";
        } else if (fraction.length() > MAX_FRACTION_DIGITS) {
            fraction = fraction.substring(0, MAX_FRACTION_DIGITS);
        }
        return head + sign + intPart + (fraction.length() > 0 ? "." + fraction : "");
    }

    // ---- rounding ----

    /** Rounds half up to the given number of decimals. */
    public static double round(double value, int decimals) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        // Rounds the decimal text, not the binary value, so 2.675 to 2 decimals gives 2.68.
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }

    /** Rounds half up to at most 10 fraction digits and strips trailing zeros. */
    public static BigDecimal round(BigDecimal value) {
        BigDecimal result = value;
        // Only narrows the scale. A value with 10 or fewer fraction digits is not rounded.
        if (result.scale() > MAX_FRACTION_DIGITS) {
            result = result.setScale(MAX_FRACTION_DIGITS, RoundingMode.HALF_UP);
        }
        // The result can have a negative scale: 100 becomes 1E+2. Callers needing text should use
        // toPlainString.
        return result.stripTrailingZeros();
    }

    // ---- plain strings ('.', no grouping) ----

    /** Plain text of a value, no grouping or exponent, trailing zeros stripped: 1234.50 gives "1234.5". */
    public static String toPlainString(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        // toPlainString avoids the "1E+3" form that stripTrailingZeros leaves for 1000.
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    /** Plain text with exactly the given decimals, no grouping: (1.5, 2) gives "1.50". */
    public static String formatDouble(double value, int decimals) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Normalizes one operand being typed: leading zeros go ("007" gives "7", "-00" gives "-0"),
     * the sign stays, and the fraction is kept as typed with its trailing zeros ("1.50"). A
     * trailing '.' is dropped; the caller adds it back.
     */
    public static String formatPlain(String token) {
        if (token == null) {
            return "";
        }
        String s = token.endsWith(".") ? token.substring(0, token.length() - 1) : token;
        String sign = "";
        if (s.startsWith("-")) {
            sign = "-";
            s = s.substring(1);
        }
        final int dot = s.indexOf('.');
        String intPart = dot < 0 ? s : s.substring(0, dot);
        final String fraction = dot < 0 ? "" : s.substring(dot);
        int start = 0;
        // Stops one short of the end, so at least one digit stays: "000" gives "0".
        while (start < intPart.length() - 1 && intPart.charAt(start) == '0') {
            start++;
        }
        intPart = intPart.substring(start);
        // ".5" gives "0.5". An empty string or a lone "-" stays as it is.
        if (intPart.length() == 0 && fraction.length() > 0) {
            intPart = "0";
        }
        return sign + intPart + fraction;
    }

    // ---- display strings (grouped, locale separators) ----

    private static boolean isDigits(String s) {
        for (int i = 0; i < s.length(); i++) {
            final char c = s.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * Groups a plain number with the locale's separators and keeps its fraction as written, a
     * trailing '.' included: "1234.50" gives "1,234.50" (en) or "1.234,50" (de). Text that is
     * not a plain number, such as "Infinity", comes back unchanged.
     */
    public static String formatGrouped(String plain) {
        if (plain == null) {
            return "";
        }
        String s = plain;
        String sign = "";
        if (s.startsWith("-")) {
            sign = "-";
            s = s.substring(1);
        }
        final int dot = s.indexOf('.');
        String intPart = dot < 0 ? s : s.substring(0, dot);
        final String fraction = dot < 0 ? null : s.substring(dot + 1);
        // Anything with a non-digit is returned as given, such as "Infinity", "1E+5" or a lone
        // "-".
        if (s.length() == 0 || !isDigits(intPart) || (fraction != null && !isDigits(fraction))) {
            return plain;
        }
        if (intPart.length() == 0) {
            intPart = "0";
        }

        final DecimalFormatSymbols sym = symbols();
        final StringBuilder sb = new StringBuilder(sign);
        final int len = intPart.length();
        for (int i = 0; i < len; i++) {
            // A separator goes wherever a multiple of 3 digits remains: "1234567" gives
            // "1,234,567".
            if (i > 0 && (len - i) % 3 == 0) {
                sb.append(sym.getGroupingSeparator());
            }
            sb.append(intPart.charAt(i));
        }
        if (fraction != null) {
            // An empty fraction still appends the separator, so "12." being typed shows as "12."
            // in en and "12," in de.
            sb.append(sym.getDecimalSeparator()).append(fraction);
        }
        return sb.toString();
    }

    private static String formatNonFinite(double value) {
        if (Double.isNaN(value)) {
            return symbols().getNaN();
        }
        return (value < 0 ? "-" : "") + symbols().getInfinity();
    }

    /** Grouped, trailing zeros stripped: 1234.50 gives "1,234.5". */
    public static String formatNumber(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return formatNonFinite(value);
        }
        return formatNumber(BigDecimal.valueOf(value));
    }

    /**
     * Grouped, at most 15 significant digits, trailing zeros stripped, shortened as the calculator
     * display's compact form.
     */
    public static String formatNumber(BigDecimal value) {
        // Rounding to 15 significant digits removes binary noise: 0.30000000000000004 gives "0.3".
        return format(value.round(DOUBLE_DIGITS).stripTrailingZeros().toPlainString(), true);
    }

    /** Grouped with exactly the given decimals: (1234.5, 2) gives "1,234.50". */
    public static String formatDecimal(double value, int decimals) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return formatNonFinite(value);
        }
        return formatGrouped(BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).toPlainString());
    }

    /** Grouped with exactly the given decimals, from plain text (unparsable text counts as 0). */
    public static String formatDecimal(String plain, int decimals) {
        return formatDecimal(parseDouble(plain), decimals);
    }

    /** Grouped, at most 2 decimals, trailing zeros stripped: 5.50 gives "5.5". */
    public static String formatRate(double rate) {
        if (Double.isNaN(rate) || Double.isInfinite(rate)) {
            return formatNonFinite(rate);
        }
        // setScale fixes 2 decimals before the zeros are stripped: 5.555 gives "5.56" and 5.50
        // gives "5.5".
        return formatNumber(BigDecimal.valueOf(rate).setScale(2, RoundingMode.HALF_UP));
    }

    /** Like formatDecimal, wrapped in the currency prefix and suffix from the settings. */
    public static String formatCurrency(double value, int decimals) {
        // The affixes array needs at least two elements, prefix first.
        final String[] affixes = SettingPref.getMyCurrencyAffixes(Application.getInstance()); // [prefix, suffix]
        return affixes[0] + formatDecimal(value, decimals) + affixes[1];
    }

    /**
     * Calculator display of one plain operand, grouped, fraction as typed. With compact set, a
     * value beyond the limits (15 integer, 10 fraction digits) is shortened: the fraction is
     * rounded to 10 digits, and a value too large, or too small to show in 10 digits, goes to
     * scientific notation such as "1.2345678901E20".
     */
    public static String format(String number, boolean compact) {
        if (number == null || number.length() == 0) {
            return "";
        }
        if (compact) {
            final BigDecimal value;
            try {
                value = new BigDecimal(number);
            } catch (NumberFormatException e) {
                // Text that is not a number goes to formatGrouped, which returns it unchanged.
                return formatGrouped(number);
            }
            // Digits left of the point. 123.45 gives 5 - 2 = 3, and 0.001 gives 1 - 3 = -2.
            final int intDigits = value.precision() - value.scale();
            if (intDigits > MAX_INTEGER_DIGITS) {
                return formatScientific(value);
            }
            if (value.scale() > MAX_FRACTION_DIGITS) {
                final BigDecimal rounded = value.setScale(MAX_FRACTION_DIGITS, RoundingMode.HALF_UP);
                // A nonzero value that would round to 0 at 10 digits, such as 0.00000000001, is
                // shown in scientific form instead of as "0".
                if (rounded.signum() == 0 && value.signum() != 0) {
                    return formatScientific(value);
                }
                return formatGrouped(rounded.stripTrailingZeros().toPlainString());
            }
        }
        // Without compact the text is only grouped, keeping a trailing '.' and trailing zeros as
        // typed.
        return formatGrouped(number);
    }

    private static String formatScientific(BigDecimal value) {
        // Up to 10 mantissa fraction digits. The locale's decimal separator is used and positive
        // exponents get no '+'.
        final DecimalFormat df = new DecimalFormat("0.##########E0", symbols());
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(value);
    }
}
