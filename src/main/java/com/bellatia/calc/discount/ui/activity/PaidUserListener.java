/*
 * Receives the result of the remote paid-user update and posts the follow-up work to the main
 * activity's handler, so the UI changes run on that handler's thread.
 */
package com.bellatia.calc.discount.ui.activity;

import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.libjee.callback.PaidUserCallback;

final class PaidUserListener implements PaidUserCallback {

    private static final String TAG = "MainActivity";

    final QueryInventoryListener inventoryListener;

    PaidUserListener(QueryInventoryListener listener) {
        this.inventoryListener = listener;
    }

    @Override
    public final void onUpdatePaidUser(int paid) {
        DebugLog.logInfo(TAG, "[Iab] onUpdatePaidUser, " + paid);

        // The paid value is only logged, and the posted runnable acts the same whatever value
        // arrives.
        inventoryListener.activity.handler
            .post(new PaidUserUpdateRunnable(PaidUserListener.this));
    }
}
