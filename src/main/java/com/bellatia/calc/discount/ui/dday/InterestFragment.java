/*
 * Runs a savings interest calculator screen: the user picks a savings type, simple or compound
 * interest and a calculation mode, types amounts on a custom keypad, and sees principal, interest,
 * tax, after-tax total and effective annual rate. onViewCreated restores the last inputs from
 * shared preferences and wires the spinners, fields and listener objects of this package, which
 * call back through startCalcInterest and resetInputs. Spinner changes save the new choice,
 * rebuild the mode list and field states, and rerun calcInterest while results are showing.
 * calcInterest validates, computes, swaps the keypad for the result panel and may store a history
 * row that loadHistoryRow can restore later.
 */
package com.bellatia.calc.discount.ui.dday;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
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
import android.widget.TextView;
import android.widget.Toast;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.db.InterestHistoryTable;
import com.bellatia.calc.discount.db.InterestHistoryTable.InterestHistoryRow;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.settings.SettingPref;
import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.control.FormatType;
import com.bellatia.calc.discount.ui.control.InputListener;
import com.bellatia.calc.discount.ui.control.MultiEditText;
import com.bellatia.calc.discount.ui.control.NumberFormatTextView;
import com.bellatia.calc.discount.ui.view.KeypadCurrencyView;
import com.bellatia.calc.discount.util.NumberFormatter;
import com.bellatia.libjee.ui.JCheckBox;
import com.bellatia.libjee.utils.DisplayUtils;
import com.bellatia.libjee.utils.LocaleUtils;

/**
 * The fragment handles clicks, touches, spinner selections and keypad input itself; the per-field
 * text watchers, the checkbox listeners and the keypad listener are separate objects that are
 * given this fragment.
 */
