/*
 * Bridges PremiumApi's completion signal to a CurrencyFilesCallback: it logs the code and forwards
 * only a successful download.
 */
package com.bellatia.calc.discount.util;

import com.bellatia.calc.discount.log.DebugLog;

final class CurrencyFilesListener implements DownloadDoneListener {

    final CurrencyFilesCallback callback;

    CurrencyFilesListener(final CurrencyFilesCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onDone(int responseCode) {
        DebugLog.logInfo("CurrencyCore",
                "onDownloadCurrencyFiles: " + responseCode);
        // Only a response code of 0 reaches the callback, so onFilesDownloaded always receives 0;
        // any other code is logged and dropped.
        if (responseCode != 0)
            return;

        if (callback != null)
            callback.onFilesDownloaded(responseCode);
    }
}
