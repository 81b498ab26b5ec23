/*
 * Drives a VAT calculator screen with four linked inputs: a percentage rate and gross, net and VAT
 * amounts. onViewCreated picks a default rate from the device country and, if keep-last-input is
 * on, replaces every input with values saved in shared preferences. It then wires the fields,
 * spinners, keypad and drawer buttons to this fragment. calcVat treats the focused amount field as
 * the given value, derives the other two from it and the rate, and writes them back without
 * touching the focused field. It then saves the inputs and can add a history row. onViewCreated
 * must run before onResume, calcVat or loadHistoryRow, since they use the views it looks up.
 */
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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.db.VatHistoryTable;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.settings.SettingPref;
import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.control.FormatType;
import com.bellatia.calc.discount.ui.control.InputListener;
import com.bellatia.calc.discount.ui.control.KeyTouchListener;
import com.bellatia.calc.discount.ui.control.MultiEditText;
import com.bellatia.calc.discount.ui.view.KeypadCurrencyView;
import com.bellatia.calc.discount.util.NumberFormatter;
import com.bellatia.libjee.utils.LocaleUtils;

/**
 * VAT Fragment
 */
public final class VatFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemSelectedListener, InputListener {

    // members
    Activity activity;
    /**
     * A new instance is created in each onViewCreated and handed to the right drawer; addToHistory
     * asks it to refresh after each save.
     */
    private VatHistoryFragment historyFragment;

    /**
     * Application context captured in onCreateView; used for preferences, spinner adapters,
     * animations and the history table, and outlives the hosting activity.
     */
    Context context;
    /**
     * Package-private, like activity and keypadView, so classes in this package, such as the
     * watchers built with this fragment, can reach them.
     */
    MultiEditText rateEditText, grossAmountEditText, netAmountEditText, vatAmountEditText;
    private Spinner unitSpinner, roundSpinner;
    KeypadCurrencyView keypadView;
    private View keypadBackView;
    /**
     * unit and rounding are only assigned in unit-rounding locales; elsewhere they stay null and
     * the spinners are never created.
     */
    private UnitChoice unit;
    private VatRoundingMode rounding;
    /**
     * Handler bound to the looper of the thread that builds the fragment; updateClearButton posts
     * to it.
     */
    private Handler handler = new Handler();

    @Override
    public final void onAttach(final Activity activity) {
        DebugLog.logInfo("VatFragment", "onAttach");
        // Kept so getHostActivity can answer even when getActivity does not return the host.
        this.activity = activity;
        super.onAttach(activity);
    }

