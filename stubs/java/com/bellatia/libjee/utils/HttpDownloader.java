// Stands in for the maker's library com.bellatia.libjee (not served by any registry); written from the app's callers.
package com.bellatia.libjee.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Downloads URLs to files one after another on a background thread. Each file is written to a
 * temporary file and renamed on success, so a failed download leaves the previous file in place.
 * The listener hears the result on the main thread.
 */
public class HttpDownloader {

    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int READ_TIMEOUT_MS = 20000;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "HttpDownloader");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private int pending;
    private long nextId;

    /**
     * Queues a download of url to destFilePath and returns its id: 0-based within the batch of
     * downloads submitted since the downloader was last idle.
     */
    public long download(final String url, final String destFilePath, final HttpDownloadListener listener) {
        final long id;
        synchronized (this) {
            if (pending == 0) {
                nextId = 0;
            }
            id = nextId++;
            pending++;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                DownloadResultCode code;
                int responseCode;
                try {
                    int status = fetch(url, destFilePath);
                    if (status == HttpURLConnection.HTTP_OK) {
                        code = DownloadResultCode.SUCCESS;
                        responseCode = 0;
                    } else {
                        code = DownloadResultCode.HTTP_ERROR;
                        responseCode = status;
                    }
                } catch (IOException | RuntimeException e) {
                    code = DownloadResultCode.IO_ERROR;
                    responseCode = -1;
                }
                synchronized (HttpDownloader.this) {
                    pending--;
                }
                final DownloadResultCode resultCode = code;
                final int result = responseCode;
                if (listener != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onHttpDownloadResult(resultCode, result, id);
                        }
                    });
                }
            }
        });
        return id;
    }

    /** Fetches url into destFilePath; returns the HTTP status, the file is replaced only on 200. */
    private static int fetch(String url, String destFilePath) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setUseCaches(false);
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                return status;
            }
            File dest = new File(destFilePath);
            File parent = dest.getParentFile();
            if (parent != null && !parent.isDirectory()) {
                parent.mkdirs();
            }
            File tmp = new File(destFilePath + ".tmp");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                tmp.delete();
                throw e;
            }
            if (!tmp.renameTo(dest)) {
                dest.delete();
                if (!tmp.renameTo(dest)) {
                    tmp.delete();
                    throw new IOException("cannot replace " + destFilePath);
                }
            }
            return status;
        } finally {
            connection.disconnect();
        }
    }
}
