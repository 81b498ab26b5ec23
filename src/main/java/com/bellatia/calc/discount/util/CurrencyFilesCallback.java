/*
 * Callback that receives the HTTP response code once currency files have downloaded.
 */
package com.bellatia.calc.discount.util;

public interface CurrencyFilesCallback {
    void onFilesDownloaded(int responseCode);
}
