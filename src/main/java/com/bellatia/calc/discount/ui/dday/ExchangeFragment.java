package com.bellatia.calc.discount.ui.dday;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.settings.SettingPref;
import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.adapter.CurrencyAdapter;
import com.bellatia.calc.discount.ui.adapter.RateListAdapter;
import com.bellatia.calc.discount.ui.adapter.RateListListener;
import com.bellatia.calc.discount.ui.control.FormatType;
import com.bellatia.calc.discount.ui.control.InputListener;
import com.bellatia.calc.discount.ui.control.MultiEditText;
import com.bellatia.calc.discount.ui.control.NumberFormatTextView;
import com.bellatia.calc.discount.ui.view.KeypadCurrencyView;
import com.bellatia.calc.discount.util.CurrencyFilesCallback;
import com.bellatia.calc.discount.util.CurrencyRates;
import com.bellatia.calc.discount.util.NumberFormatter;
import com.bellatia.libjee.utils.LocaleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;

/**
 * Currency screen: an amount in the "from" currency typed on the currency keypad, its value in the
 * "to" currency, and the list of the other currencies with their rates, favorites first. Rates are
 * the USD-based ones of CurrencyRates: read from the last downloaded file at once, and again when
 * a new download has finished. The codes and amounts are stored on every change and read back
 * only while the keep-last-input setting is on. There is no history drawer.
 */
