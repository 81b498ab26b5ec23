/*
 * Starts the currency file download and loads one downloaded per-currency JSON file into static
 * state: a formatted build date and a map from currency code to rate. Callers run
 * downloadCurrencyFiles first, then call loadRates for a code once the callback fires. They read
 * the results through getLastBuildDate, getRates and getRate. All of these share the two static
 * fields, so each loadRates call replaces what the previous one loaded.
 */
package com.bellatia.calc.discount.util;

import android.content.Context;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.utils.Application;
import com.bellatia.libjee.utils.AppDirectory;
import com.bellatia.libjee.utils.DisplayUtils;
import com.bellatia.libjee.utils.FileUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class CurrencyRates {

    private static String lastBuildDate;
    /**
     * Raw map of currency code to Double rate; it stays null until a file parses.
     */
    private static HashMap rates;

    public static void downloadCurrencyFiles(final Context context, final CurrencyFilesCallback callback) {
        PremiumApi api = PremiumApi.getInstance(context);
        // Without an API instance nothing is downloaded, and the callback is never called.
        if (api == null)
            return;
        AppDirectory appDirectory = new AppDirectory(context);
        DebugLog.logInfo("CurrencyCore",
                "downloadCurrencyFiles into " + appDirectory.getPath());
        api.downloadCurrencyFiles(appDirectory.getPath(), new CurrencyFilesListener(callback));
    }

    public static void loadRates(final String currencyCode) {
        AppDirectory appDirectory = new AppDirectory(Application.getAppContext());
        // The file name matches what PremiumApi writes; for example, code USD reads USD.json from
        // the app directory.
        String filePath = appDirectory.getFilePath("/" + currencyCode + ".json");
        String jsonString = FileUtil.readTextFile(filePath);
        // A missing or unreadable file leaves the previous date and rates in place.
        if (jsonString == null)
            return;
        try {
            JSONObject jObject = new JSONObject(jsonString);
            // Locale.US lets English day and month names parse whatever the device locale is.
            SimpleDateFormat inputFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            try {
                Date date = inputFormat.parse(jObject.getString("last_build_date"));
                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
                lastBuildDate = outputFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Clearing the reused map drops the rates from a previously loaded currency file.
            if (rates == null) {
                rates = new HashMap();
            } else {
                rates.clear();
            }
            Iterator<?> keys = jObject.keys();
            while (keys.hasNext()) {
                String key = (String)keys.next();
                if (!key.equals("last_build_date")) {
                    // Any value that can't be read as a number makes getDouble throw, which ends
                    // the loop with only the keys read so far.
                    rates.put(key, jObject.getDouble(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String getLastBuildDate() {
        return lastBuildDate;
    }

    public static HashMap getRates() {
        return rates;
    }

    public static double getRate(String currency) {
        double rate = 0;
        if (rates == null || rates.size() == 0)
            return rate;
        DebugLog.logInfo("CurrencyCore",
                "getRate, currencyCode : " + currency);
        // A currency code that is not in the map gives 0 as well.
        Double value = (Double) rates.get(currency);
        if (value != null)
            rate = value;
        return rate;
    }

    public static int getFlagResId(String currency) {
        // For example, EUR becomes zflag_eur; Locale.US keeps the lowercasing free of
        // locale-specific case rules.
        String flagName = "zflag_" + currency.toLowerCase(Locale.US);
        return DisplayUtils.getResourceId(flagName, R.drawable.class);
    }

}
