// Stands in for the maker's library com.bellatia.libjee (not served by any registry); written from the app's callers.
package com.bellatia.libjee.utils;

import java.util.Locale;

/**
 * The default locale as one string.
 */
public final class LocaleUtil {

    private LocaleUtil() {
    }

    /** The default locale as language_COUNTRY, e.g. "ko_KR"; never null. */
    public static String getLocaleString() {
        return Locale.getDefault().toString();
    }
}
