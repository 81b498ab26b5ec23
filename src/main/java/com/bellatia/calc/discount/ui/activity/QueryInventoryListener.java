/*
 * Handles the billing inventory result for the main activity and decides whether ads appear. A
 * purchased remove-ads item sets the stored flag and hides ads. Otherwise, when Application.mode
 * is 0 and PremiumApi returns an instance, the purchase data goes to updatePaidUser, and
 * PaidUserListener finishes the work later on the activity's handler. In every other case the flag
 * is cleared and ads are shown. Request popups come last, unless the billing helper is gone or the
 * query failed.
 */
package com.bellatia.calc.discount.ui.activity;

import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.settings.SettingPref;
import com.bellatia.calc.discount.util.PremiumApi;
import com.bellatia.calc.discount.utils.Application;
import com.bellatia.iabhelper.utils.IabResult;
import com.bellatia.iabhelper.utils.Inventory;
import com.bellatia.iabhelper.utils.Purchase;
import com.bellatia.iabhelper.utils.QueryInventoryFinishedListener;
import com.bellatia.libjee.utils.DisplayUtils;

final class QueryInventoryListener implements QueryInventoryFinishedListener {

    private static final String TAG = "MainActivity";

    final MainActivity activity;

    QueryInventoryListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onQueryInventoryFinished(IabResult result, Inventory inventory) {

        DebugLog.logInfo(TAG, "[Iab] Query inventory finished.");

        // If the billing helper is gone, quit.
        if (activity.iabHelper == null) return;

        // Is it a failure?
        if (result.isFailure()) {
            DebugLog.logError(TAG, "[Iab] Failed to query inventory: " + result);
            return;
        }

        DebugLog.logInfo(TAG, "[Iab] Query inventory was successful.");

        // Starts at 1 so that, with no purchase record, the state can never pass the purchased
        // test below.
        int purchaseState = 1;
        boolean isPaidUser = false;
        Purchase removeAdsPurchase = inventory.getPurchase("calc_no_ads");
        if (removeAdsPurchase != null) {
            // state 0 means purchased
            purchaseState = removeAdsPurchase.getPurchaseState();
        }
        if (removeAdsPurchase != null && purchaseState == 0) {
            MainActivity.verifyDeveloperPayload(removeAdsPurchase);
            isPaidUser = true;
        }

        if (isPaidUser) { // paid user
            SettingPref.setAppleFlag(activity.getApplicationContext(), true);
            activity.hideAds();

        } else {
            // Any mode other than 0 skips the remote check and shows ads at once.
            if (Application.mode == 0) {
                PremiumApi premiumApi = PremiumApi.getInstance(activity.getApplicationContext());
                if (premiumApi != null) {
                    String purchaseData = removeAdsPurchase != null ? removeAdsPurchase.getPurchaseData() : null;
                    String packageName = DisplayUtils.getPackageName(activity.getApplicationContext());
                    // This path is asynchronous: showRequestPopups below runs before the callback
                    // has shown ads.
                    premiumApi.updatePaidUser(packageName, purchaseData, purchaseState, new PaidUserListener(QueryInventoryListener.this));

                } else {
                    SettingPref.setAppleFlag(activity.getApplicationContext(), false);
                    activity.showAds();
                }
            } else {
                SettingPref.setAppleFlag(activity.getApplicationContext(), false);
                activity.showAds();
            }
        }

        // Reached on success whatever the purchase outcome; only the two early returns skip it.
        activity.showRequestPopups();
    }
}
