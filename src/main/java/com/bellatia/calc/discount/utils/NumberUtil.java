package com.bellatia.calc.discount.utils;

import com.bellatia.calc.discount.util.NumberFormatter;

/**
 * The number helpers under the names HealthFragment uses; each one is NumberFormatter's.
 */
public final class NumberUtil {

    private NumberUtil() {
    }

    /**
     * Plain text with at most the given decimals, trailing zeros stripped: 0 gives "0", the
     * "not given" value HealthHistoryAdapter tests stored measures against.
     */
    public static String formatNumber(double value, int decimals) {
        return NumberFormatter.toPlainString(NumberFormatter.round(value, decimals));
    }

    /**
     * Same rounding formatNumber applies before printing, so a rounded value and its text always
     * agree.
     */
    public static double round(double value, int decimals) {
        return NumberFormatter.round(value, decimals);
    }

    /**
     * Delegates to NumberFormatter.parseDouble unchanged, including whatever it does with empty or
     * bad text.
     */
    public static double parseDouble(String text) {
        return NumberFormatter.parseDouble(text);
    }

    /** Reads the locale's separators again (NumberFormatter.init). */
    public static void resetFormat() {
        NumberFormatter.init();
    }
}
