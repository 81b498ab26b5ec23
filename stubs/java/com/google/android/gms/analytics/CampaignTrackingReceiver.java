/*
 * Stand-in for com.google.android.gms.analytics.CampaignTrackingReceiver (Google Analytics SDK). The
 * install referrer is ignored: there is no analytics service to hand it to.
 */
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {

    public CampaignTrackingReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
