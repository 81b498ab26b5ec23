/*
 * Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads SDK). Only the members the app
 * calls; the request is never sent anywhere.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public Builder() {
        }

        /** Accepts any id, including null (the app passes Application.nullString). */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        /**
         * Keeps none of the builder's settings, unlike the SDK's request.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
