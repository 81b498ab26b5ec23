/*
 * Stand-in for com.bellatia.iabhelper.utils.QueryInventoryFinishedListener of the maker's billing helper:
 * told when an inventory query has finished.
 */
package com.bellatia.iabhelper.utils;

public interface QueryInventoryFinishedListener {
    void onQueryInventoryFinished(IabResult result, Inventory inventory);
}