    @SuppressWarnings("deprecation")
    private Activity getHostActivity() {
        // Prefers the activity stored in onAttach and falls back to getActivity; callers cast the
        // result to MainActivity, so the host must be that class.
        return (this.activity != null ? this.activity : getActivity());
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The application context is taken here, before onViewCreated needs it to build adapters
        // and read preferences.
        this.context = getHostActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_vat, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.logInfo("VatFragment", "onViewCreated");
        MainActivity activity = (MainActivity) getHostActivity();
        activity.setDrawerListener(null);

        // Right list view
        // A new history fragment is created on every view creation and becomes the target for
        // refreshVisibility after inserts.
        historyFragment = new VatHistoryFragment();
        activity.setRightDrawerFragment(historyFragment);

        View historyLayout = view.findViewById(R.id.history_list_btn_layout);
        historyLayout.setOnClickListener(this);

        // rate
        // determine value to show
        String[] values = new String[6];
        // Slots of values: 0 rate, 1 gross, 2 net, 3 VAT amount, 4 UnitChoice name, 5
        // VatRoundingMode name; the preference keys below follow the same order.
        float vatRate = 0;

        // Upper-casing makes the lookup match the two-letter upper-case case labels regardless of
        // how the locale reports its country.
        String countryCode = LocaleUtils.getCountry().toUpperCase();
        // countryCode should be Capital!
        switch (countryCode) {
            // Each case maps a country code to a default rate in percent; stacked labels share one
            // rate, and a code with no case falls through to 0.
            case "AT":
                vatRate = 20.0f;
                break;
            case "BE":
                vatRate = 21.0f;
                break;
            case "BG":
                vatRate = 20.0f;
                break;
            case "HR":
                vatRate = 25.0f;
                break;
            case "CY":
                vatRate = 19.0f;
                break;
            case "CZ":
                vatRate = 21.0f;
                break;
            case "DK":
                vatRate = 25.0f;
                break;
            case "EE":
                vatRate = 20.0f;
                break;
            case "FI":
                vatRate = 24.0f;
                break;
            case "FR":
                vatRate = 20.0f;
                break;
            case "DE":
                vatRate = 19.0f;
                break;
            case "GR":
                vatRate = 23.0f;
                break;
            case "HU":
                vatRate = 27.0f;
                break;
            case "IE":
                vatRate = 23.0f;
                break;
            case "IT":
                vatRate = 22.0f;
                break;
            case "LV":
            case "LT":
                vatRate = 21.0f;
                break;
            case "LU":
                vatRate = 15.0f;
                break;
            case "MT":
                vatRate = 18.0f;
                break;
            case "NL":
                vatRate = 21.0f;
                break;
            case "PL":
                vatRate = 23.0f;
                break;
            case "PT":
                vatRate = 23.0f;
                break;
            case "RO":
                vatRate = 24.0f;
                break;
            case "SK":
                vatRate = 20.0f;
                break;
            case "SI":
                vatRate = 22.0f;
                break;
            case "ES":
                vatRate = 21.0f;
                break;
            case "SE":
                vatRate = 25.0f;
                break;
            case "GB":
            case "AL":
                vatRate = 20.0f;
                break;
            case "AD":
                vatRate = 4.5f;
                break;
            case "AR":
                vatRate = 21.0f;
                break;
            case "AU":
            case "EG":
            case "ID":
            case "LB":
            case "MN":
            case "KR":
            case "VN":
                vatRate = 10.0f;
                break;
            case "AM":
            case "BY":
            case "UA":
            case "MA":
            case "MD":
            case "RS":
            case "UZ":
                vatRate = 20.0f;
                break;
            case "BD":
            case "ET":
            case "FJ":
            case "GH":
            case "MU":
            case "NA":
            case "NZ":
            case "TT":
                vatRate = 15.0f;
                break;
            case "BB":
                vatRate = 17.5f;
                break;
            case "BA":
            case "BR":
                vatRate = 17.0f;
                break;
            case "BO":
                vatRate = 13.0f;
                break;
            case "CA":
                vatRate = 5.0f;
                break;
            case "CO":
                vatRate = 16.0f;
                break;
            case "CL":
            case "ME":
                vatRate = 19.0f;
                break;
            case "CN":
                vatRate = 17.0f;
                break;
            case "AZ":
            case "DO":
            case "GE":
            case "IL":
            case "MK":
            case "PE":
            case "RU":
            case "RW":
            case "TR":
                vatRate = 18.0f;
                break;
            case "EC":
                vatRate = 12.0f;
                break;
            case "SV":
                vatRate = 13.0f;
                break;
            case "FO":
                vatRate = 25.0f;
                break;
            case "GT":
                vatRate = 12.0f;
                break;
            case "GY":
                vatRate = 16.0f;
                break;
            case "IR":
                vatRate = 8.0f;
                break;
            case "IS":
                vatRate = 25.5f;
                break;
            case "IN":
                vatRate = 5.5f;
                break;
            case "JP":
            case "LI":
                vatRate = 8.0f;
                break;
            case "JE":
                vatRate = 5.0f;
                break;
            case "JO":
                vatRate = 16.0f;
                break;
            case "KZ":
            case "LK":
                vatRate = 12.0f;
                break;
            case "MY":
            case "MV":
                vatRate = 6.0f;
                break;
            case "MX":
                vatRate = 16.0f;
                break;
            case "MC":
                vatRate = 19.6f;
                break;
            case "NP":
                vatRate = 13.0f;
                break;
            case "NO":
                vatRate = 25.0f;
                break;
            case "PS":
                vatRate = 14.5f;
                break;
            case "PA":
                vatRate = 7.0f;
                break;
            case "PY":
                vatRate = 10.0f;
                break;
            case "PH":
                vatRate = 12.0f;
                break;
            case "KN":
            case "PK":
                vatRate = 17.0f;
                break;
            case "SG":
                vatRate = 7.0f;
                break;
            case "ZA":
                vatRate = 14.0f;
                break;
            case "CH":
                vatRate = 8.0f;
                break;
            case "TW":
                vatRate = 5.0f;
                break;
            case "TH":
                vatRate = 7.0f;
                break;
            case "TN":
                vatRate = 18.0f;
                break;
            case "UY":
                vatRate = 22.0f;
                break;
            case "VE":
                vatRate = 12.0f;
                break;
            default:
                // A rate of 0 makes calcVat return early without computing anything until the user
                // enters a rate.
                vatRate = 0;
                break;
        }
        // String.valueOf turns 20.0f into "20.0", which the rate field receives through its
        // strip-zeros setter.
        values[0] = String.valueOf(vatRate);
        values[1] = "";
        values[2] = "";
        values[3] = "";
        // Unit and rounding are stored by constant name so they can be read back with valueOf
        // below.
        values[4] = UnitChoice.UNIT_A.name();
        values[5] = VatRoundingMode.FLOOR.name();

        // override with remembered
        if (context != null && SettingPref.isKeepLastInput(context)) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            values[0] = sharedPreferences.getString("last_vat_rate", values[0]);
            values[1] = sharedPreferences.getString("last_vat_gross_amount", values[1]);
            values[2] = sharedPreferences.getString("last_vat_net_amount", values[2]);
            values[3] = sharedPreferences.getString("last_vat_vat_amount", values[3]);
            values[4] = sharedPreferences.getString("last_vat_unit", values[4]);
            values[5] = sharedPreferences.getString("last_vat_round", values[5]);
        }

