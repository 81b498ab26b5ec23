/*
 * Stand-in for com.bellatia.iabhelper.utils.IabHelper, the maker's in-app billing helper (in the
 * manner of the TrivialDrive IabHelper). It talks to no billing service and answers "not purchased":
 * setup succeeds, the inventory query succeeds with no purchase, a purchase flow reports failure,
 * handleActivityResult returns false and dispose does nothing. Callbacks are delivered on the main
 * thread. Only a test's own call to setPurchasedSkuForTest can make it report a purchase; nothing in
 * the app calls it.
 */
package com.bellatia.iabhelper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    /** The sku a test declares owned; null (always, outside tests) means nothing is owned. */
    private static volatile String purchasedSkuForTest;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Both arguments are ignored here; the TrivialDrive IabHelper keeps the key to check purchase
     * signatures.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    /** For tests only: makes the inventory hold a purchase of sku and a purchase flow for it succeed. Null clears it. */
    public static void setPurchasedSkuForTest(String sku) {
        purchasedSkuForTest = sku;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        final String sku = purchasedSkuForTest;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Purchase owned = sku == null ? null : new Purchase(sku, "");
                listener.onQueryInventoryFinished(
                        new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
                        new Inventory(owned));
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, final String sku, String itemType,
                                   final OnIabPurchaseFinishedListener listener, final String extraData)
            throws IabAsyncInProgressException {
        final boolean purchased = sku != null && sku.equals(purchasedSkuForTest);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (purchased) {
                    listener.onIabPurchaseFinished(
                            new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(sku, extraData));
                } else {
                    listener.onIabPurchaseFinished(
                            new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing unavailable"), null);
                }
            }
        });
    }

    /** No purchase flow ever goes through an activity result here, so no result is consumed. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false in this stub; the TrivialDrive IabHelper returns true for its own purchase
        // request code.
        return false;
    }

    public void dispose() {
    }
}
