/*
 * Stand-in for com.google.android.gms.analytics.Tracker (Google Analytics SDK). Only the members the
 * app calls; hits are dropped, nothing is sent.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public final class Tracker {

    Tracker() {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    /** Drops the hit. */
    public void send(Map<String, String> params) {
    }
}