public final class ExchangeFragment extends Fragment
        implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemSelectedListener,
        InputListener, RateListListener, CurrencyFilesCallback {
    private static final String TAG = "ExchangeFragment";

    /** Base of the rates file: PremiumApi downloads only USD.json. */
    private static final String RATES_BASE = "USD";

    /**
     * Set in onCreateView to the application context. It is null before that, which the checks in
     * onViewCreated and updateListHint allow for.
     */
    Context context;
    /**
     * Set in onAttach; getHostActivity covers the time before that.
     */
    Activity activity;

    /**
     * Bound to the looper of the thread that constructs the fragment. The download callback posts
     * through it to get back onto that thread.
     */
    private Handler handler = new Handler();

    KeypadCurrencyView keypadView;
    View keypadBackImageView;
    MultiEditText fromAmountEdit;
    private NumberFormatTextView toAmountView;
    private TextView rateTextView;
    private TextView ratesDateTextView;
    private TextView listHintTextView;
    private Spinner fromSpinner, toSpinner;
    private CurrencyAdapter fromAdapter, toAdapter;
    private RateListAdapter rateAdapter;

    // Each spinner adapter keeps and reorders the list it is given, so each gets its own; they map
    // spinner positions to codes (CurrencyAdapter.getItem does not).
    private ArrayList<NamedItem> fromItems = new ArrayList<>();
    private ArrayList<NamedItem> toItems = new ArrayList<>();
    /**
     * Sorted favorites first, rebuilt on every buildLists, and handed to the rate adapter in
     * updateSelection.
     */
    private ArrayList<ValuedItem> rateItems = new ArrayList<>();

    /**
     * setCodes swaps rather than letting the two codes match. buildLists runs both through
     * pickCode whenever rates are loaded.
     */
    String fromCode;
    String toCode;
    /**
     * The from-amount read back at start, "" by default. While no rates are loaded, updateResult
     * keeps the stored to-amount only as long as the amount still equals this.
     */
    private String restoredFromAmount = "";

    // Clears the amount and the stored amounts (clear key on an empty field).
    static void clearInput(ExchangeFragment fragment) {
        fragment.fromAmountEdit.clear();
        // Stores the empty amount. With rates, the stored to-amount becomes "". Without rates it
        // is kept when restoredFromAmount was empty too, since the two then match.
        fragment.updateResult();
    }

    @Override
    public void onAttach(Activity activity) {
        DebugLog.logInfo(TAG, "onAttach");
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * Falls back to getActivity() when onAttach has not stored an activity.
     */
    private Activity getHostActivity() {
        return activity != null ? activity : getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getHostActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_exchange, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.logInfo(TAG, "onViewCreated");
        MainActivity mainActivity = (MainActivity) getHostActivity();
        mainActivity.setDrawerListener(null);
        // No history on this screen, so the right drawer stays closed.
        mainActivity.lockRightDrawer();

        // Defaults used when last input is not kept: from code, from amount, to code, to amount.
        String[] lastArr = {RATES_BASE, "", getDefaultToCode(), ""};
        if (context != null && SettingPref.isKeepLastInput(context)) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            // With the setting off, stored values are ignored here, but updateResult still stores
            // new ones.
            lastArr[0] = pref.getString("last_exchange_from_code", lastArr[0]);
            lastArr[1] = pref.getString("last_exchange_from_amount", lastArr[1]);
            lastArr[2] = pref.getString("last_exchange_to_code", lastArr[2]);
            lastArr[3] = pref.getString("last_exchange_to_amount", lastArr[3]);
        }
        // A restored code may be one the rates lack; buildLists replaces it once rates are loaded.
        fromCode = lastArr[0];
        toCode = lastArr[2];
        restoredFromAmount = lastArr[1];

        fromSpinner = (Spinner) view.findViewById(R.id.from_currency_spinner);
        fromAdapter = new CurrencyAdapter(mainActivity);
        fromSpinner.setAdapter(fromAdapter);
        fromSpinner.setOnItemSelectedListener(this);

        toSpinner = (Spinner) view.findViewById(R.id.to_currency_spinner);
        toAdapter = new CurrencyAdapter(mainActivity);
        toSpinner.setAdapter(toAdapter);
        toSpinner.setOnItemSelectedListener(this);

        fromAmountEdit = (MultiEditText) view.findViewById(R.id.from_currency_edittext);
        fromAmountEdit.setFocusOnly();
        fromAmountEdit.setFormatType(FormatType.NUMBER);
        fromAmountEdit.setDigitLimit(12, 2);
        fromAmountEdit.setHint("0");
        fromAmountEdit.setTextWithFormatStripZeros(lastArr[1]);
        fromAmountEdit.setOnTouchListener(this);

        toAmountView = (NumberFormatTextView) view.findViewById(R.id.to_currency_textview);
        toAmountView.setFormatType(FormatType.NUMBER);
        toAmountView.setHint("0");
        // Shown until rates are known; updateResult replaces it.
        toAmountView.setTextWithFormat(lastArr[3], 2);

        rateTextView = (TextView) view.findViewById(R.id.exchange_rate_textview);
        ratesDateTextView = (TextView) view.findViewById(R.id.rates_date_textview);
        listHintTextView = (TextView) view.findViewById(R.id.rate_list_hint_textview);

        rateAdapter = new RateListAdapter(mainActivity);
        rateAdapter.setListener(this);
        ((ListView) view.findViewById(R.id.rate_listview)).setAdapter(rateAdapter);

        keypadView = (KeypadCurrencyView) view.findViewById(R.id.keypad_view);
        keypadView.setOnKeypadListener(new ExchangeKeypadListener(this));

        keypadBackImageView = view.findViewById(R.id.keypad_back_imageview);
        keypadBackImageView.setOnClickListener(this);

        view.findViewById(R.id.menu_button_layout).setOnClickListener(this);
        view.findViewById(R.id.title_textview).setOnClickListener(this);

        // Rates of the last download first; a finished download reloads them (onFilesDownloaded).
        CurrencyRates.loadRates(RATES_BASE);
        // Must follow every findViewById above, because showRates writes to the date view, both
        // spinners and the rate list.
        showRates();
        CurrencyRates.downloadCurrencyFiles(context, this);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        fromAmountEdit.requestFocus();
        updateKeypadState();
        updateListHint();
        super.onResume();
    }

    @Override
    public void onInput(int length, String expression) {
    }

    /**
     * Called once the rates file has been downloaded; reloads the rates on the main thread.
     */
    @Override
    public void onFilesDownloaded(int responseCode) {
        DebugLog.logInfo(TAG, "onFilesDownloaded: " + responseCode);
        // The response code is only logged; a reload is posted whatever it is.
        handler.post(new RatesReloadRunnable(this));
    }

    final void reloadRates() {
        // The posted reload can run after the fragment was detached, or before onViewCreated set
        // up the views. Either way it does nothing.
        if (!isAdded() || rateAdapter == null) {
            return;
        }
        CurrencyRates.loadRates(RATES_BASE);
        showRates();
    }

    /**
     * Rebuilds every list from the loaded rates and shows the rates' date and the result.
     */
    private void showRates() {
        String date = CurrencyRates.getLastBuildDate();
        // The date shows only when the USD rate itself is loaded. A non-null date with no USD
        // entry still shows the no-rates text.
        ratesDateTextView.setText(date != null && rateOf(RATES_BASE) != 0
                ? getString(R.string.exchange_rates_date, date) : getString(R.string.exchange_rates_none));
        // buildLists may replace fromCode and toCode, so it must run before updateResult converts
        // with them.
        buildLists();
        updateResult();
    }

    /**
     * One item per loaded rate (only the from and to codes while no rates are loaded), sorted
     * favorites first and then by name; the adapters then move the favorites to the front again.
     * Codes that the rates do not have are replaced, so the adapters never ask for a missing rate.
     */
    private void buildLists() {
        HashMap rates = CurrencyRates.getRates();
        ArrayList<String> codes = new ArrayList<>();
        if (rates != null && rates.size() != 0) {
            for (Object key : rates.keySet()) {
                codes.add((String) key);
            }
            // toCode is picked after fromCode, with fromCode excluded. For example, codes [USD,
            // EUR] with from USD and to USD give to EUR.
            fromCode = pickCode(codes, fromCode, RATES_BASE, null);
            toCode = pickCode(codes, toCode, getDefaultToCode(), fromCode);
        } else {
            // Without rates the lists still hold the current codes, so the spinners can show them:
            // one entry when both codes are the same.
            codes.add(fromCode);
            if (!toCode.equals(fromCode)) {
                codes.add(toCode);
            }
        }

        ArrayList<String> favorites = SettingPref.getFavoriteCurrencies(context);
        // New lists each time, since the adapters keep and reorder the ones handed over before.
        fromItems = new ArrayList<>();
        toItems = new ArrayList<>();
        rateItems = new ArrayList<>();
        for (String code : codes) {
            String name = getCurrencyName(code);
            boolean pinned = favorites.contains(code);
            NamedItem fromItem = new NamedItem(code, name);
            fromItem.pinned = pinned;
            fromItems.add(fromItem);
            NamedItem toItem = new NamedItem(code, name);
            toItem.pinned = pinned;
            toItems.add(toItem);
            ValuedItem rateItem = new ValuedItem(code, name);
            rateItem.pinned = pinned;
            rateItem.value = rateOf(code);
            rateItems.add(rateItem);
        }
        Collections.sort(fromItems, new PinnedNameComparator(this));
        Collections.sort(toItems, new PinnedNameComparator(this));
        Collections.sort(rateItems, new ValuedItemComparator(this));

        fromAdapter.setList(fromItems);
        toAdapter.setList(toItems);
        // Runs after setList so the positions it selects match the newly sorted items.
        updateSelection();
    }

    /**
     * Shows the current codes in the spinners and puts every other currency in the rate list.
     */
    private void updateSelection() {
        selectCode(fromSpinner, fromItems, fromCode);
        selectCode(toSpinner, toItems, toCode);
        rateAdapter.setList(rateItems, fromCode, toCode, rateOf(fromCode), fromAmountEdit.getValue());
    }

    /**
     * code when the rates have it, else fallback, else the first code; never other.
     */
    private static String pickCode(ArrayList<String> codes, String code, String fallback, String other) {
        if (codes.contains(code) && !code.equals(other)) {
            return code;
        }
        if (codes.contains(fallback) && !fallback.equals(other)) {
            return fallback;
        }
        // The first code follows HashMap key order, which is unspecified, so this pick is
        // arbitrary among the remaining codes.
        for (String c : codes) {
            if (!c.equals(other)) {
                return c;
            }
        }
        return code;
    }

    private static void selectCode(Spinner spinner, ArrayList<NamedItem> items, String code) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).key.equals(code)) {
                // An unchanged position is not set again. A code missing from items leaves the
                // spinner as it is.
                if (spinner.getSelectedItemPosition() != i) {
                    spinner.setSelection(i);
                }
                return;
            }
        }
    }

    /**
     * Converts the amount (1 when empty, for the rate list), refreshes the list and the keypad, and
     * stores the inputs. Without both rates the to-amount and rate are left empty.
     */
    final void updateResult() {
        double fromRate = rateOf(fromCode);
        double toRate = rateOf(toCode);
        double amount = fromAmountEdit.getValue();
        String toAmount = "";
        if (fromRate != 0 && toRate != 0) {
            // Both rates are per US dollar, so their ratio converts directly. A from rate of 0.8
            // and a to rate of 1200 give 1500, and an amount of 20 becomes 30000.
            double rate = toRate / fromRate;
            rateTextView.setText(NumberFormatter.formatGrouped("1") + " " + fromCode + " = "
                    + NumberFormatter.formatNumber(NumberFormatter.round(rate, 6)) + " " + toCode);
            if (fromAmountEdit.getExpression().length() != 0) {
                toAmount = NumberFormatter.formatDouble(amount * rate, 2);
            }
            toAmountView.setTextWithFormat(toAmount, 2);
        } else {
            rateTextView.setText("");
            // Without rates, the stored result stays only while the amount it belongs to is
            // unchanged (null keeps it stored).
            if (fromAmountEdit.getExpression().equals(restoredFromAmount)) {
                toAmount = null;
            } else {
                toAmountView.setTextWithFormat("", 2);
            }
        }

        rateAdapter.setRates(fromCode, toCode, fromRate, amount);
        rateAdapter.updateList(true);

        updateKeypadState();
        // Stores on every update, so each keystroke writes the settings.
        SettingPref.setLastExchangeInputs(context, fromCode, fromAmountEdit.getExpression(), toCode, toAmount);
    }

    /**
     * Clear shows "C" while there is an amount; result shows "=" while the amount is an
     * expression still to compute, otherwise the down arrow that closes the keypad.
     */
    final void updateKeypadState() {
        if (keypadView == null) {
            return;
        }
        String expression = fromAmountEdit.getExpression();
        // 0 for an empty amount, 1 otherwise; ExchangeKeypadListener treats clear state 0 as
        // clear-all.
        keypadView.setClearButtonState(expression.length() == 0 ? 0 : 1);
        keypadView.setResultState(NumberFormatter.hasOperator(expression) ? 0 : 1);
    }

    /**
     * The hint about tapping a rate row shows until a row has been tapped once.
     */
    private void updateListHint() {
        boolean clicked = false;
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            clicked = pref.getBoolean("is_currency_list_click_xp", false);
        }
        // Without a context the flag reads as false and the hint shows.
        listHintTextView.setVisibility(clicked ? View.GONE : View.VISIBLE);
    }

    /**
     * Choosing the code of the other side swaps the two.
     */
    private void setCodes(String newFromCode, String newToCode) {
        // setSelection in updateSelection can call back onItemSelected with the codes just set;
        // this early return ends that round trip.
        if (newFromCode.equals(fromCode) && newToCode.equals(toCode)) {
            return;
        }
        // Starting from USD to EUR, choosing USD as the to code gives EUR to USD. Choosing EUR as
        // the from code gives the same swap.
        if (newFromCode.equals(newToCode)) {
            if (newFromCode.equals(fromCode)) {
                newFromCode = toCode;
            } else {
                newToCode = fromCode;
            }
        }
        DebugLog.logInfo(TAG, "setCodes: " + newFromCode + ", " + newToCode);
        fromCode = newFromCode;
        toCode = newToCode;
        updateSelection();
        updateResult();
    }

    @Override
    public void onSetFrom(String code) {
        updateListHint();
        setCodes(code, toCode);
    }

    @Override
    public void onSetTo(String code) {
        updateListHint();
        setCodes(fromCode, code);
    }

    @Override
    public void onFavoriteAdded(String code) {
        updateListHint();
        // Favorites sort first, so adding one reorders every list, and the spinner positions with
        // it.
        buildLists();
        updateResult();
    }

    @Override
    public void onFavoriteRemoved(String code) {
        updateListHint();
        // Same rebuild, as removing a favorite moves it back into name order.
        buildLists();
        updateResult();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        DebugLog.logInfo(TAG, "onItemSelected, parent: " + parent + ", position: " + position);
        if (parent == null)
            return;
        switch (parent.getId()) {
            case R.id.from_currency_spinner:
                // A position outside the current list is ignored rather than read.
                if (position >= 0 && position < fromItems.size()) {
                    setCodes(fromItems.get(position).key, toCode);
                }
                break;
            case R.id.to_currency_spinner:
                if (position >= 0 && position < toItems.size()) {
                    setCodes(fromCode, toItems.get(position).key);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_button_layout:
            case R.id.title_textview:
                ((MainActivity) getHostActivity()).openLeftDrawer();
                break;
            case R.id.keypad_back_imageview:
                showKeypad();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only a finger lift on the amount field reopens a hidden keypad.
        if (event.getAction() == MotionEvent.ACTION_UP && view.getId() == R.id.from_currency_edittext) {
            if (keypadView != null && !keypadView.isShown()) {
                showKeypad();
            }
        }
        // Returning false lets the edit text still handle the touch itself.
        return false;
    }

    /**
     * Back key: hides the keypad when it is shown and reports that the key was used.
     */
    public final boolean closeKeypadIfShown() {
        // true tells the caller that the back key was used up.
        if (keypadView != null && keypadView.isShown()) {
            hideKeypad();
            return true;
        }
        return false;
    }

    /**
     * Re-tints the keypad after the background colour changed.
     */
    public final void applyKeypadTint() {
        if (keypadView == null)
            return;
        keypadView.applyBgTint();
    }

    /**
     * Slides the keypad out over the rate list; AnimationEndVisibilityListener then hides it and
     * shows the button that brings it back.
     */
    final void hideKeypad() {
        // The keypad stays shown until the slide-out ends, so a call during the animation starts
        // it again.
        if (!keypadView.isShown()) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_out);
        animation.setAnimationListener(new AnimationEndVisibilityListener(this));
        keypadView.startAnimation(animation);
    }

    private void showKeypad() {
        if (keypadView.isShown()) {
            return;
        }
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift.
        keypadBackImageView.setVisibility(View.INVISIBLE);
        keypadView.setVisibility(View.VISIBLE);
        keypadView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.keypad_slide_in));
    }

    /**
     * The device currency, or EUR where that is the US dollar or unknown.
     */
    private static String getDefaultToCode() {
        Currency currency = LocaleUtils.getDefaultCurrency();
        // USD is the default from code, so it is not also offered as the default to code. A device
        // whose currency is USD gets USD to EUR.
        if (currency == null || currency.getCurrencyCode().equals(RATES_BASE)) {
            return "EUR";
        }
        return currency.getCurrencyCode();
    }

    /**
     * Display name in the device language, e.g. "South Korean Won"; the code itself for a code
     * Java does not know.
     */
    private static String getCurrencyName(String code) {
        try {
            // Currency.getInstance throws IllegalArgumentException for a code it does not know.
            return Currency.getInstance(code).getDisplayName();
        } catch (IllegalArgumentException e) {
            return code;
        }
    }

    /**
     * The loaded rate of code (units per US dollar), 0 when it is not loaded.
     */
    private static double rateOf(String code) {
        HashMap rates = CurrencyRates.getRates();
        // 0 stands for "no rate" everywhere here, so a loaded rate of exactly 0 reads the same as
        // a missing one.
        if (code == null || rates == null || !rates.containsKey(code)) {
            return 0;
        }
        return CurrencyRates.getRate(code);
    }
}
