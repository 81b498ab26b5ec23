/*
 * Stand-in for com.bellatia.iabhelper.utils.IabBroadcastListener of the maker's billing helper:
 * told when the store reports that purchases changed.
 */
package com.bellatia.iabhelper.utils;

public interface IabBroadcastListener {
    void receivedBroadcast();
}
