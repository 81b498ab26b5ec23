// Stands in for the maker's library com.bellatia.libjee (not served by any registry); written from the app's callers.
package com.bellatia.libjee.callback;

/**
 * Told once what BaseApi.updatePaidUser learnt, possibly on a worker thread.
 */
public interface PaidUserCallback {

    /** @param paid BaseApi.PAID_USER or BaseApi.NOT_PAID_USER */
    void onUpdatePaidUser(int paid);
}
