// Stands in for the maker's library com.bellatia.libjee (not served by any registry); written from the app's callers.
package com.bellatia.libjee.utils;

import android.util.Log;

/**
 * The library's logcat output at info level.
 */
public final class LibLog {

    private LibLog() {
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag != null ? tag : "LibLog", String.valueOf(message));
    }
}
