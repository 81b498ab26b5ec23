/*
 * Stand-in for com.bellatia.iabhelper.utils.IabAsyncInProgressException, thrown by the maker's billing
 * helper when another asynchronous operation is in progress (the stand-in never throws it).
 */
package com.bellatia.iabhelper.utils;

public class IabAsyncInProgressException extends Exception {

    public IabAsyncInProgressException(String message) {
        super(message);
    }
}
