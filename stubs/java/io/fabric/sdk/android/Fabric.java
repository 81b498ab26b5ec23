/*
 * Stand-in for io.fabric.sdk.android.Fabric (the Fabric SDK). Only the member the app calls; the kits
 * passed in are not started and nothing is sent.
 */
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Object... kits) {
    }
}
