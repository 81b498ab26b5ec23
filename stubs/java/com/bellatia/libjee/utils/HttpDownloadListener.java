// Stands in for the maker's library com.bellatia.libjee (not served by any registry); written from the app's callers.
package com.bellatia.libjee.utils;

/**
 * Told once, on the main thread, how one HttpDownloader download ended.
 */
public interface HttpDownloadListener {

    /**
     * @param code         how it ended
     * @param responseCode 0 on success; the HTTP status when the server refused, -1 when the
     *                     connection or the write failed
     * @param downloadId   0-based number of the download within its batch (the downloads
     *                     submitted since the downloader was last idle)
     */
    void onHttpDownloadResult(DownloadResultCode code, int responseCode, long downloadId);
}
