/*
 * Receives the result of each currency file download started by PremiumApi and logs it. It passes
 * the HTTP response code on to a DownloadDoneListener once the download for the last currency
 * reports back. It keeps the whole currency array so it can tell which download is the last one.
 */
package com.bellatia.calc.discount.util;

import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.libjee.utils.DownloadResultCode;
import com.bellatia.libjee.utils.HttpDownloadListener;

final class CurrencyDownloadListener implements HttpDownloadListener {

    final PremiumApi api;
    final DownloadDoneListener callback;
    final String[] currencies;

    CurrencyDownloadListener(final PremiumApi api,
                             final DownloadDoneListener callback,
                             final String[] currencies) {
        this.api = api;
        this.callback = callback;
        this.currencies = currencies;
    }

    @Override
    public final void onHttpDownloadResult(final DownloadResultCode code,
                        final int responseCode, final long downloadId) {
        DebugLog.logInfo("PremiumApi",
                "onHttpDownloadResult, id: " + downloadId + ", code: " + code);

        // With the one-element array PremiumApi passes, only an id of 0 triggers onDone. Results
        // with other ids are only logged, and a null callback skips the call.
        if (callback != null && downloadId == currencies.length - 1)
            callback.onDone(responseCode);
    }
}
