/*
 * Passes every received broadcast, context and intent unchanged, to a new Google Analytics
 * CampaignTrackingReceiver and does no work of its own.
 */
package com.bellatia.calc.discount.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

public class ReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new CampaignTrackingReceiver().onReceive(context, intent);
    }
}
