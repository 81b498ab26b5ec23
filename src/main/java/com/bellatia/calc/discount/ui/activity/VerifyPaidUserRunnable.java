package com.bellatia.calc.discount.ui.activity;

import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.iabhelper.utils.IabHelper;

/**
 * Posted shortly after the main screen is created: creates the in-app billing helper and starts its
 * setup. The chain goes on in IabSetupListener and ends in QueryInventoryListener.
 */
final class VerifyPaidUserRunnable implements Runnable {

    private static final String TAG = "MainActivity";

    // The app's licence key from the store console.
    private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    final MainActivity activity;

    VerifyPaidUserRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        // The activity may have been closed within the delay; its onDestroy has then already run.
        if (activity.isFinishing()) return;

        DebugLog.logInfo(TAG, "[Iab] Creating IAB helper.");
        // Stored on the activity so that the listeners can tell from a null field when the helper
        // is gone.
        activity.iabHelper = new IabHelper(activity, BASE64_PUBLIC_KEY);

        DebugLog.logInfo(TAG, "[Iab] Starting setup.");
        // Setup is asynchronous; its result arrives in activity.iabSetupListener.
        activity.iabHelper.startSetup(activity.iabSetupListener);
    }
}
