/*
 * Stand-in for com.google.android.gms.analytics.GoogleAnalytics (Google Analytics SDK). Only the
 * members the app calls; nothing is recorded or sent.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * Ignored here; the SDK records the activity's start and stop.
     */
    public void reportActivityStart(Activity activity) {
    }

    public void reportActivityStop(Activity activity) {
    }

    /** The configuration resource is not read: the tracker sends nothing. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
