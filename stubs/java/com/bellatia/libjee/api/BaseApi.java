// Stands in for the maker's library com.bellatia.libjee (not served by any registry); written from the app's callers.
package com.bellatia.libjee.api;

import android.content.Context;

import com.bellatia.libjee.callback.PaidUserCallback;
import com.bellatia.libjee.utils.HttpDownloader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Base of the app's server API. The server's base address is the app's string resource
 * "server_url" (looked up by name; no address is built in), kept without a trailing "/". A
 * missing resource leaves it empty, and every request then fails.
 */
public abstract class BaseApi {

    /** PaidUserCallback value: the server counts this install as paid. */
    public static final int PAID_USER = 1;
    /** PaidUserCallback value: not paid, also when the server could not be asked. */
    public static final int NOT_PAID_USER = 0;

    private static final String SERVER_URL_RESOURCE = "server_url";
    private static final int TIMEOUT_MS = 10000;

    protected Context context;
    protected String serverUrl;
    protected HttpDownloader httpDownloader;

    private final String programName;
    private final String subDirectoryName;
    private final String storeName;

    protected BaseApi(Context context, String programName, String subDirectoryName, String storeName) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.programName = programName;
        this.subDirectoryName = subDirectoryName;
        this.storeName = storeName;
        this.serverUrl = readServerUrl(this.context);
        this.httpDownloader = new HttpDownloader();
    }

    private static String readServerUrl(Context context) {
        int id = context.getResources().getIdentifier(SERVER_URL_RESOURCE, "string", context.getPackageName());
        String url = id != 0 ? context.getString(id).trim() : "";
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /**
     * Reports this install's purchase to the server (POST serverUrl + "/paid/update_paid_user.php")
     * on a background thread and calls callback.onUpdatePaidUser exactly once: with the server's
     * answer when it answers 200 with PAID_USER or NOT_PAID_USER, otherwise (no server, an error,
     * anything else) with NOT_PAID_USER. Nothing here stores or grants premium.
     *
     * @param purchaseData  the purchase record, null when there is none
     * @param purchaseState the store's purchase state (0 purchased)
     */
    public void updatePaidUser(final String packageName, final String purchaseData, final int purchaseState,
                               final PaidUserCallback callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int paid;
                try {
                    paid = postPaidUser(packageName, purchaseData, purchaseState);
                } catch (IOException | RuntimeException e) {
                    paid = NOT_PAID_USER;
                }
                if (callback != null) {
                    callback.onUpdatePaidUser(paid);
                }
            }
        }, "BaseApi.updatePaidUser");
        thread.setDaemon(true);
        thread.start();
    }

    private int postPaidUser(String packageName, String purchaseData, int purchaseState) throws IOException {
        String body = "package_name=" + encode(packageName)
                + "&purchase_data=" + encode(purchaseData)
                + "&purchase_state=" + purchaseState
                + "&program=" + encode(programName)
                + "&directory=" + encode(subDirectoryName)
                + "&store=" + encode(storeName);
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + "/paid/update_paid_user.php").openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return NOT_PAID_USER;
            }
            String answer;
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int n;
                while ((n = in.read(buffer)) != -1 && bytes.size() < 4096) {
                    bytes.write(buffer, 0, n);
                }
                answer = new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
            }
            return String.valueOf(PAID_USER).equals(answer) ? PAID_USER : NOT_PAID_USER;
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(String value) throws IOException {
        return value != null ? URLEncoder.encode(value, "UTF-8") : "";
    }
}
