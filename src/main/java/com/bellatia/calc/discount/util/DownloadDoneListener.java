/*
 * Single-method callback that receives the HTTP response code when a download finishes.
 */
package com.bellatia.calc.discount.util;

public interface DownloadDoneListener {
    void onDone(int responseCode);
}
