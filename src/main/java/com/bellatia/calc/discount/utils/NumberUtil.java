package com.bellatia.calc.discount.utils;

import com.bellatia.calc.discount.util.NumberFormatter;

/**
 * The number helpers under the names HealthFragment uses; each one is NumberFormatter's.
 */
public final class NumberUtil {

    private NumberUtil() {
    }

    /** Plain text with exactly the given decimals (NumberFormatter.formatDouble). */
    public static String formatNumber(double value, int decimals) {
        return NumberFormatter.formatDouble(value, decimals);
    }

    public static double round(double value, int decimals) {
        return NumberFormatter.round(value, decimals);
    }

    public static double parseDouble(String text) {
        return NumberFormatter.parseDouble(text);
    }

    /** Reads the locale's separators again (NumberFormatter.init). */
    public static void resetFormat() {
        NumberFormatter.init();
    }
}