        DebugLog.logInfo("VatFragment", "vat remember: ");
        // Logs all six starting values, one per line.
        for (int i = 0; i < values.length; i++) {
            DebugLog.logInfo("VatFragment", "   " + values[i]);
        }

        rateEditText = (MultiEditText) view.findViewById(R.id.vat_rate_edittext);
        rateEditText.setFocusOnly();
        rateEditText.setFormatType(FormatType.PERCENT);
        rateEditText.setTextWithFormatStripZeros(values[0]);
        rateEditText.setDigitLimit(3, 2);
        rateEditText.setHint("0%");
        rateEditText.setOnTouchListener(this);
        // The watcher is added after the initial text is set, so loading the default or remembered
        // rate does not reach it.
        rateEditText.addTextChangedListener(new VatRateWatcher(this));

        View vatRateUpView = view.findViewById(R.id.vat_rate_up_imageview);
        View vatRateDownView = view.findViewById(R.id.vat_rate_down_imageview);
        vatRateUpView.setOnClickListener(this);
        vatRateUpView.setOnTouchListener(new KeyTouchListener());
        vatRateDownView.setOnClickListener(this);
        vatRateDownView.setOnTouchListener(new KeyTouchListener());

        // The three amount fields are set up the same way: currency format, starting text from
        // values, a zero-amount hint, the shared touch handler and their own watcher.
        grossAmountEditText = (MultiEditText) view.findViewById(R.id.vat_gross_amount_edittext);
        grossAmountEditText.setFocusOnly();
        grossAmountEditText.setFormatType(FormatType.CURRENCY);
        grossAmountEditText.setTextWithFormatStripZeros(values[1]);
        grossAmountEditText.setDigitLimit(12, 2);
        grossAmountEditText.setHint(NumberFormatter.formatCurrency(0.0, 0));
        grossAmountEditText.setOnTouchListener(this);
        grossAmountEditText.addTextChangedListener(new VatGrossAmountWatcher(this));

        netAmountEditText = (MultiEditText) view.findViewById(R.id.vat_net_amount_edittext);
        netAmountEditText.setFocusOnly();
        netAmountEditText.setFormatType(FormatType.CURRENCY);
        netAmountEditText.setTextWithFormatStripZeros(values[2]);
        netAmountEditText.setDigitLimit(12, 2);
        netAmountEditText.setHint(NumberFormatter.formatCurrency(0.0, 0));
        netAmountEditText.setOnTouchListener(this);
        netAmountEditText.addTextChangedListener(new VatNetAmountWatcher(this));

