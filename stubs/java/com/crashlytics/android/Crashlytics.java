/*
 * Stand-in for com.crashlytics.android.Crashlytics (the Crashlytics kit of Fabric). Only the
 * constructor the app calls; no crash is ever reported.
 */
package com.crashlytics.android;

public class Crashlytics {

    public Crashlytics() {
    }
}
