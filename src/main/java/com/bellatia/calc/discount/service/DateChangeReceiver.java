/*
 * Broadcast receiver that logs each broadcast it gets and then asks DdayBannerAppWidget to refresh
 * its widgets. The intent's action is never checked, so every delivered broadcast triggers the
 * update.
 */
package com.bellatia.calc.discount.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.ui.appwidget.DdayBannerAppWidget;

public class DateChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.logInfo("DateChangeReceiver", "onReceive");
        DdayBannerAppWidget.updateDdayWidgetsFromBroadcast(context);
    }
}
