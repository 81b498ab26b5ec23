// Stands in for the maker's library com.bellatia.libjee (not served by any registry); written from the app's callers.
package com.bellatia.libjee.utils;

/**
 * Joins string arrays for storage.
 */
public final class StrUtils {

    private static final String SEPARATOR = ";";

    private StrUtils() {
    }

    /**
     * The items joined with ";", writing emptyPlaceholder for a null or empty item (split drops
     * trailing empty strings). A null array gives "".
     */
    public static String join(String[] items, String emptyPlaceholder) {
        if (items == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                sb.append(SEPARATOR);
            }
            String item = items[i];
            sb.append(item == null || item.length() == 0 ? emptyPlaceholder : item);
        }
        return sb.toString();
    }
}
