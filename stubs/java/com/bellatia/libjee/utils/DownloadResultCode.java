// Stands in for the maker's library com.bellatia.libjee (not served by any registry); written from the app's callers.
package com.bellatia.libjee.utils;

/**
 * How an HttpDownloader download ended.
 */
public enum DownloadResultCode {
    /** The file was written. */
    SUCCESS,
    /** The server answered with a status other than 200. */
    HTTP_ERROR,
    /** The connection failed or the file could not be written. */
    IO_ERROR
}
