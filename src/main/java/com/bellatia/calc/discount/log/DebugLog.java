/*
 * Static wrappers around Android's Log that write at info, warning or error level, but only while
 * the shared enabled flag is true.
 */
package com.bellatia.calc.discount.log;

import android.util.Log;

public final class DebugLog {

    private static boolean enabled;

    public static void logInfo(String tag, Object msg) {
        if (enabled)
            Log.i(tag, String.valueOf(msg));
    }

    public static void logWarning(String tag, Object msg) {
        if (enabled)
            Log.w(tag, String.valueOf(msg));
    }

    public static void logError(String tag, Object msg) {
        if (enabled)
            Log.e(tag, String.valueOf(msg));
    }
}
