package com.bellatia.calc.discount.ui.activity;

import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.settings.SettingPref;
import com.bellatia.iabhelper.utils.IabResult;
import com.bellatia.iabhelper.utils.OnIabPurchaseFinishedListener;
import com.bellatia.iabhelper.utils.Purchase;

/**
 * Called when the "no ads" purchase flow started by MainActivity.buyNoAds has finished. Only a
 * successful purchase of "calc_no_ads" sets the premium flag and hides the ads; the premium menu
 * item follows the flag when the activity resumes.
 */
final class PurchaseFinishedListener implements OnIabPurchaseFinishedListener {

    private static final String TAG = "MainActivity";

    final MainActivity activity;

    PurchaseFinishedListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        DebugLog.logInfo(TAG, "[Iab] Purchase finished: " + result);

        // If the billing helper is gone, quit.
        if (activity.iabHelper == null) return;

        // A null purchase is treated like a failure, so getSku below is never called on null.
        if (result.isFailure() || purchase == null) {
            DebugLog.logError(TAG, "[Iab] Error purchasing: " + result);
            return;
        }
        // A purchase failing verifyDeveloperPayload sets no flag and leaves the ads.
        if (!MainActivity.verifyDeveloperPayload(purchase)) {
            DebugLog.logError(TAG, "[Iab] Error purchasing. Authenticity verification failed.");
            return;
        }

        // Any other SKU leaves the flag and the ads as they are.
        if ("calc_no_ads".equals(purchase.getSku())) {
            DebugLog.logInfo(TAG, "[Iab] Purchase is no ads ticket.");
            // The flag is what persists; hideAds only changes the current screen.
            SettingPref.setAppleFlag(activity.getApplicationContext(), true);
            activity.hideAds();
        }
    }
}
