/*
 * Process-wide API client built on BaseApi. It requests one JSON rate file per currency code from
 * the server and saves each file into a given directory. Each file reports completion through its
 * own CurrencyDownloadListener, which calls the supplied DownloadDoneListener once the last
 * currency's download reports back.
 */
package com.bellatia.calc.discount.util;

import android.content.Context;

import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.utils.Application;
import com.bellatia.libjee.api.BaseApi;
import com.bellatia.libjee.utils.LocaleUtils;

public final class PremiumApi extends BaseApi {

    private static PremiumApi instance;

    private PremiumApi(Context context, String programName, String subDirectoryName, String storeName) {
        super(context, programName, subDirectoryName, storeName);
    }

    public static PremiumApi getInstance(Context context) {
        // The first caller's context configures the single instance; contexts passed later are
        // ignored.
        if (instance == null) {
            instance = new PremiumApi(context, "calc/modules/" + Application.appName, "calc", Application.store.toString());
        }
        return instance;
    }

    public final void downloadCurrencyFiles(final String outputDirPath, final DownloadDoneListener callback) {
        DebugLog.logInfo("PremiumApi",
                "download currency files");
        // Without a network the method returns before any download starts, so the callback is
        // never called.
        if (!LocaleUtils.isNetworkAvailable(context)) {
            DebugLog.logInfo("PremiumApi",
                    "download currency files: network is not available");
            return;
        }
        final String filename = "download_currency.php";
        final String url = serverUrl + "/currency/" + filename;
        final String[] currencies = {"USD"};
        for (int i = 0; i < currencies.length; i++) {
            String currencyUrl = url
                    + "?currency_code=" + currencies[i];
            DebugLog.logInfo("PremiumApi",
                    "downloadCurrencyFiles, call download, id: " + i + ", currencyUrl: " + currencyUrl);
            // Each file is saved as <dir>/<code>.json, for example USD.json, which is the name
            // loadRates reads.
            httpDownloader.download(currencyUrl, outputDirPath + "/" + currencies[i] + ".json",
                    new CurrencyDownloadListener(this, callback, currencies));
        }
    }
}
