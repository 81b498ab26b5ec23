/*
 * Checks the currency mode under Robolectric, converting a typed amount with rates downloaded from
 * the local rates server. Before each test the stub server is started on port 8765 and the
 * expected rates, relative to USD, are loaded from a classpath properties file. The test then
 * builds the activity and waits until CurrencyRates holds the rates. It types 100 on the keypad,
 * reads the currency codes from both spinners, and compares the shown amount with 100 * rate(to) /
 * rate(from) taken from the same file.
 */
package com.bellatia.calc.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.util.CurrencyRates;
import com.bellatia.calc.discount.utils.Application;
import com.bellatia.stubs.RatesServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.util.Properties;

/**
 * The currency app: rates are downloaded from the rates server replacement (the app's server_url
 * setting points at 127.0.0.1:8765) and an amount typed on the currency keypad is converted.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {
    private final Properties usdRates = new Properties();

    @Before
    public void startServer() throws Exception {
        // Runs before each test so that the download startCurrencyApp waits for has a server to
        // reach; stopServer stops it after each test.
        RatesServer.start(8765);
        // These are the expected values, keyed by currency code; rate() parses them with
        // Double.parseDouble.
        try (InputStream in = getClass().getResourceAsStream("/com/bellatia/stubs/rates.properties")) {
            usdRates.load(in);
        }
    }

    @After
    public void stopServer() {
        RatesServer.stop();
    }

    private MainActivity startCurrencyApp() throws InterruptedException {
        // Set before the activity is built, because the test relies on the build opening the
        // currency mode.
        Application.appName = "currency";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls at most 100 times, 100 ms apart (about 10 s), and stops as soon as rates exist;
        // each idle runs callbacks posted to the main looper.
        for (int i = 0; i < 100 && CurrencyRates.getRates() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // One more pause and idle lets work posted after the rates arrive run before the
        // assertion.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNotNull("rates downloaded", CurrencyRates.getRates());
        return activity;
    }

    private static void type(MainActivity activity, int... buttonIds) {
        // Clicking the from field first makes it the target of the keypad presses below.
        activity.findViewById(R.id.from_currency_edittext).performClick();
        for (int id : buttonIds) {
            activity.findViewById(R.id.keypad_view).findViewById(id).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    private double rate(String code) {
        return Double.parseDouble(usdRates.getProperty(code));
    }

    private static String codeAt(Spinner spinner) {
        // Null when the spinner has no selected view; otherwise it is the text of the item's
        // text_textview.
        return spinner.getSelectedView() == null ? null
                : ((TextView) spinner.getSelectedView().findViewById(R.id.text_textview)).getText().toString();
    }

    @Test
    public void typedAmountIsConvertedWithDownloadedRates() throws Exception {
        MainActivity activity = startCurrencyApp();
        // The downloaded file is the server's answer for USD.
        assertEquals(rate("EUR"), CurrencyRates.getRate("EUR"), 1e-9);
        assertEquals(rate("JPY"), CurrencyRates.getRate("JPY"), 1e-9);
        // a code the rates do not have has no rate
        assertEquals(0, CurrencyRates.getRate("XXX"), 0);

        type(activity, R.id.calc_num_1_button, R.id.calc_num_0_button, R.id.calc_num_0_button);
        Spinner from = activity.findViewById(R.id.from_currency_spinner);
        Spinner to = activity.findViewById(R.id.to_currency_spinner);
        ShadowLooper.idleMainLooper();
        String fromCode = codeAt(from);
        String toCode = codeAt(to);
        assertNotNull(fromCode);
        // The greedy leading .* keeps the last run of three capitals in the item text, giving the
        // bare code. Since both rates are per USD, 100 of the from currency is 100 * to / from;
        // with from = USD (1) and to = EUR (r) this is 100r.
        double expected = 100 * rate(toCode.replaceAll(".*([A-Z]{3}).*", "$1"))
                / rate(fromCode.replaceAll(".*([A-Z]{3}).*", "$1"));
        String shown = ((TextView) activity.findViewById(R.id.to_currency_textview)).getText().toString();
        // Grouping commas are removed before parsing, and 0.006 allows for a display rounded to
        // two decimals.
        assertEquals(expected, Double.parseDouble(shown.replace(",", "")), 0.006);
        assertTrue(activity.findViewById(R.id.rate_listview).getVisibility() == View.VISIBLE);
    }
}
