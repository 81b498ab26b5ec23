// Stands in for the maker's library com.bellatia.libjee (not served by any registry); written from the app's callers.
package com.bellatia.libjee.utils;

import android.util.Log;

/**
 * Debug trace used on hot UI paths; goes to logcat at debug level and never throws.
 */
public final class FileLog {

    private FileLog() {
    }

    public static void log(String tag, String message) {
        Log.d(tag != null ? tag : "FileLog", String.valueOf(message));
    }
}
