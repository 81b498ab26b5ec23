/*
 * Stand-in for com.google.android.gms.ads.InterstitialAd (Google Mobile Ads SDK). Only the members the
 * app calls. No ad is ever fetched, so it is never loaded and show() does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Does nothing: no ad is requested. */
    public void loadAd(AdRequest request) {
    }

    /**
     * Always false here; the SDK gives true once an ad has loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