        vatAmountEditText = (MultiEditText) view.findViewById(R.id.vat_vat_amount_edittext);
        vatAmountEditText.setFocusOnly();
        vatAmountEditText.setFormatType(FormatType.CURRENCY);
        vatAmountEditText.setTextWithFormatStripZeros(values[3]);
        vatAmountEditText.setDigitLimit(12, 2);
        vatAmountEditText.setHint(NumberFormatter.formatCurrency(0.0, 0));
        vatAmountEditText.setOnTouchListener(this);
        vatAmountEditText.addTextChangedListener(new VatAmountWatcher(this));

        // Unit and rounding choices only apply in locales LocaleUtils marks for unit rounding;
        // elsewhere the whole row is hidden.
        if (LocaleUtils.isUnitRoundingLocale()) {
            // Enum.valueOf needs the stored string to equal a constant name exactly; any other
            // string throws IllegalArgumentException.
            unit = UnitChoice.valueOf(values[4]);
            unitSpinner = (Spinner) view.findViewById(R.id.vat_unit_spinner);
            ArrayAdapter<CharSequence> unitAdapter = ArrayAdapter.createFromResource(this.context,
                    R.array.vat_unit_array, android.R.layout.simple_spinner_item);
            unitAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            unitSpinner.setAdapter(unitAdapter);
            // The spinner position is the enum ordinal, the same mapping calcVat and
            // onItemSelected read back.
            unitSpinner.setSelection(unit.ordinal());
            unitSpinner.setOnItemSelectedListener(this);

            rounding = VatRoundingMode.valueOf(values[5]);
            roundSpinner = (Spinner) view.findViewById(R.id.vat_round_spinner);
            ArrayAdapter<CharSequence> roundAdapter = ArrayAdapter.createFromResource(this.context,
                    R.array.vat_round_array, android.R.layout.simple_spinner_item);
            roundAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            roundSpinner.setAdapter(roundAdapter);
            roundSpinner.setSelection(rounding.ordinal());
            roundSpinner.setOnItemSelectedListener(this);
        } else {
            // hide unit and rounding options
            View unitRoundLayout = view.findViewById(R.id.unit_round_layout);
            // With the row gone, unitSpinner and roundSpinner stay null; calcVat checks the locale
            // and loadHistoryRow checks unitSpinner before using them.
            unitRoundLayout.setVisibility(View.GONE);
        }

        // The clear button update is posted to the handler instead of run directly, so it runs
        // after view setup and layout have finished.
        updateClearButton();

        // keypad
        keypadView = (KeypadCurrencyView) view.findViewById(R.id.keypad_view);
        // Keypad input is routed through a listener built with this fragment rather than handled
        // in this class.
        keypadView.setOnKeypadListener(new MultiFieldKeypadListener(this));
        keypadView.setClearButtonState(1);
        keypadBackView = view.findViewById(R.id.keypad_back_imageview);
        keypadBackView.setOnClickListener(this);

        View menuLayout = view.findViewById(R.id.menu_button_layout);
        menuLayout.setOnClickListener(this);
        View titleTextView = view.findViewById(R.id.title_textview);
        titleTextView.setOnClickListener(this);

        // The superclass call comes last, after all views are wired.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onResume() {
        // Focus goes to the first empty field in the order rate, gross, net, VAT; when all four
        // are filled the gross field gets it.
        if (this.rateEditText.getExpression().length() == 0) {
            this.rateEditText.requestFocus();
        } else if (this.grossAmountEditText.getExpression().length() == 0) {
            this.grossAmountEditText.requestFocus();
        } else if (this.netAmountEditText.getExpression().length() == 0) {
            this.netAmountEditText.requestFocus();
        } else if (this.vatAmountEditText.getExpression().length() == 0) {
            this.vatAmountEditText.requestFocus();
        } else {
            this.grossAmountEditText.requestFocus();
        }
        updateClearButton();

        super.onResume();
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        DebugLog.logInfo("VatFragment", "onItemSelected, parent: " + parent + ", view: " + view + ", position: " + position + ", id: " + id);
        // A null parent cannot be matched to a spinner id, so nothing happens.
        if (parent == null)
            return;

