/*
 * Stand-in for com.bellatia.iabhelper.utils.OnIabPurchaseFinishedListener of the maker's billing helper:
 * told when a purchase flow has finished (purchase is null on failure).
 */
package com.bellatia.iabhelper.utils;

public interface OnIabPurchaseFinishedListener {
    void onIabPurchaseFinished(IabResult result, Purchase purchase);
}
