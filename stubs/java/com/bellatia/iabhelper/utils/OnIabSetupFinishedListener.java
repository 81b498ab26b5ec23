/*
 * Stand-in for com.bellatia.iabhelper.utils.OnIabSetupFinishedListener of the maker's billing helper:
 * told when billing setup has finished.
 */
package com.bellatia.iabhelper.utils;

public interface OnIabSetupFinishedListener {
    void onIabSetupFinished(IabResult result);
}