        switch (parent.getId()) {
            case R.id.vat_unit_spinner:
                // position indexes values() directly; for example position 1 selects the second
                // UnitChoice constant.
                this.unit = UnitChoice.values()[position];
                // Only the changed choice is passed, with null in the other slots, then the
                // amounts are recomputed without a history entry.
                SettingPref.setLastVatInputs(context, null, null, null, null, this.unit, null);
                updateClearButton();
                calcVat(false, false);
                break;
            case R.id.vat_round_spinner:
                this.rounding = VatRoundingMode.values()[position];
                SettingPref.setLastVatInputs(context, null, null, null, null, null, this.rounding);
                updateClearButton();
                calcVat(false, false);
                break;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public final void onClick(View v) {
        // Dispatches by view id: history drawer, keypad reopen, left drawer, and rate stepping.
        switch (v.getId()) {
            case R.id.history_list_btn_layout:
                ((MainActivity) getHostActivity()).openRightDrawerMenu();
                break;

            case R.id.keypad_back_imageview:
                showKeypad();
                break;

            case R.id.menu_button_layout:
            case R.id.title_textview:
                ((MainActivity) getHostActivity()).openLeftDrawer();
                break;

            case R.id.vat_rate_up_imageview:
                // The step is one percentage point; the down button stops at zero.
                double d = this.rateEditText.getValue();
                // For example a rate of 19.6 becomes 20.6.
                d += 1.0;
                this.rateEditText.setDoubleWithFormatStripZeros(d);
                // The new rate is saved, then calcVat recomputes the amounts from whichever amount
                // field holds focus.
                SettingPref.setLastVatInputs(context, this.rateEditText.getExpression(), null, null, null, null, null);
                calcVat(false, false);
                break;

            case R.id.vat_rate_down_imageview:
                d = this.rateEditText.getValue();
                // Clamped so the rate never goes negative; 0.5 steps down to 0, not -0.5.
                d = Math.max(d - 1.0, 0.0);
                this.rateEditText.setDoubleWithFormatStripZeros(d);
                SettingPref.setLastVatInputs(context, this.rateEditText.getExpression(), null, null, null, null, null);
                calcVat(false, false);
                break;
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP on one of the four fields matters; other events and views fall through.
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP: {
                switch (v.getId()) {
                    case R.id.vat_rate_edittext:
                    case R.id.vat_gross_amount_edittext:
                    case R.id.vat_net_amount_edittext:
                    case R.id.vat_vat_amount_edittext:
                        updateClearButton();
                        // The keypad is only reopened when hidden, so taps on a field while it is
                        // visible do not restart the slide-in.
                        if (this.keypadView != null && !this.keypadView.isShown()) {
                            showKeypad();
                        }
                        break;
                }
            }
            break;
        }

        // Returning false leaves the event unconsumed, so the field still gets its normal touch
        // handling such as taking focus.
        return false;
    }

    @Override
    public final void onInput(final int fieldNum, final String expression) {
    }

    /**
     * Recomputes the two amounts the user is not editing from the focused one and the rate, writes
     * them, saves all four field expressions, and adds a history row when saveHistory is true.
     */
    void calcVat(boolean isFocusRate, boolean saveHistory) {
        DebugLog.logInfo("VatFragment",
                "calcVat: " + isFocusRate + ", " + saveHistory);

        // Starts from the currency's fraction digits; a branch below can widen it to match the
        // focused input.
        int digit = NumberFormatter.getCurrencyDigits();

        // The field holds a percent, so 20 becomes 0.2 here and every formula below uses the
        // fraction.
        double rate = this.rateEditText.getValue() / 100;
        double gross = this.grossAmountEditText.getValue();
        double net = this.netAmountEditText.getValue();
        double vat = this.vatAmountEditText.getValue();

        // Nothing is written, saved or recorded when the rate is zero or all three amounts are
        // zero; the zero check also keeps the division by rate below from being by zero.
        if (rate == 0 || (gross == 0 && net == 0 && vat == 0)) {
            return;
        }

        boolean isGrossFocused = this.grossAmountEditText.isFocused();
        boolean isNetFocused = this.netAmountEditText.isFocused();
        boolean isVatFocused = this.vatAmountEditText.isFocused();

        // Gross given: net = gross / (1 + rate), VAT = gross - net. With gross 110 and rate 0.1,
        // net is 100 and VAT 10.
        if (isGrossFocused) {
            int fractionDigids = NumberFormatter.getFractionDigits(gross);
            // Rounding uses the larger of the currency digits and the input's own fraction digits;
            // with 2 currency digits and an input of 10.125, net is rounded to 3 places.
            digit = fractionDigids >= digit ? fractionDigids : digit;

            net = gross / (1 + rate);
            net = NumberFormatter.round(net, digit);
            vat = gross - net;
        } else if (isNetFocused) {
            int fractionDigids = NumberFormatter.getFractionDigits(net);
            digit = fractionDigids >= digit ? fractionDigids : digit;

            vat = net * rate;
            vat = NumberFormatter.round(vat, digit);
            gross = net + vat;
        } else if (isVatFocused) {
            int fractionDigids = NumberFormatter.getFractionDigits(vat);
            digit = fractionDigids >= digit ? fractionDigids : digit;

            net = vat / rate;
            net = NumberFormatter.round(net, digit);
            gross = net + vat;
        }

        // These defaults are what a history row records in locales without the unit and rounding
        // choices.
        UnitChoice unitChoice = UnitChoice.UNIT_A;
        VatRoundingMode roundingMode = VatRoundingMode.FLOOR;

        if (LocaleUtils.isUnitRoundingLocale()) {
            // Spinner positions map straight onto enum ordinals. The order of the vat_unit_array
            // and vat_round_array entries must therefore match the order of the UnitChoice and
            // VatRoundingMode constants.
            unitChoice = UnitChoice.values()[this.unitSpinner.getSelectedItemPosition()];
            roundingMode = VatRoundingMode.values()[this.roundSpinner.getSelectedItemPosition()];

            // Gross and VAT are rounded to whole units; net is then derived from them, so the
            // three written values always satisfy gross = net + VAT.
            long longGross = Math.round(gross);
            long longVat = Math.round(vat);
            // UNIT_B moves VAT to a multiple of ten. FLOOR drops the last digit, so 1236 becomes
            // 1230.
            if (unitChoice == UnitChoice.UNIT_B) {
                if (roundingMode == VatRoundingMode.FLOOR) {
                    longVat = longVat - (longVat % 10);
                } else {
                    // Any other mode rounds half up to tens: 1234 gives 1239 / 10 * 10 = 1230,
                    // while 1236 gives 1241 / 10 * 10 = 1240.
                    longVat = (longVat + 5) / 10 * 10;
                }
            }
            // For example gross 10000 with net rounded to 9090.91 leaves VAT 909.09, so longVat is
            // 909; under UNIT_B with FLOOR it becomes 900, and net is written as 9100.
            long longNet = longGross - longVat;

            // The focused field is never overwritten, so the value being typed stays as entered.
            if (!isGrossFocused) {
                this.grossAmountEditText.setLongWithFormatStripZeros(longGross);
            }
            if (!isNetFocused) {
                this.netAmountEditText.setLongWithFormatStripZeros(longNet);
            }
            if (!isVatFocused) {
                this.vatAmountEditText.setLongWithFormatStripZeros(longVat);
            }
        } else {
            // Without unit rounding each derived value is rounded to digit places and written with
            // trailing zeros stripped.
            if (!isGrossFocused) {
                gross = NumberFormatter.round(gross, digit);
                this.grossAmountEditText.setDoubleWithFormatStripZeros(gross);
            }
            if (!isNetFocused) {
                net = NumberFormatter.round(net, digit);
                this.netAmountEditText.setDoubleWithFormatStripZeros(net);
            }
            if (!isVatFocused) {
                vat = NumberFormatter.round(vat, digit);
                this.vatAmountEditText.setDoubleWithFormatStripZeros(vat);
            }
        }

        // All four field expressions are saved; null is passed for the unit and rounding slots.
        SettingPref.setLastVatInputs(context, this.rateEditText.getExpression(),
                this.grossAmountEditText.getExpression(), this.netAmountEditText.getExpression(),
                this.vatAmountEditText.getExpression(), null, null);

        if (saveHistory) {
            // The rate is multiplied back to percent before saving; the amounts are the computed
            // doubles, not the rounded long values shown in unit-rounding locales.
            addToHistory(rate * 100, gross, net, vat, unitChoice, roundingMode);
        }
    }

    private void showKeypad() {
        // The back view is hidden while the keypad is shown, and the slide-in animation reports to
        // a listener built with this fragment.
        this.keypadBackView.setVisibility(View.INVISIBLE);
        this.keypadView.setVisibility(View.VISIBLE);
        Animation slideAni = AnimationUtils.loadAnimation(this.context, R.anim.keypad_slide_in);
        slideAni.setAnimationListener(new VatShowKeypadListener(this));
        this.keypadView.startAnimation(slideAni);

        AlphaAnimation fadeOutAni = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAni.setDuration(300);
        fadeOutAni.setAnimationListener(new VatShowKeypadListener(this));

        // Showing the keypad also resets the stored keypad state in preferences.
        SettingPref.resetLastVatKeypadState(this.context);
    }

    public final void applyKeypadTint() {
        // Before onViewCreated the keypad does not exist, so the call does nothing.
        if (this.keypadView == null) {
            return;
        }
        this.keypadView.applyBgTint();
    }

    final void updateClearButton() {
        // Every call posts a fresh updater, so several calls in a row each run once the queue
        // reaches them.
        handler.post(new VatClearButtonUpdater(this));
    }

    // resets the input of all four fields
    final void resetAllInputs() {
        // clear is called on each field in turn; the rate field is cleared as well.
        this.rateEditText.clear();
        this.grossAmountEditText.clear();
        this.netAmountEditText.clear();
        this.vatAmountEditText.clear();
    }

    /**
     * Saves one computation to the history table with the rate in percent; a row equal to an
     * existing one is not inserted again.
     */
    private void addToHistory(final double rate, final double gross,
                              final double net, final double vat,
                              UnitChoice unit, VatRoundingMode rounding) {

        VatHistoryTable table = VatHistoryTable.getInstance(this.context);

        VatHistoryTable.VatHistoryRow row = new VatHistoryTable.VatHistoryRow();
        // The id is set to -1 before insert.
        row.id = -1;
        // Values are stored as plain decimal strings, the same form loadHistoryRow feeds back into
        // the fields.
        row.rate = NumberFormatter.toPlainString(rate);
        row.grossAmount = NumberFormatter.toPlainString(gross);
        row.netAmount = NumberFormatter.toPlainString(net);
        row.vatAmount = NumberFormatter.toPlainString(vat);
        row.unitChoice = unit;
        row.roundingMode = rounding;

        // Duplicate check: exists decides whether an equal row is already stored, and only then is
        // the insert skipped.
        if (!VatHistoryTable.exists(this.context, row)) {
            table.insert(this.context, row);
            DebugLog.logInfo("VatFragment", "addToHistory, insert success");
        } else {
            DebugLog.logInfo("VatFragment", "addToHistory, already exists");
        }

        // The drawer's history fragment is refreshed whether or not a row was inserted.
        if (historyFragment != null) {
            historyFragment.refreshVisibility();
        }
    }

    /**
     * Restores a stored history row into the four fields and, where present, the two spinners.
     */
    public final void loadHistoryRow(int rowId) {
        VatHistoryTable table = VatHistoryTable.getInstance(this.context);
        VatHistoryTable.VatHistoryRow row = table.getRow(rowId);
        // An id with no stored row leaves the screen untouched and the keypad hidden.
        if (row == null)
            return;

        // The keypad is shown first, then each field receives the stored string.
        showKeypad();
        this.rateEditText.setTextWithFormatStripZeros(row.rate);
        this.grossAmountEditText.setTextWithFormatStripZeros(row.grossAmount);
        this.netAmountEditText.setTextWithFormatStripZeros(row.netAmount);
        this.vatAmountEditText.setTextWithFormatStripZeros(row.vatAmount);
        // The spinners exist only in unit-rounding locales; roundSpinner is created alongside
        // unitSpinner, so one null check covers both.
        if (unitSpinner != null) {
            this.unitSpinner.setSelection(row.unitChoice.ordinal());
            this.roundSpinner.setSelection(row.roundingMode.ordinal());
        }
    }
}