public final class InterestFragment extends Fragment
        implements View.OnClickListener,
        View.OnTouchListener,
        AdapterView.OnItemSelectedListener,
        InputListener {

    /**
     * Application context taken in onCreateView. onViewCreated and all later methods use it for
     * resources, preferences and toasts, so they must run after the view is created.
     */
    Context context;

    private TextView rateTitleView;
    private TextView periodTitleView;
    private TextView expectedDepositTitleView;

    private NumberFormatTextView expectedDepositView;
    private NumberFormatTextView totalPrincipalView;
    private NumberFormatTextView preTaxInterestView;
    private NumberFormatTextView taxesView;
    private NumberFormatTextView afterTaxInterestView;
    private NumberFormatTextView totalSavingsView;
    private NumberFormatTextView aprView;

    ViewGroup resultLayout;
    private ViewGroup expectedDepositLayout;
    private ViewGroup totalPrincipalLayout;
    private ViewGroup preTaxInterestLayout;
    private ViewGroup taxesLayout;
    private ViewGroup afterTaxInterestLayout;
    private ViewGroup totalSavingsLayout;
    private ViewGroup aprLayout;
    private ViewGroup taxRateLayout;

    KeypadCurrencyView keypadView;
    View keypadBackView;
    private Spinner savingsTypeSpinner;
    private Spinner interestTypeSpinner;
    private Spinner calcTypeSpinner;

    private Spinner taxRateSpinner;

    private ViewGroup initialOptionButtonLayout;
    ViewGroup initialOptionLayout;

    private JCheckBox initialDepositCheckBox;
    private JCheckBox ignoreFirstMonthCheckBox;

    /**
     * These fields are left package-private, as are resultLayout and the keypad views, so code in
     * this package such as resetInputs can reach them.
     */
    MultiEditText depositEdit;
    MultiEditText initialDepositEdit;
    MultiEditText monthlyDepositEdit;
    MultiEditText periodEdit;
    MultiEditText interestRateEdit;
    MultiEditText taxRateEdit;

    /**
     * Runs the clear-button refreshes queued by postRefresh after the current UI event returns.
     */
    private Handler handler = new Handler();

    /**
     * Current calculation mode. It is set from saved input or the mode spinner, or reset to
     * DEPOSIT by refreshCalcTypes, and it is read by updateInputState and by the zero checks in
     * calcInterest.
     */
    private DepositCalcMode calcType;
    /**
     * Mirrors the initial-deposit checkbox. calcInterest uses the initial deposit only while this
     * is true.
     */
    boolean initialDepositOption;
    /**
     * Mirrors the ignore-first-month checkbox. In DEPOSIT mode it makes installment sums count one
     * month fewer.
     */
    boolean ignoreFirstMonth;

    private TextView depositTitleView;
    private TextView monthlyDepositTitleView;

    /**
     * History list placed in the host's right drawer. addToHistory asks it to refresh after each
     * insert attempt.
     */
    private InterestHistoryFragment historyFragment;
    /**
     * Host activity saved in onAttach, so getHostActivity can return it even when getActivity()
     * has none.
     */
    Activity activity;

    // Lets the listener classes of this package run the calculation.
    static void startCalcInterest(InterestFragment fragment, boolean showAnim, boolean addToHistory) {
        fragment.calcInterest(showAnim, addToHistory);
    }

    @Override
    public void onAttach(Activity activity) {
        DebugLog.logInfo("InterestFragment", "onAttach");
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * Returns the activity saved in onAttach, falling back to getActivity() when none was saved.
     */
    private Activity getHostActivity() {
        if (activity != null) {
            return activity;
        } else {
            return getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The context is set here, before onViewCreated runs, because that method reads it
        // throughout.
        context = getHostActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_interest, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.logInfo("InterestFragment", "onViewCreated");

        ((MainActivity) getHostActivity()).setDrawerListener(null);

        historyFragment = new InterestHistoryFragment();
        ((MainActivity) getHostActivity()).setRightDrawerFragment(historyFragment);

        view.findViewById(R.id.history_list_btn_layout).setOnClickListener(this);

        // Defaults used when keep-last-input is off or a key is missing: installment savings,
        // simple interest, DEPOSIT mode, empty fields, and both option flags off, where "1" means
        // on.
        String savingsTypeStr = SavingsType.INSTALLMENT_SAVINGS.name();
        String interestTypeStr = CompoundPeriod.SIMPLE.name();
        String calcTypeStr = DepositCalcMode.DEPOSIT.name();
        String depositStr = "";
        String periodStr = "";
        String interestRateStr = "";
        String taxRateStr = "";
        String ignoreFirstMonthStr = "0";
        String initialDepositStr = "";
        String initialDepositOptionStr = "0";
        String monthlyDepositStr = "";
        // Saved inputs are restored only when the keep-last-input setting is on, and each key
        // falls back to the default above.
        if (context != null && SettingPref.isKeepLastInput(context)) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            savingsTypeStr = pref.getString("last_interest_savings_type", savingsTypeStr);
            interestTypeStr = pref.getString("last_interest_interest_type", interestTypeStr);
            calcTypeStr = pref.getString("last_interest_calc_type", calcTypeStr);
            depositStr = pref.getString("last_interest_amount", depositStr);
            periodStr = pref.getString("last_interest_period", periodStr);
            interestRateStr = pref.getString("last_interest_rate", interestRateStr);
            taxRateStr = pref.getString("last_interest_tax_rate", taxRateStr);
            ignoreFirstMonthStr = pref.getString("last_interest_ignore_first_month", ignoreFirstMonthStr);
            initialDepositStr = pref.getString("last_interest_amount2", initialDepositStr);
            initialDepositOptionStr = pref.getString("last_interest_initial_option_show", initialDepositOptionStr);
            monthlyDepositStr = pref.getString("last_interest_monthly_deposit", monthlyDepositStr);

            // Japanese-language users with no saved tax rate get 8. This sits inside the restore
            // branch, so with keep-last-input off the tax field stays empty.
            if (LocaleUtils.getLanguage().contains("ja") && taxRateStr.length() == 0) {
                taxRateStr = "8"; // 일본의 기본 세율
            }
        }

        // Enum.valueOf throws IllegalArgumentException if a stored name matches no constant.
        // Spinner positions are used as enum ordinals, so each array resource must list its items
        // in enum order.
        SavingsType savingsType = Enum.valueOf(SavingsType.class, savingsTypeStr);
        savingsTypeSpinner = (Spinner) view.findViewById(R.id.savings_type_spinner);
        ArrayAdapter<CharSequence> savingsTypeAdapter = ArrayAdapter.createFromResource(context,
                R.array.savings_type_array, android.R.layout.simple_spinner_item);
        savingsTypeAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        savingsTypeSpinner.setAdapter(savingsTypeAdapter);
        savingsTypeSpinner.setSelection(savingsType.ordinal());
        savingsTypeSpinner.setOnItemSelectedListener(this);

        interestTypeSpinner = (Spinner) view.findViewById(R.id.interest_type_spinner);
        ArrayAdapter<CharSequence> interestTypeAdapter = ArrayAdapter.createFromResource(context,
                R.array.interest_type_array, android.R.layout.simple_spinner_item);
        interestTypeAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        interestTypeSpinner.setAdapter(interestTypeAdapter);
        interestTypeSpinner.setSelection(Enum.valueOf(CompoundPeriod.class, interestTypeStr).ordinal());
        interestTypeSpinner.setOnItemSelectedListener(this);

        // calcType must be set before refreshCalcTypes, which selects its ordinal and may reset it
        // to DEPOSIT when compound interest is chosen.
        calcType = Enum.valueOf(DepositCalcMode.class, calcTypeStr);
        calcTypeSpinner = (Spinner) view.findViewById(R.id.calc_type_spinner);
        refreshCalcTypes();
        // Set after the first selection: a selection made now would call onItemSelected before
        // the title and input views below are looked up.
        calcTypeSpinner.setOnItemSelectedListener(this);

        initialOptionButtonLayout = (ViewGroup) view.findViewById(R.id.initial_option_button_layout);
        initialOptionLayout = (ViewGroup) view.findViewById(R.id.initial_option_layout);

        initialDepositCheckBox = (JCheckBox) view.findViewById(R.id.initial_deposit_option_checkbox);
        initialDepositCheckBox.setOnCheckedChangeListener(new InterestInitialDepositListener(this));
        // The stored flag is "1" for on. The field is set before the box so that both agree.
        initialDepositOption = initialDepositOptionStr.equals("1");
        initialDepositCheckBox.setChecked(initialDepositOption);

        ignoreFirstMonthCheckBox = (JCheckBox) view.findViewById(R.id.ignore_first_month_checkbox);
        ignoreFirstMonthCheckBox.setOnCheckedChangeListener(new InterestIgnoreFirstMonthListener(this));
        // Uses the same "1"-means-on rule as the initial deposit option.
        ignoreFirstMonth = ignoreFirstMonthStr.equals("1");
        ignoreFirstMonthCheckBox.setChecked(ignoreFirstMonth);

        depositTitleView = (TextView) view.findViewById(R.id.deposit_title_textview);
        depositEdit = (MultiEditText) view.findViewById(R.id.deposit_edittext);
        depositEdit.setFocusOnly();
        depositEdit.setFormatType(FormatType.CURRENCY);
        // Restores the saved expression with currency formatting. An empty string leaves the field
        // empty, so its zero-amount hint shows.
        depositEdit.setTextWithFormat(depositStr);
        depositEdit.setDigitLimit(12, 2);
        depositEdit.setHint(NumberFormatter.formatCurrency(0, 0));
        depositEdit.setOnTouchListener(this);
        depositEdit.addTextChangedListener(new InterestDepositWatcher(this));

        initialDepositEdit = (MultiEditText) view.findViewById(R.id.initial_deposit_edittext);
        initialDepositEdit.setFocusOnly();
        initialDepositEdit.setFormatType(FormatType.CURRENCY);
        initialDepositEdit.setTextWithFormat(initialDepositStr);
        initialDepositEdit.setDigitLimit(12, 2);
        initialDepositEdit.setHint(NumberFormatter.formatCurrency(0, 0));
        initialDepositEdit.setOnTouchListener(this);
        initialDepositEdit.addTextChangedListener(new InterestInitialDepositWatcher(this));

        monthlyDepositTitleView = (TextView) view.findViewById(R.id.monthly_deposit_title_textview);
        monthlyDepositEdit = (MultiEditText) view.findViewById(R.id.monthly_deposit_edittext);
        monthlyDepositEdit.setFocusOnly();
        monthlyDepositEdit.setFormatType(FormatType.CURRENCY);
        monthlyDepositEdit.setTextWithFormat(monthlyDepositStr);
        monthlyDepositEdit.setDigitLimit(12, 2);
        monthlyDepositEdit.setHint(NumberFormatter.formatCurrency(0, 0));
        monthlyDepositEdit.setOnTouchListener(this);
        monthlyDepositEdit.addTextChangedListener(new InterestMonthlyDepositWatcher(this));

        periodTitleView = (TextView) view.findViewById(R.id.period_title_textview);
        periodEdit = (MultiEditText) view.findViewById(R.id.period_edittext);
        periodEdit.setFocusOnly();
        // The period is a plain number of months with the months string as suffix, and saved zeros
        // are stripped on restore.
        periodEdit.setFormatType(FormatType.NUMBER, null, getString(R.string.months));
        periodEdit.setTextWithFormatStripZeros(periodStr);
        periodEdit.setDigitLimit(4, 1);
        periodEdit.setHint("0 " + context.getString(R.string.months));
        periodEdit.setOnTouchListener(this);
        periodEdit.addTextChangedListener(new InterestPeriodWatcher(this));

        rateTitleView = (TextView) view.findViewById(R.id.int_rate_title_textview);
        interestRateEdit = (MultiEditText) view.findViewById(R.id.interest_rate_edittext);
        interestRateEdit.setFocusOnly();
        // The rate is entered as a percent, for example 3.5 for 3.5%, and calcInterest divides it
        // by 100.
        interestRateEdit.setFormatType(FormatType.PERCENT);
        interestRateEdit.setTextWithFormatStripZeros(interestRateStr);
        interestRateEdit.setDigitLimit(3, 2);
        interestRateEdit.setHint("0%");
        interestRateEdit.setOnTouchListener(this);
        interestRateEdit.addTextChangedListener(new InterestRateWatcher(this));

        taxRateLayout = (ViewGroup) view.findViewById(R.id.tax_rate_edittext_layout);
        taxRateEdit = (MultiEditText) view.findViewById(R.id.tax_rate_edittext);
        taxRateSpinner = (Spinner) view.findViewById(R.id.tax_rate_spinner);
        // In Korean the tax rate is a fixed choice from a spinner. In other languages it is free
        // text entered in taxRateEdit. calcInterest and resetInputs depend on this same
        // split.
        if (isKoreanLocale()) {
            taxRateLayout.setVisibility(View.GONE);
            taxRateSpinner.setVisibility(View.VISIBLE);

            ArrayAdapter<CharSequence> taxTypeAdapter = ArrayAdapter.createFromResource(context,
                    R.array.tax_type_array, android.R.layout.simple_spinner_item);
            taxTypeAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            taxRateSpinner.setAdapter(taxTypeAdapter);

            // Maps the saved percent back to a spinner position: 9.5 gives 1, 1.4 gives 2, 0 gives
            // 3, and 15.4 or any other value gives 0. The same table appears in onItemSelected,
            // calcInterest and loadHistoryRow, and all of them must stay in step.
            int taxRatePosition = 0;
            double defaultRate = 15.4;
            double storedRate = NumberFormatter.parseDoubleOrDefault(taxRateStr, defaultRate);
            if (storedRate == 9.5) {
                taxRatePosition = 1;
            } else if (storedRate == 1.4) {
                taxRatePosition = 2;
            } else if (storedRate == 0.0) {
                taxRatePosition = 3;
            }
            taxRateSpinner.setSelection(taxRatePosition);
            taxRateSpinner.setOnItemSelectedListener(this);
        } else {
            taxRateLayout.setVisibility(View.VISIBLE);
            taxRateSpinner.setVisibility(View.GONE);

            taxRateEdit = (MultiEditText) view.findViewById(R.id.tax_rate_edittext);
            taxRateEdit.setFocusOnly();
            taxRateEdit.setFormatType(FormatType.PERCENT);
            taxRateEdit.setTextWithFormat(taxRateStr);
            taxRateEdit.setDigitLimit(3, 2);
            taxRateEdit.setHint("0%");
            taxRateEdit.setOnTouchListener(this);
            taxRateEdit.addTextChangedListener(new InterestTaxRateWatcher(this));
            taxRateEdit.setHint(context.getString(R.string.tax_rate) + "(%)");
        }

        // Result fields format currency amounts, except the rate field, which shows a percent.
        expectedDepositTitleView = (TextView) view.findViewById(R.id.expected_deposit_title_textview);
        expectedDepositView = (NumberFormatTextView) view.findViewById(R.id.expected_deposit_textview);
        expectedDepositView.setFormatType(FormatType.CURRENCY);
        totalPrincipalView = (NumberFormatTextView) view.findViewById(R.id.total_principal_textview);
        totalPrincipalView.setFormatType(FormatType.CURRENCY);
        preTaxInterestView = (NumberFormatTextView) view.findViewById(R.id.pre_tax_interest_textview);
        preTaxInterestView.setFormatType(FormatType.CURRENCY);
        taxesView = (NumberFormatTextView) view.findViewById(R.id.taxes_textview);
        taxesView.setFormatType(FormatType.CURRENCY);
        afterTaxInterestView = (NumberFormatTextView) view.findViewById(R.id.after_tax_interest_textview);
        afterTaxInterestView.setFormatType(FormatType.CURRENCY);
        totalSavingsView = (NumberFormatTextView) view.findViewById(R.id.total_savings_textview);
        totalSavingsView.setFormatType(FormatType.CURRENCY);
        aprView = (NumberFormatTextView) view.findViewById(R.id.apr_textview);
        aprView.setFormatType(FormatType.PERCENT);

        // Panel that calcInterest shows in place of the keypad.
        resultLayout = (ViewGroup) view.findViewById(R.id.result_layout);

        expectedDepositLayout = (ViewGroup) view.findViewById(R.id.expected_deposit_layout);
        totalPrincipalLayout = (ViewGroup) view.findViewById(R.id.total_principal_layout);
        preTaxInterestLayout = (ViewGroup) view.findViewById(R.id.pre_tax_interest_layout);
        taxesLayout = (ViewGroup) view.findViewById(R.id.taxes_layout);
        afterTaxInterestLayout = (ViewGroup) view.findViewById(R.id.after_tax_interest_layout);
        totalSavingsLayout = (ViewGroup) view.findViewById(R.id.total_savings_layout);
        aprLayout = (ViewGroup) view.findViewById(R.id.apr_layout);

        // Needs every view looked up above, including expectedDepositLayout, so this call must
        // stay after those lookups.
        updateInputState();

        keypadView = (KeypadCurrencyView) view.findViewById(R.id.keypad_view);
        keypadView.setOnKeypadListener(new InterestKeypadListener(this));

        keypadBackView = view.findViewById(R.id.keypad_back_imageview);
        keypadBackView.setOnClickListener(this);

        view.findViewById(R.id.menu_button_layout).setOnClickListener(this);
        view.findViewById(R.id.title_textview).setOnClickListener(this);

        // The saved keypad state is true while results are showing: calcInterest stores true and
        // showKeypad stores false. A true value therefore reruns the calculation, without
        // animation or history, to bring the results back.
        boolean keypadHidden = false;
        if (context != null) {
            keypadHidden = PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("last_interest_keypad_state", false);
        }
        if (keypadHidden) {
            calcInterest(false, false);
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        // Focuses the first empty field in this order: deposit, initial deposit, period, rate,
        // then the monthly deposit when it is shown. If none is empty, the deposit field gets
        // focus.
        if (depositEdit.getExpression().length() == 0) {
            depositEdit.requestFocus();
        } else if (initialDepositEdit.getExpression().length() == 0) {
            initialDepositEdit.requestFocus();
        } else if (periodEdit.getExpression().length() == 0) {
            periodEdit.requestFocus();
        } else if (interestRateEdit.getExpression().length() == 0) {
            interestRateEdit.requestFocus();
        } else if (monthlyDepositEdit.isShown() && monthlyDepositEdit.getExpression().length() == 0) {
            monthlyDepositEdit.requestFocus();
        } else {
            depositEdit.requestFocus();
        }
        // Clear buttons are refreshed after focus has moved.
        postRefresh();
        super.onResume();
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        DebugLog.logInfo("InterestFragment", "onItemSelected, parent: " + parent
                + ", view: " + view + ", position: " + position + ", id: " + id);

        // A null parent carries no spinner id, so the event is ignored.
        if (parent == null) {
            return;
        }

        final int parentViewId = parent.getId();
        if (parentViewId == R.id.calc_type_spinner) {
            // The position is used as the enum ordinal directly, so the mode arrays must list
            // modes in DepositCalcMode order.
            calcType = DepositCalcMode.values()[position];

            // Only the mode is passed; the other saved-input arguments are null.
            SettingPref.setLastInterestInputs(
                    context, null, null, calcType, null, null, null, null, null, null, null, null);
            SavingsType savingsType = SavingsType.values()[savingsTypeSpinner.getSelectedItemPosition()];
            // The deposit title names what the main amount means: the monthly or regular deposit
            // in DEPOSIT mode, otherwise the savings target that the other modes solve toward.
            if (savingsType == SavingsType.INSTALLMENT_SAVINGS) {
                if (calcType == DepositCalcMode.DEPOSIT) {
                    depositTitleView.setText(R.string.monthly_deposit);
                } else {
                    depositTitleView.setText(R.string.target_savings);
                }
            } else {
                if (calcType == DepositCalcMode.DEPOSIT) {
                    depositTitleView.setText(R.string.regular_deposit);
                } else {
                    depositTitleView.setText(R.string.target_savings);
                }
            }
            updateInputState();
            depositEdit.requestFocus();

            // Recalculates, without animation or history, only while the result panel is showing,
            // so the shown results follow the new choice. While the keypad is up the user is still
            // editing.
            if (keypadView != null && !keypadView.isShown()) {
                calcInterest(false, false);
            }
        } else if (parentViewId == R.id.interest_type_spinner) {
            CompoundPeriod period = CompoundPeriod.values()[position];

            SettingPref.setLastInterestInputs(
                    context, null, period, null, null, null, null, null, null, null, null, null);
            // Switching between simple and compound interest swaps the mode list, so the modes and
            // field states are rebuilt.
            refreshCalcTypes();
            updateInputState();

            if (keypadView != null && !keypadView.isShown()) {
                calcInterest(false, false);
            }
        } else if (parentViewId == R.id.savings_type_spinner) {
            // Position 0 gets the monthly-deposit title, matching refreshCalcTypes, which also
            // treats index 0 as installment savings.
            if (position == 0) {
                expectedDepositTitleView.setText(R.string.monthly_deposit);
            } else {
                expectedDepositTitleView.setText(R.string.regular_deposit);
            }

            SavingsType savingsType = SavingsType.values()[position];

            SettingPref.setLastInterestInputs(
                    context, savingsType, null, null, null, null, null, null, null, null, null, null);
            refreshCalcTypes();
            updateInputState();

            if (keypadView != null && !keypadView.isShown()) {
                calcInterest(false, false);
            }
        } else if (parentViewId == R.id.tax_rate_spinner) {
            // Saves the chosen rate as a percent string: position 0 gives 15.4, 1 gives 9.5, 2
            // gives 1.4 and 3 gives 0. Any other position keeps 15.4.
            String taxRate = "15.4";
            if (position == 3) {
                taxRate = "0";
            } else if (position == 2) {
                taxRate = "1.4";
            } else if (position == 1) {
                taxRate = "9.5";
            } else if (position == 0) {
                taxRate = "15.4";
            }

            SettingPref.setLastInterestInputs(
                    context, null, null, null, null, null, null, taxRate, null, null, null, null);

            if (keypadView != null && !keypadView.isShown()) {
                calcInterest(false, false);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView view) {
    }

    @Override
    public void onInput(int length, String expression) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back arrow on the result panel returns to input mode.
            case R.id.keypad_back_imageview:
                showKeypad();
                break;

            case R.id.menu_button_layout:
            case R.id.title_textview:
                ((MainActivity) getHostActivity()).openLeftDrawer();
                break;

            case R.id.history_list_btn_layout:
                ((MainActivity) getHostActivity()).openRightDrawerMenu();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only a finger lift on an input field acts: it refreshes the clear buttons and brings the
        // keypad back if results are showing. Returning false leaves the touch to the field's own
        // handling, so the field still takes focus.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            switch (view.getId()) {
                case R.id.deposit_edittext:
                case R.id.initial_deposit_edittext:
                case R.id.monthly_deposit_edittext:
                case R.id.period_edittext:
                case R.id.interest_rate_edittext:
                case R.id.tax_rate_edittext:
                    postRefresh();
                    if (keypadView != null && !keypadView.isShown()) {
                        showKeypad();
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Reads the fields, validates them and computes the result for the chosen savings type,
     * interest type and mode, then swaps the keypad for the result panel and fills it. On any
     * validation failure it shows a toast, focuses the field at fault and returns without changing
     * the screen.
     */
    private void calcInterest(boolean showAnim, boolean addToHistory) {
        DebugLog.logInfo("InterestFragment", "calcInterest: " + showAnim + ", " + addToHistory);

        // Number of decimal places for the current currency. It is used to round solved deposits
        // and to format amounts.
        int digit = NumberFormatter.getCurrencyDigits();
        // The focused field gets evaluate() first. If that returns true, the calculation stops
        // here and no result is shown.
        if (depositEdit.isFocused()) {
            if (depositEdit.evaluate()) {
                return;
            }
        }

        if (initialDepositEdit.isFocused()) {
            if (initialDepositEdit.evaluate()) {
                return;
            }
        }

        if (monthlyDepositEdit.isFocused()) {
            if (monthlyDepositEdit.evaluate()) {
                return;
            }
        }

        if (periodEdit.isFocused()) {
            if (periodEdit.evaluate()) {
                return;
            }
        }

        if (interestRateEdit.isFocused()) {
            if (interestRateEdit.evaluate()) {
                return;
            }
        }

        if (taxRateEdit.isFocused()) {
            if (taxRateEdit.evaluate()) {
                return;
            }
        }

        double deposit = depositEdit.getValue(); // 입금액
        // Deposit, rate and period must be non-zero, except the one being solved for (its field
        // is disabled). An empty field is caught here too when its value reads as 0.
        if (deposit == 0) {
            depositEdit.requestFocus();
            Toast.makeText(context, R.string.alert_deposit_amount, Toast.LENGTH_SHORT).show();
            return;
        }

        // The rate becomes a fraction, so 3.5 in the field gives 0.035.
        double interestRate = interestRateEdit.getValue() / 100.0; // 금리
        if (interestRate == 0 && calcType != DepositCalcMode.CALC_INTEREST) {
            interestRateEdit.requestFocus();
            Toast.makeText(context, R.string.alert_interest_rate, Toast.LENGTH_SHORT).show();
            return;
        }

        double period = periodEdit.getValue(); // 적금 기간(개월)
        if (period == 0 && calcType != DepositCalcMode.CALC_PERIOD) {
            periodEdit.requestFocus();
            Toast.makeText(context, R.string.alert_period, Toast.LENGTH_SHORT).show();
            return;
        }

        // The spinners are read again here. The local calcType shadows the field, which the zero
        // checks above used.
        SavingsType savingsType = SavingsType.values()[savingsTypeSpinner.getSelectedItemPosition()];
        CompoundPeriod compoundPeriod = CompoundPeriod.values()[interestTypeSpinner.getSelectedItemPosition()];
        DepositCalcMode calcType = DepositCalcMode.values()[calcTypeSpinner.getSelectedItemPosition()];

        double initialDeposit = 0;
        // The initial deposit is used only where it is offered (installment savings in DEPOSIT
        // mode), when its checkbox is on and the field is not empty; otherwise it is 0.
        if (initialDepositOption && savingsType == SavingsType.INSTALLMENT_SAVINGS && calcType == DepositCalcMode.DEPOSIT
                && initialDepositEdit.getExpression().length() > 0) {
            initialDeposit = initialDepositEdit.getValue();
        }

        // In Korean the spinner choices map to fractions: 0 gives 0.154, 1 gives 0.095, 2 gives
        // 0.014, and any other position gives 0. Elsewhere an empty field means no tax.
        double taxRate = 0;  // 세율
        if (isKoreanLocale()) {
            switch (taxRateSpinner.getSelectedItemPosition()) {
                case 0:
                    taxRate = 0.154;
                    break;
                case 1:
                    taxRate = 0.095;
                    break;
                case 2:
                    taxRate = 0.014;
                    break;
                default:
                    taxRate = 0;
                    break;
            }
        } else {
            if (taxRateEdit.getExpression().length() > 0) {
                taxRate = taxRateEdit.getValue() / 100.0;
            }
        }

        double expectedDeposit = 0;
        double totalPrincipal = 0; // 납입 원금 합계
        double preTaxInterest = 0; // 세전이자 합계
        double tax = 0; // 세금
        double afterTaxInterest = 0; // 세후이자 합계
        double totalSavings = 0; // 세후 수령액 합계
        double apr = 0;

        // m is the number of compounding periods per year: 12 for monthly, 4 for quarterly, 2 for
        // half-yearly, and 1 otherwise. That includes simple interest, where m of 1 makes apr
        // equal the plain rate.
        double m;
        switch (compoundPeriod) {
            case MONTHLY:
                m = 12;
                break;
            case QUARTERLY:
                m = 4;
                break;
            case HALFYEARLY:
                m = 2;
                break;
            default:
                m = 1;
                break;
        }

        // In CALC_PERIOD and CALC_INTEREST, deposit holds the target and this field holds the
        // amount paid each time, so this field must not be empty.
        double monthlyDeposit = 0;
        if (calcType == DepositCalcMode.CALC_PERIOD || calcType == DepositCalcMode.CALC_INTEREST) {
            if (monthlyDepositEdit.getExpression().length() > 0) {
                monthlyDeposit = monthlyDepositEdit.getValue();
            } else {
                monthlyDepositEdit.requestFocus();
                Toast.makeText(context, R.string.alert_deposit_amount, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (savingsType == SavingsType.INSTALLMENT_SAVINGS) {
            if (compoundPeriod != CompoundPeriod.SIMPLE) {
                // expectedPeriod is the number of months that earn interest. Ignoring the first
                // month drops one, and only in DEPOSIT mode.
                double expectedPeriod = period;
                if (ignoreFirstMonth && calcType == DepositCalcMode.DEPOSIT) {
                    --expectedPeriod;
                }

                // Sums the growth of each monthly payment; the payment made loop months in earns
                // for expectedPeriod - loop months, each month worth m/12 compounding periods.
                // Example: 2 months at 12% monthly gives 1.01^2 + 1.01 = 2.0301. A fractional
                // period such as 2.5 runs the loop three times, and its last term, with factor 0,
                // adds 1.
                double sum = 0;
                for (int loop = 0; loop < expectedPeriod; loop++) {
                    int factor = (int) (expectedPeriod - loop);
                    sum += Math.pow((1 + (interestRate / m)), (factor * m / 12.0));
                }

                double expectedMonthlyDeposit = 0;
                // In DEPOSIT mode the entered amount is the monthly payment. Otherwise it is the
                // pre-tax target, so the payment is target / sum; for example, a target of 203.01
                // with a sum of 2.0301 gives 100.
                if (calcType == DepositCalcMode.DEPOSIT) {
                    expectedMonthlyDeposit = deposit;
                } else {
                    expectedMonthlyDeposit = deposit / sum;
                }

                // The initial deposit compounds over the whole-month part of period, not
                // expectedPeriod. For example, 1000 at 12% monthly for 12 months gives 1000 *
                // 1.01^12 ≈ 1126.83.
                double expectedInitialDeposit = initialDeposit * Math.pow((1 + interestRate / m), (int) period * m / 12);
                // With the 2-month example and no initial deposit: principal is 200, total is
                // 203.01, pre-tax interest is 3.01, and tax at 15.4% is about 0.46.
                totalPrincipal = initialDeposit + expectedMonthlyDeposit * expectedPeriod;
                expectedDeposit = expectedInitialDeposit + expectedMonthlyDeposit * sum;
                preTaxInterest = expectedDeposit - totalPrincipal;
                tax = preTaxInterest * taxRate;
                afterTaxInterest = preTaxInterest - tax;
                totalSavings = expectedDeposit - tax;
                // Once the totals are built, expectedDeposit is reused to carry the monthly
                // payment to the result field and to history.
                expectedDeposit = expectedMonthlyDeposit;
            } else { // not compound
                if (calcType == DepositCalcMode.DEPOSIT) {
                    expectedDeposit = deposit;
                } else if (calcType == DepositCalcMode.FUTURE_VALUE) {
                    // Solves for the payment whose after-tax total reaches the target, where total
                    // = D * (n + (n+1)n/2 * r(1-t)/12). The result is rounded to currency digits,
                    // so the field shows the exact amount used below.
                    expectedDeposit = deposit / ((period + 1) * period / 2.0 * ((1 - taxRate) * interestRate) / 12.0 + period);
                    expectedDeposit = NumberFormatter.round(expectedDeposit, digit);
                } else if (calcType == DepositCalcMode.CALC_PERIOD) {
                    // Solves for the period n from target/D = n + a·n(n+1)/24 with a = r(1-t),
                    // taking the positive root of a·n² + (a+24)n − 24·target/D = 0. Example: r of
                    // 12%, no tax and target/D of 12.78 give b = -24.12 and c = 147.2256, so the
                    // root is (-24.12 + 27) / 0.24 = 12 months.
                    expectedDeposit = monthlyDeposit;
                    double formula_a = (1 - taxRate) * interestRate;
                    double formula_b = -formula_a - 24;
                    double formula_c = 4 * formula_a * 24 * deposit / monthlyDeposit;
                    double solvedPeriod = (formula_b + Math.sqrt(Math.pow(formula_b, 2) + formula_c)) / (formula_a * 2);
                    if (solvedPeriod < 0) {
                        Toast.makeText(context, R.string.error_invalid_op, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // The period is kept to two decimals here, while the field later shows
                        // one.
                        period = NumberFormatter.round(solvedPeriod, 2);
                    }
                } else if (calcType == DepositCalcMode.CALC_INTEREST) {
                    expectedDeposit = monthlyDeposit;
                    // Solves the same equation for the rate: r = (target/D − n)·24 /
                    // ((n+1)n(1−t)). Example: target/D of 12.78, n of 12 and no tax give
                    // 0.78·24/156 = 0.12.
                    double solvedRate = (deposit / monthlyDeposit - period) * 24 / ((period + 1) * period * (1 - taxRate));
                    if (solvedRate < 0) {
                        Toast.makeText(context, R.string.error_invalid_op, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        interestRate = NumberFormatter.round(solvedRate, 4); // 0.01% steps
                    }
                }

                // The shared tail below uses whichever period or rate was just solved.
                double expectedPeriod = period;
                if (ignoreFirstMonth && calcType == DepositCalcMode.DEPOSIT) {
                    --expectedPeriod;
                }
                totalPrincipal = initialDeposit + expectedDeposit * expectedPeriod;
                // The initial deposit earns simple interest for the whole period, and the payments
                // earn for n, n−1, …, 1 months, (n+1)n/2 months in all. Example: 100 a month for
                // 12 months at 12% gives (78·0.01 + 12)·100 = 1278, with principal 1200, interest
                // 78, tax at 15.4% of 12.012 and a total of 1265.988.
                double expectedTotal = (period / 12.0 * interestRate + 1) * initialDeposit
                        + ((expectedPeriod + 1) * expectedPeriod / 2.0 * interestRate / 12.0 + expectedPeriod) * expectedDeposit;
                preTaxInterest = expectedTotal - totalPrincipal;
                tax = preTaxInterest * taxRate;
                totalSavings = expectedTotal - tax;
                afterTaxInterest = preTaxInterest - tax;
            }
        } else { // 예금
            if (compoundPeriod == CompoundPeriod.SIMPLE) {
                if (calcType == DepositCalcMode.DEPOSIT) {
                    expectedDeposit = deposit;
                } else if (calcType == DepositCalcMode.FUTURE_VALUE) {
                    // Finds the lump sum whose after-tax total equals the target: P = target / (1
                    // + n/12·r(1−t)), rounded to currency digits.
                    expectedDeposit = deposit / (period / 12.0 * interestRate * (1 - taxRate) + 1);
                    expectedDeposit = NumberFormatter.round(expectedDeposit, digit);
                } else if (calcType == DepositCalcMode.CALC_PERIOD) {
                    expectedDeposit = monthlyDeposit;
                    // Solves for the number of years from target/P = 1 + years·r(1−t). Example:
                    // 1120 from 1000 at 12% with no tax gives 1 year, which is 12 months.
                    double interestAndExpectedDeposit = (deposit / monthlyDeposit);
                    double years = (interestAndExpectedDeposit - 1) / (interestRate * (1 - taxRate));
                    if (years * 12 < 0) {
                        Toast.makeText(context, R.string.error_invalid_op, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        period = years * 12;
                        period = NumberFormatter.round(period, 2);
                    }
                } else if (calcType == DepositCalcMode.CALC_INTEREST) {
                    expectedDeposit = monthlyDeposit;
                    double interestAndExpectedDeposit = (deposit / monthlyDeposit);
                    // Solves the same relation for the rate: r = (target/P − 1) / (n/12·(1−t)).
                    // Example: 1120 from 1000 over 12 months, untaxed, gives 0.12.
                    double interest = (interestAndExpectedDeposit - 1) / (period / 12.0 * (1 - taxRate));
                    if (interest < 0) {
                        Toast.makeText(context, R.string.error_invalid_op, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        interestRate = interest;
                        interestRate = NumberFormatter.round(interestRate, 4); // 0.01% steps
                    }
                }

                // Applies simple growth over the period, which may have just been solved; the
                // principal is the single deposit.
                double growth = period / 12.0 * interestRate + 1;
                double expectedTotal = expectedDeposit * growth;
                preTaxInterest = expectedTotal - expectedDeposit;
                tax = preTaxInterest * taxRate;
                totalSavings = expectedTotal - tax;
                totalPrincipal = expectedDeposit;
                afterTaxInterest = preTaxInterest - tax;
            } else { // 예금과 복리
                // Compound lump sums handle DEPOSIT and FUTURE_VALUE. refreshCalcTypes resets a
                // higher-ordinal mode to DEPOSIT when compound interest is chosen.
                if (calcType == DepositCalcMode.DEPOSIT) {
                    expectedDeposit = deposit;
                } else if (calcType == DepositCalcMode.FUTURE_VALUE) {
                    // The after-tax total is P·f − t·(P·f − P) = P·(f(1−t) + t), so P = target
                    // divided by that factor, rounded to currency digits.
                    double factor1 = Math.pow((1 + (interestRate / m)), (m * period / 12.0));
                    double factor2 = factor1 * (1 - taxRate) + taxRate;
                    expectedDeposit = deposit / factor2;
                    expectedDeposit = NumberFormatter.round(expectedDeposit, digit);
                }

                // Example: 1000 at 12% compounded quarterly (m of 4) for 12 months gives 1.03^4 ≈
                // 1.12551, a total of about 1125.51 and interest of about 125.51.
                double factor = Math.pow((1 + (interestRate / m)), (m * period / 12.0));
                double expectedTotal = expectedDeposit * factor;
                preTaxInterest = expectedTotal - expectedDeposit;
                tax = preTaxInterest * taxRate;
                totalSavings = expectedTotal - tax;
                totalPrincipal = expectedDeposit;
                afterTaxInterest = preTaxInterest - tax;
            }
        }

        // With animation, the panel change is left to ShowResultAnimListener when the slide-out
        // ends. Without it, the keypad is hidden and the result panel and back arrow are shown at
        // once.
        if (showAnim) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_out);
            anim.setAnimationListener(new ShowResultAnimListener(this));
            keypadView.startAnimation(anim);
        } else {
            keypadView.setVisibility(View.GONE);
            keypadBackView.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.VISIBLE);
        }
        // The state is saved as true while results are showing; onViewCreated reads it to restore
        // this state.
        SettingPref.setLastInterestKeypadState(context, true);

        // Effective annual rate in percent: 12% compounded monthly gives (1.01^12 − 1)·100 ≈
        // 12.68. With m of 1 it equals the plain rate.
        apr = (Math.pow((1 + (interestRate / m)), m) - 1) * 100;

        // Writes the solved value back into the field that was the unknown: the payment to
        // currency digits, the period to one decimal, and the rate as a percent to two decimals.
        if (calcType == DepositCalcMode.FUTURE_VALUE) {
            monthlyDepositEdit.setDoubleWithFormatStripZeros(expectedDeposit, digit);
        } else if (calcType == DepositCalcMode.CALC_PERIOD) {
            periodEdit.setDoubleWithFormatStripZeros(period, 1);
        } else if (calcType == DepositCalcMode.CALC_INTEREST) {
            interestRateEdit.setDoubleWithFormatStripZeros(interestRate * 100, 2);
        }

        // Fills the result panel, with amounts to currency digits and the rate to two decimals.
        expectedDepositView.setDoubleWithFormatStripZeros(expectedDeposit, digit);
        totalPrincipalView.setDoubleWithFormatStripZeros(totalPrincipal, digit);
        preTaxInterestView.setDoubleWithFormatStripZeros(preTaxInterest, digit);
        taxesView.setDoubleWithFormatStripZeros(tax, digit);
        afterTaxInterestView.setDoubleWithFormatStripZeros(afterTaxInterest, digit);
        totalSavingsView.setDoubleWithFormatStripZeros(totalSavings, digit);
        aprView.setDoubleWithFormatStripZeros(apr, 2);

        // In installment DEPOSIT mode both the deposit and monthly-deposit slots receive
        // expectedDeposit. Otherwise the entered amount, which is the target outside DEPOSIT mode,
        // is stored as the deposit. Rates are passed as percents.
        if (addToHistory) {
            if (savingsType == SavingsType.INSTALLMENT_SAVINGS && calcType == DepositCalcMode.DEPOSIT) {
                addToHistory(savingsType, compoundPeriod, calcType, expectedDeposit, period,
                        interestRate * 100, taxRate * 100, ignoreFirstMonth, initialDepositOption ? initialDeposit : 0, expectedDeposit,
                        totalPrincipal, preTaxInterest, tax, afterTaxInterest, totalSavings, apr);
            } else {
                addToHistory(savingsType, compoundPeriod, calcType, deposit, period,
                        interestRate * 100, taxRate * 100, ignoreFirstMonth, initialDepositOption ? initialDeposit : 0, expectedDeposit,
                        totalPrincipal, preTaxInterest, tax, afterTaxInterest, totalSavings, apr);
            }
        }
    }

    /**
     * Returns to input mode. It slides the keypad in, fades the result panel out over 300 ms,
     * hides the back arrow and saves the keypad state as false. Both animations report to
     * HideResultAnimListener.
     */
    private void showKeypad() {
        keypadBackView.setVisibility(View.INVISIBLE);
        keypadView.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_in);
        anim.setAnimationListener(new HideResultAnimListener(this));
        keypadView.startAnimation(anim);

        Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(150 * 2);
        animation.setAnimationListener(new HideResultAnimListener(this));
        resultLayout.startAnimation(animation);

        SettingPref.setLastInterestKeypadState(context, false);
    }

    /**
     * Does nothing before the keypad exists, that is, before onViewCreated has run.
     */
    public void applyKeypadTint() {
        if (keypadView == null) {
            return;
        }
        keypadView.applyBgTint();
    }

    /**
     * True when the language code contains "ko". This decides whether the tax rate comes from the
     * spinner or the text field in onViewCreated, calcInterest, loadHistoryRow and resetInputs.
     */
    static boolean isKoreanLocale() {
        return LocaleUtils.getLanguage().contains("ko");
    }

    /**
     * Rebuilds the mode spinner from the savings index, where 0 uses the installment arrays, and
     * from the simple or compound choice, then selects calcType. A new adapter drops the old
     * selection, so the selection is set last.
     */
    private void refreshCalcTypes() {
        int selectedIndex = savingsTypeSpinner.getSelectedItemPosition();
        CompoundPeriod compoundPeriod = CompoundPeriod.values()[interestTypeSpinner.getSelectedItemPosition()];
        if (compoundPeriod == CompoundPeriod.SIMPLE) {
            ArrayAdapter<CharSequence> calcTypeAdapter = ArrayAdapter.createFromResource(context,
                    selectedIndex == 0 ? R.array.calc_type_installment_array : R.array.calc_type_regular_array,
                    android.R.layout.simple_spinner_item);
            calcTypeAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            calcTypeSpinner.setAdapter(calcTypeAdapter);
        } else {
            ArrayAdapter<CharSequence> calcTypeAdapter = ArrayAdapter.createFromResource(context,
                    selectedIndex == 0 ? R.array.calc_type_installment_compound_array
                            : R.array.calc_type_regular_compound_array,
                    android.R.layout.simple_spinner_item);
            calcTypeAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            calcTypeSpinner.setAdapter(calcTypeAdapter);
            // Compound lists keep only the first two modes. A mode with a higher ordinal falls
            // back to DEPOSIT so the selection stays in range.
            if (calcType.ordinal() > 1) {
                calcType = DepositCalcMode.DEPOSIT;
            }
        }
        calcTypeSpinner.setSelection(calcType.ordinal());
    }

    /**
     * Sets which inputs are shown, enabled and highlighted for the current savings type and
     * calcType. Every title and field is first reset to white, normal text. The value being solved
     * for then turns yellow and bold, gets a " = ?" suffix and the target background, and its
     * field is disabled.
     */
    private void updateInputState() {
        final int index = savingsTypeSpinner.getSelectedItemPosition();
        // The initial deposit option exists only for installment savings in DEPOSIT mode, and its
        // input shows only while the box is checked.
        if (SavingsType.values()[index] == SavingsType.INSTALLMENT_SAVINGS && calcType == DepositCalcMode.DEPOSIT) {
            initialOptionButtonLayout.setVisibility(View.VISIBLE);
            initialOptionLayout.setVisibility(initialDepositCheckBox.isChecked() ? View.VISIBLE : View.GONE);
        } else {
            initialOptionButtonLayout.setVisibility(View.GONE);
            initialOptionLayout.setVisibility(View.GONE);
        }

        Resources res = getResources();
        int textColorWhite = res.getColor(R.color.white);
        int textColorYellow = res.getColor(R.color.highlight_yellow);

        monthlyDepositTitleView.setTextColor(textColorWhite);
        monthlyDepositTitleView.setTypeface(null, Typeface.NORMAL);
        monthlyDepositEdit.setTextColor(textColorWhite);
        rateTitleView.setTextColor(textColorWhite);
        rateTitleView.setTypeface(null, Typeface.NORMAL);
        interestRateEdit.setTextColor(textColorWhite);
        periodTitleView.setTextColor(textColorWhite);
        periodTitleView.setTypeface(null, Typeface.NORMAL);
        periodEdit.setTextColor(textColorWhite);

        if (SavingsType.values()[index] == SavingsType.INSTALLMENT_SAVINGS) {
            monthlyDepositTitleView.setText(R.string.monthly_deposit);
        } else {
            monthlyDepositTitleView.setText(R.string.regular_deposit);
        }

        rateTitleView.setText(R.string.annual_int_rate);
        periodTitleView.setText(R.string.period_month);

        // DEPOSIT mode solves for nothing, so the monthly deposit field is hidden, with its title
        // made invisible so it still holds its space, and the other inputs are enabled.
        if (calcType == DepositCalcMode.DEPOSIT) {
            initialDepositCheckBox.setVisibility(View.VISIBLE);

            monthlyDepositTitleView.setVisibility(View.INVISIBLE);
            monthlyDepositEdit.setVisibility(View.GONE);

            monthlyDepositEdit.setEnabled(true);

            periodEdit.setEnabled(true);

            interestRateEdit.setEnabled(true);

            monthlyDepositEdit.setBackgroundResource(R.drawable.round_edittext_bg);
            periodEdit.setBackgroundResource(R.drawable.round_edittext_bg);
            interestRateEdit.setBackgroundResource(R.drawable.round_edittext_bg);
        } else {
            // Outside DEPOSIT mode the option row is shown again, overriding the GONE set above,
            // but with its checkbox hidden.
            initialOptionButtonLayout.setVisibility(View.VISIBLE);
            initialDepositCheckBox.setVisibility(View.GONE);

            monthlyDepositTitleView.setVisibility(View.VISIBLE);
            if (calcType == DepositCalcMode.FUTURE_VALUE) {
                monthlyDepositTitleView.setTextColor(textColorYellow);
                monthlyDepositTitleView.setTypeface(null, Typeface.BOLD);
                monthlyDepositEdit.setTextColor(textColorYellow);

                if (SavingsType.values()[index] == SavingsType.INSTALLMENT_SAVINGS) {
                    monthlyDepositTitleView.setText(getString(R.string.monthly_deposit) + " = ?");
                } else {
                    monthlyDepositTitleView.setText(getString(R.string.regular_deposit) + " = ?");
                }
            } else if (calcType == DepositCalcMode.CALC_INTEREST) {
                rateTitleView.setTextColor(textColorYellow);
                rateTitleView.setTypeface(null, Typeface.BOLD);
                interestRateEdit.setTextColor(textColorYellow);
                rateTitleView.setText(getString(R.string.annual_int_rate) + " = ?");
            } else if (calcType == DepositCalcMode.CALC_PERIOD) {
                periodTitleView.setTextColor(textColorYellow);
                periodTitleView.setTypeface(null, Typeface.BOLD);
                periodEdit.setTextColor(textColorYellow);
                periodTitleView.setText(getString(R.string.period_month) + " = ?");
            }
            monthlyDepositEdit.setVisibility(View.VISIBLE);

            monthlyDepositEdit.setEnabled(calcType != DepositCalcMode.FUTURE_VALUE);

            periodEdit.setEnabled(calcType != DepositCalcMode.CALC_PERIOD);

            interestRateEdit.setEnabled(calcType != DepositCalcMode.CALC_INTEREST);

            monthlyDepositEdit.setBackgroundResource(calcType == DepositCalcMode.FUTURE_VALUE ?
                    R.drawable.round_edittext_bg_target :
                    R.drawable.round_edittext_bg);

            periodEdit.setBackgroundResource(calcType == DepositCalcMode.CALC_PERIOD ?
                    R.drawable.round_edittext_bg_target :
                    R.drawable.round_edittext_bg);

            interestRateEdit.setBackgroundResource(calcType == DepositCalcMode.CALC_INTEREST ?
                    R.drawable.round_edittext_bg_target :
                    R.drawable.round_edittext_bg);
        }

        // Adds 10 dp of right padding, converted with the screen density. This comes after
        // setBackgroundResource, which can replace a view's padding with the drawable's.
        monthlyDepositEdit.setPadding(0, 0, (int) (DisplayUtils.getDensity() * 10), 0);
        periodEdit.setPadding(0, 0, (int) (DisplayUtils.getDensity() * 10), 0);
        interestRateEdit.setPadding(0, 0, (int) (DisplayUtils.getDensity() * 10), 0);

        // The expected deposit result row appears only in the solving modes.
        expectedDepositLayout.setVisibility(calcType != DepositCalcMode.DEPOSIT ? View.VISIBLE : View.GONE);

        postRefresh();
    }

    /**
     * Posts InterestClearButtonUpdater to the handler, so it runs after the current call returns,
     * once the focus and visibility changes are in place.
     */
    final void postRefresh() {
        handler.post(new InterestClearButtonUpdater(this));
    }

    /**
     * Builds a history row from a finished calculation and inserts it unless the table already
     * holds an equal row. Amounts are stored as plain-number strings.
     */
    private void addToHistory(SavingsType savingsType, CompoundPeriod compoundPeriod, DepositCalcMode calcType,
                              double deposit, double period, double interestRate, double taxRate, boolean isFirstMonthIgnored,
                              double initialDeposit, double monthlyDeposit,
                              double totalPrincipal, double totalPreTaxInterest, double totalTax,
                              double totalAfterTaxInterest, double totalSavings, double apr) {
        InterestHistoryTable table = InterestHistoryTable.getInstance(context);

        InterestHistoryRow row = new InterestHistoryRow();
        row.id = -1;
        row.savingsType = savingsType;
        row.interestType = compoundPeriod;
        row.calcType = calcType;
        row.deposit = NumberFormatter.toPlainString(deposit);
        row.period = NumberFormatter.toPlainString(period);
        // Rates are kept to the two decimals their fields take: 0.014 * 100 would otherwise be
        // stored as 1.4000000000000001, which the tax choice mapping does not match.
        row.interestRate = NumberFormatter.toPlainString(NumberFormatter.round(interestRate, 2));
        row.taxRate = NumberFormatter.toPlainString(NumberFormatter.round(taxRate, 2));
        row.ignoreFirstMonth = isFirstMonthIgnored;
        row.initialDeposit = NumberFormatter.toPlainString(initialDeposit);
        row.monthlyDeposit = NumberFormatter.toPlainString(monthlyDeposit);
        row.totalPrincipal = NumberFormatter.toPlainString(totalPrincipal);
        row.preTaxInterest = NumberFormatter.toPlainString(totalPreTaxInterest);
        row.taxAmount = NumberFormatter.toPlainString(totalTax);
        row.afterTaxInterest = NumberFormatter.toPlainString(totalAfterTaxInterest);
        row.totalSavings = NumberFormatter.toPlainString(totalSavings);
        row.effectiveRate = NumberFormatter.toPlainString(apr);
        // The same inputs and results are not stored twice, and the history view is refreshed
        // either way.
        boolean isAlreadyExist = InterestHistoryTable.contains(context, row);
        if (!isAlreadyExist) {
            table.insert(context, row);
            DebugLog.logInfo("InterestFragment", "addToHistory, insert success");
        } else {
            DebugLog.logInfo("InterestFragment", "addToHistory, already exists");
        }

        if (historyFragment != null) {
            historyFragment.refreshVisibility();
        }
    }

    /**
     * Restores a history row into the inputs, switching back to keypad mode first; an unknown id
     * does nothing. The method does not recompute the results itself.
     */
    public void loadHistoryRow(int historyId) {
        InterestHistoryTable table = InterestHistoryTable.getInstance(context);
        InterestHistoryRow row = table.getRow(historyId);
        if (row == null) {
            return;
        }
        showKeypad();

        // Spinners are set by ordinal, in the same order the values were saved.
        savingsTypeSpinner.setSelection(row.savingsType.ordinal());
        interestTypeSpinner.setSelection(row.interestType.ordinal());
        calcTypeSpinner.setSelection(row.calcType.ordinal());
        depositEdit.setTextWithFormat(row.deposit);
        initialDepositEdit.setTextWithFormat(row.initialDeposit);
        // The option box follows the stored value: a positive initial deposit turns it on, and
        // zero turns it off.
        if (NumberFormatter.parseDouble(row.initialDeposit) > 0) {
            initialDepositOption = true;
            initialDepositCheckBox.setChecked(true);
        } else {
            initialDepositOption = false;
            initialDepositCheckBox.setChecked(false);
        }
        periodEdit.setTextWithFormatStripZeros(row.period);
        interestRateEdit.setTextWithFormatStripZeros(row.interestRate);
        // The monthly deposit field is shown outside DEPOSIT mode; in the period and rate modes it
        // holds the known deposit.
        if (row.calcType != DepositCalcMode.DEPOSIT) {
            monthlyDepositEdit.setTextWithFormat(row.monthlyDeposit);
        }

        // Uses the same percent-to-position table as onViewCreated, where 15.4 or any other stored
        // value selects position 0.
        if (isKoreanLocale()) {
            int taxRatePosition = 0;
            double defaultTaxRate = 15.4;
            double storedRate = NumberFormatter.parseDoubleOrDefault(row.taxRate, defaultTaxRate);
            if (storedRate == 9.5) {
                taxRatePosition = 1;
            } else if (storedRate == 1.4) {
                taxRatePosition = 2;
            } else if (storedRate == 0.0) {
                taxRatePosition = 3;
            }
            taxRateSpinner.setSelection(taxRatePosition);
        } else {
            // Outside Korean, the stored percent string goes straight into the text field.
            taxRateEdit.setTextWithFormat(row.taxRate);
        }

        ignoreFirstMonthCheckBox.setChecked(row.ignoreFirstMonth);
    }

    // Clears all input fields; the tax field only when it is shown.
    static void resetInputs(InterestFragment fragment) {
        fragment.depositEdit.clear();
        fragment.initialDepositEdit.clear();
        fragment.monthlyDepositEdit.clear();
        fragment.periodEdit.clear();
        fragment.interestRateEdit.clear();
        // Outside Korean, taxRateEdit is the visible tax input, so it is cleared
        // too.
        if (!isKoreanLocale()) {
            fragment.taxRateEdit.clear();
        }
    }
}
