// Stands in for the maker's library com.bellatia.libjee (not served by any registry); written from the app's callers.
package com.bellatia.libjee.utils;

/**
 * String helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** True for names that go after the others in a list: null, empty or not starting with a letter. */
    public static boolean sortsLast(String name) {
        return name == null || name.length() == 0 || !Character.isLetter(name.charAt(0));
    }

    /** Number of non-overlapping occurrences of sub in text; 0 for an empty sub. */
    public static int countOccurrences(String text, String sub) {
        if (text == null || sub == null || sub.length() == 0) {
            return 0;
        }
        int count = 0;
        int from = 0;
        int at;
        while ((at = text.indexOf(sub, from)) != -1) {
            count++;
            from = at + sub.length();
        }
        return count;
    }
}
