/*
 * Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads SDK). Only the member the app
 * calls. Nothing is initialised and nothing is fetched from the network.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    /** Does nothing: there is no ad service to connect to. */
    public static void initialize(Context context, String applicationId) {
    }
}
