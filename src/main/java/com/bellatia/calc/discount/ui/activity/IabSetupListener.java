package com.bellatia.calc.discount.ui.activity;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.iabhelper.utils.IabAsyncInProgressException;
import com.bellatia.iabhelper.utils.IabBroadcastReceiver;
import com.bellatia.iabhelper.utils.IabResult;
import com.bellatia.iabhelper.utils.OnIabSetupFinishedListener;

/**
 * Called when the billing helper setup has finished. On success it listens for purchase changes
 * made outside the app and queries the inventory; on failure the ads stay as onCreate chose them.
 */
final class IabSetupListener implements OnIabSetupFinishedListener {

    private static final String TAG = "MainActivity";

    final MainActivity activity;

    IabSetupListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onIabSetupFinished(IabResult result) {
        DebugLog.logInfo(TAG, "[Iab] Setup finished.");

        if (!result.isSuccess()) {
            DebugLog.logError(TAG, "[Iab] Problem setting up in-app billing: " + result);
            // A failed setup registers no receiver and queries no inventory.
            return;
        }

        // If the billing helper is gone, quit.
        if (activity.iabHelper == null) return;

        // The store sends this broadcast (from its own app) when purchases change; MainActivity
        // then queries the inventory again (receivedBroadcast) and unregisters it in onDestroy.
        if (activity.broadcastReceiver == null) {
            // Created only while the field is null, so a repeated setup does not register a second
            // receiver.
            activity.broadcastReceiver = new IabBroadcastReceiver(activity);
            IntentFilter filter = new IntentFilter(IabBroadcastReceiver.ACTION);
            // RECEIVER_EXPORTED exists from API 33 and lets the broadcast from the store's app
            // reach this receiver. Older versions take no flag.
            if (Build.VERSION.SDK_INT >= 33) {
                activity.registerReceiver(activity.broadcastReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                activity.registerReceiver(activity.broadcastReceiver, filter);
            }
        }

        DebugLog.logInfo(TAG, "[Iab] Setup successful. Querying inventory.");
        try {
            // Asynchronous; the inventory result arrives in activity.inventoryListener.
            activity.iabHelper.queryInventoryAsync(activity.inventoryListener);
        } catch (IabAsyncInProgressException e) {
            // A busy helper means the query is skipped here and not retried.
            DebugLog.logError(TAG, "[Iab] Error querying inventory. Another async operation in progress.");
        }
    }
}
