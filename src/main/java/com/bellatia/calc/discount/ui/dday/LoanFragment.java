/*
 * Drives a loan repayment calculator screen. Four expression edits, fed by an on-screen keypad,
 * hold principal, period in months, annual rate and an interest-only period; calcLoan turns them
 * into a month-by-month schedule for the repayment type chosen in a spinner. When keep-last-input
 * is on, the inputs come back from default shared preferences, and the watcher classes write each
 * edit's expression back as it changes. RESULT slides the keypad away to show totals and schedule
 * rows and stores the run in the history table. Touching an edit or the back view brings the
 * keypad back, and the history drawer can reload an earlier run through loadHistory.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.db.LoanHistoryTable;
import com.bellatia.calc.discount.db.LoanHistoryTable.LoanHistoryRow;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.settings.SettingPref;
import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.adapter.LoanListAdapter;
import com.bellatia.calc.discount.ui.control.FormatType;
import com.bellatia.calc.discount.ui.control.InputListener;
import com.bellatia.calc.discount.ui.control.MultiEditText;
import com.bellatia.calc.discount.ui.control.NumberFormatTextView;
import com.bellatia.calc.discount.ui.view.KeypadCurrencyView;
import com.bellatia.calc.discount.ui.view.KeypadKey;
import com.bellatia.calc.discount.ui.view.KeypadListener;
import com.bellatia.calc.discount.util.NumberFormatter;
import com.bellatia.libjee.ui.AlertDialogs;
import com.bellatia.libjee.utils.DisplayUtils;

/**
 * Acts as the click, touch and spinner listener for its own views, and is passed to setKey as the
 * InputListener.
 */
public final class LoanFragment extends Fragment
        implements View.OnClickListener,
                   View.OnTouchListener,
                   AdapterView.OnItemSelectedListener,
                   InputListener {

    private Spinner repayTypeSpinner;
    /**
     * The four edits are package-private so the watcher classes can read their current
     * expressions.
     */
    MultiEditText principalEdit;
    MultiEditText periodEdit;
    MultiEditText rateEdit;
    MultiEditText interestOnlyEdit;
    private NumberFormatTextView monthlyPaymentView;
    private NumberFormatTextView totalPaymentView;
    private NumberFormatTextView monthlyInterestView;
    private NumberFormatTextView totalInterestView;
    /**
     * The keypad is shown while editing and hidden while results are shown; the saved keypad state
     * mirrors this.
     */
    KeypadCurrencyView keypadView;
    ViewGroup resultLayout;
    private ViewGroup repayTypeLayout;
    /**
     * Created with the fragment, so it posts to the looper of the thread that constructs it.
     */
    private Handler keypadHandler = new Handler();
    ListView listView;
    LoanListAdapter resultAdapter;
    View keypadBackView;
    private View inputsView;
    /**
     * A blank list footer, keypad_show_button_padding tall. It is added only while results are
     * shown and removed again by showKeypad.
     */
    View footerSpacer;
    /**
     * The application context, set in onCreateView; the watchers also read it.
     */
    Context context;
    /**
     * Set in onAttach; getHostActivity prefers it to getActivity.
     */
    Activity activity;
    /**
     * Kept so calcLoan can refresh the history list after storing a run.
     */
    private LoanHistoryFragment historyFragment;

    @Override
    public void onAttach(Activity activity) {
        DebugLog.logInfo("LoanFragment", "onAttach");
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * Returns the activity captured in onAttach, or getActivity() when that field is still null.
     */
    private Activity getHostActivity() {
        if (activity != null) {
            return activity;
        }
        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Taken from the application context rather than the activity itself.
        context = getHostActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_loan, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.logInfo("LoanFragment", "onViewCreated");

        // The host must be a MainActivity, or this cast throws ClassCastException.
        final MainActivity mainContext = (MainActivity) getHostActivity();
        mainContext.setDrawerListener(null);

        final Context ctx = getHostActivity();

        // A new history fragment is created and put in the right drawer each time the view is
        // created.
        historyFragment = new LoanHistoryFragment();
        MainActivity activity = (MainActivity) getHostActivity();
        activity.setRightDrawerFragment(historyFragment);

        View historyListButton = view.findViewById(R.id.history_list_btn_layout);
        historyListButton.setOnClickListener(this);

        listView = (ListView) view.findViewById(R.id.listview);

        // In portrait, the inputs and results layout is inflated separately and becomes a list
        // header, so it scrolls with the schedule rows. It is added before the adapter is set, as
        // ListView on older platform versions requires. In landscape, the inputs are part of the
        // fragment view itself.
        if (DisplayUtils.isPortrait()) {
            LayoutInflater vi = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inputsView = vi.inflate(R.layout.view_loan_inputs_results, null);
            listView.addHeaderView(inputsView);
        } else {
            inputsView = view;
        }

        // Built here but not yet added; the results callback in calcLoan adds it.
        footerSpacer = new View(ctx);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.keypad_show_button_padding));
        footerSpacer.setLayoutParams(params);

        resultAdapter = new LoanListAdapter(ctx);
        listView.setAdapter(resultAdapter);

        // Get last input values from default shared preference.
        final String defLoanRepayType = LoanType.LEVEL_PAYMENT.name();
        final String defInterestOnlyPeriod = "";
        final String defPrincipal = "";
        final String defPeriod = "";
        final String defRate = "";
        String loanRepayType = defLoanRepayType;
        String interestOnlyPeriod = defInterestOnlyPeriod;
        String principal = defPrincipal;
        String period = defPeriod;
        String rate = defRate;

        // Stored values are read only when the keep-last-input setting is on. Otherwise every edit
        // starts empty and the type starts at LEVEL_PAYMENT.
        if (context != null) {
            boolean keepLastInputs = SettingPref.isKeepLastInput(context);
            if (keepLastInputs) {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                loanRepayType = pref.getString("last_loan_repay_type", defLoanRepayType);
                interestOnlyPeriod = pref.getString("last_loan_grace_period", defInterestOnlyPeriod);
                principal = pref.getString("last_loan_principal", defPrincipal);
                period = pref.getString("last_loan_period", defPeriod);
                rate = pref.getString("last_loan_int_rate", defRate);
            }
        }
        repayTypeLayout = (ViewGroup) inputsView.findViewById(R.id.repay_type_layout);
        View repayTypeTitleLayout = inputsView.findViewById(R.id.repay_type_title_layout);
        repayTypeTitleLayout.setOnClickListener(this);
        // valueOf throws IllegalArgumentException for a stored name that is not a LoanType
        // constant. The ordinal is used as the spinner position, so the LoanType order must match
        // loan_repay_type_array.
        LoanType loanRepayTypeEnum = LoanType.valueOf(loanRepayType);
        repayTypeSpinner = (Spinner) inputsView.findViewById(R.id.repay_type_spinner);
        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(context, R.array.loan_repay_type_array, android.R.layout.simple_spinner_item);
        spinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        repayTypeSpinner.setAdapter(spinnerAdapter);
        repayTypeSpinner.setSelection(loanRepayTypeEnum.ordinal());
        repayTypeSpinner.setOnItemSelectedListener(this);

        principalEdit = (MultiEditText) inputsView.findViewById(R.id.principal_edittext);
        principalEdit.setFocusOnly();
        principalEdit.setFormatType(FormatType.CURRENCY);
        principalEdit.setTextWithFormat(principal);
        principalEdit.setDigitLimit(12, 2);
        principalEdit.setHint(NumberFormatter.formatCurrency(0.0, 0));
        principalEdit.setOnTouchListener(this);
        // Each edit gets its own watcher, which writes that edit's expression to preferences on
        // every change.
        principalEdit.addTextChangedListener(new PrincipalWatcher(this));

        periodEdit = (MultiEditText) inputsView.findViewById(R.id.period_edittext);
        periodEdit.setFocusOnly();
        // Period and interest-only counts are formatted as numbers with a months suffix; principal
        // uses currency and rate uses percent.
        periodEdit.setFormatType(FormatType.NUMBER, null, getString(R.string.months));
        periodEdit.setTextWithFormat(period);
        periodEdit.setDigitLimit(3, 1);
        periodEdit.setHint("0 " + context.getString(R.string.months));
        periodEdit.setOnTouchListener(this);
        periodEdit.addTextChangedListener(new PeriodWatcher(this));

        rateEdit = (MultiEditText) inputsView.findViewById(R.id.int_rate_edittext);
        rateEdit.setFocusOnly();
        rateEdit.setFormatType(FormatType.PERCENT);
        rateEdit.setTextWithFormatStripZeros(rate);
        rateEdit.setDigitLimit(4, 2);
        rateEdit.setHint("0%");
        rateEdit.setOnTouchListener(this);
        rateEdit.addTextChangedListener(new RateWatcher(this));

        View gracePeriodTitleLayout = inputsView.findViewById(R.id.interest_only_period_title_layout);
        gracePeriodTitleLayout.setOnClickListener(this);

        interestOnlyEdit = (MultiEditText) inputsView.findViewById(R.id.interest_only_period_edittext);
        interestOnlyEdit.setFocusOnly();
        interestOnlyEdit.setFormatType(FormatType.NUMBER, null, getString(R.string.months));
        interestOnlyEdit.setTextWithFormat(interestOnlyPeriod);
        interestOnlyEdit.setDigitLimit(3, 2);
        interestOnlyEdit.setHint("0 " + context.getString(R.string.months));
        interestOnlyEdit.setOnTouchListener(this);
        interestOnlyEdit.addTextChangedListener(new InterestOnlyWatcher(this));

        monthlyPaymentView = (NumberFormatTextView) inputsView.findViewById(R.id.monthly_payment_textview);
        monthlyPaymentView.setFormatType(FormatType.CURRENCY);
        totalPaymentView = (NumberFormatTextView) inputsView.findViewById(R.id.total_payment_textview);
        totalPaymentView.setFormatType(FormatType.CURRENCY);
        monthlyInterestView = (NumberFormatTextView) inputsView.findViewById(R.id.monthly_interest_textview);
        monthlyInterestView.setFormatType(FormatType.CURRENCY);
        totalInterestView = (NumberFormatTextView) inputsView.findViewById(R.id.total_interest_textview);
        totalInterestView.setFormatType(FormatType.CURRENCY);

        resultLayout = (ViewGroup) inputsView.findViewById(R.id.result_layout);

        // Queues a ClearButtonUpdater on keypadHandler instead of running it inline, so it runs
        // after the current message has finished.
        postRefresh();

        keypadView = (KeypadCurrencyView) view.findViewById(R.id.keypad_view);
        // CLEAR resets all four edits only when getClearState() is 0, and otherwise falls through
        // to the focused edit. DEL returns false while the right drawer is open, so no edit gets
        // it. RESULT runs an animated calculation that is saved to history. Every other key goes
        // to whichever edit has focus and ends with postRefresh.
        keypadView.setOnKeypadListener(new KeypadListener() {
            @Override
            public boolean onKeyPressed(KeypadKey key) {
                if (key == KeypadKey.CLEAR) {
                    if (keypadView.getClearState() == 0) {
                        resetInputs();
                        return true;
                    }
                } else if (key == KeypadKey.DEL) {
                    boolean rightDrawerOpened = ((MainActivity) LoanFragment.this.activity).isRightDrawerOpen();
                    if (rightDrawerOpened) {
                        return false;
                    }
                } else if (key == KeypadKey.RESULT) {
                    calcLoan(true, true);
                    return true;
                }

                // DOT is consumed without effect in the interest-only and period edits, so typed
                // month counts stay whole.
                if (interestOnlyEdit.isFocused()) {
                    if (key == KeypadKey.DOT)
                        return true;
                    interestOnlyEdit.setKey(key, LoanFragment.this);
                }
                if (principalEdit.isFocused()) {
                    principalEdit.setKey(key, LoanFragment.this);
                }
                if (periodEdit.isFocused()) {
                    if (key == KeypadKey.DOT)
                        return true;
                    periodEdit.setKey(key, LoanFragment.this);
                }
                if (rateEdit.isFocused()) {
                    rateEdit.setKey(key, LoanFragment.this);
                }
                postRefresh();
                return true;
            }
        });

        keypadBackView = view.findViewById(R.id.keypad_back_imageview);
        keypadBackView.setOnClickListener(this);

        View menuButton = view.findViewById(R.id.menu_button_layout);
        menuButton.setOnClickListener(this);
        View titleTextView = view.findViewById(R.id.title_textview);
        titleTextView.setOnClickListener(this);

        // true means the keypad was hidden when the screen was last left, since calcLoan saves
        // true and showKeypad saves false. In that case the results are rebuilt without animation
        // or a history entry; otherwise the four result views show zero.
        int formatStyle = NumberFormatter.getCurrencyDigits();
        boolean keypadState = false;
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            keypadState = pref.getBoolean("last_loan_keypad_state", false);
        }
        if (keypadState == true)
            calcLoan(false, false);
        else {
            monthlyPaymentView.setTextWithFormat("0.0", formatStyle);
            totalPaymentView.setTextWithFormat("0.0", formatStyle);
            monthlyInterestView.setTextWithFormat("0.0", formatStyle);
            totalInterestView.setTextWithFormat("0.0", formatStyle);
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        // Focus goes to the first empty field among principal, period and rate; when all three are
        // filled, principal gets focus. The interest-only edit is never chosen here.
        if (principalEdit.getExpression().length() == 0)
            principalEdit.requestFocus();
        else if (periodEdit.getExpression().length() == 0)
            periodEdit.requestFocus();
        else if (rateEdit.getExpression().length() == 0)
            rateEdit.requestFocus();
        else
            principalEdit.requestFocus();

        postRefresh();
        super.onResume();
    }

    /**
     * Required by InputListener; the edits receive this fragment through setKey, but nothing is
     * done with the callback.
     */
    @Override
    public void onInput(int what, String string) {
        // do nothing
    }

    /**
     * The selected position is mapped to LoanType by index, which relies on the same order as the
     * spinner array. The type is saved, and if the keypad is hidden because results are showing,
     * the results are recomputed without animation or history so they follow the new type.
     */
    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        DebugLog.logInfo("LoanFragment", "onItemSelected, parent: " + parent + ", view: " + view + ", position: " + position + ", id: " + id);
        if (parent == null)
            return;

        switch (parent.getId()) {
        case R.id.repay_type_spinner:
            LoanType loanRepayTypeEnum = LoanType.values()[position];
            SettingPref.setLastLoanInputs(context, loanRepayTypeEnum, null, null, null, null);
            postRefresh();
            if (keypadView != null && keypadView.isShown() == false)
                calcLoan(false, false);
            break;
        default:
            break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }

    /**
     * Menu and title open the left drawer, and the history button opens the right drawer. The two
     * title rows show help dialogs, and the back view brings the keypad back.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.menu_button_layout:
        case R.id.title_textview:
            MainActivity mainActivity = (MainActivity) getHostActivity();
            mainActivity.openLeftDrawer();
            break;
        case R.id.history_list_btn_layout:
            mainActivity = (MainActivity) getHostActivity();
            mainActivity.openRightDrawerMenu();
            break;
        case R.id.repay_type_title_layout:
            String msg = "";
            msg += "[" + context.getString(R.string.loan_repay_type_level_payment) + "] - " + context.getString(R.string.loan_repay_type_level_payment_desc) + "\n\n";
            msg += "[" + context.getString(R.string.loan_repay_type_level_principal) + "] - " + context.getString(R.string.loan_repay_type_level_principal_desc) + "\n\n";
            msg += "[" + context.getString(R.string.loan_repay_type_ballon_payment) + "] - " + context.getString(R.string.loan_repay_type_ballon_payment_desc);
            AlertDialogs.showMessage(getHostActivity(), context.getString(R.string.loan_repay_type), msg, context.getString(android.R.string.ok));
            break;
        case R.id.interest_only_period_title_layout:
            msg = context.getString(R.string.loan_interest_only_period_desc);
            AlertDialogs.showMessage(getHostActivity(), context.getString(R.string.loan_interest_only_period), msg, context.getString(android.R.string.ok));
            break;
        case R.id.keypad_back_imageview:
            {
                showKeypad();
            }
            break;
        }
    }

    /**
     * On ACTION_UP in any of the four edits, the clear button is refreshed and a hidden keypad is
     * shown again. Returning false lets the edit still handle the touch itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_UP:
            switch (v.getId()) {
            case R.id.principal_edittext:
            case R.id.interest_only_period_edittext:
            case R.id.period_edittext:
            case R.id.int_rate_edittext:
                postRefresh();
                if (keypadView != null && keypadView.isShown() == false)
                    showKeypad();
                break;
            }
            break;
        }
        return false;
    }

    private void resetInputs() {
        principalEdit.clear();
        periodEdit.clear();
        rateEdit.clear();
        interestOnlyEdit.clear();
    }

    /**
     * animate chooses between sliding the keypad out and hiding it at once; addToHistory stores
     * the run. Each failed input check focuses that field, shows a toast and returns with no
     * results changed.
     */
    private void calcLoan(boolean animate, boolean addToHistory) {
        DebugLog.logInfo("LoanFragment", "calcLoan: " + animate + ", " + addToHistory);

        // try to evaluate
        if (principalEdit.isFocused()) {
            boolean done = principalEdit.evaluate();
            if (done)
                return;
        }
        if (periodEdit.isFocused()) {
            boolean done = periodEdit.evaluate();
            if (done)
                return;
        }
        if (rateEdit.isFocused()) {
            boolean done = rateEdit.evaluate();
            if (done)
                return;
        }
        if (interestOnlyEdit.isFocused()) {
            boolean done = interestOnlyEdit.evaluate();
            if (done)
                return;
        }

        final int formatStyle = NumberFormatter.getCurrencyDigits();

        // Rounded to currency digits first, so an amount that rounds to zero is rejected. Only
        // exactly zero is refused here.
        double principal = NumberFormatter.round(principalEdit.getValue(), formatStyle);
        if (principal == 0) {
            principalEdit.requestFocus();
            Toast.makeText(context, R.string.alert_deposit_amount, Toast.LENGTH_SHORT).show();
            return;
        }

        // The schedule has whole months: a fractional period (from an expression or a history row)
        // is truncated.
        double periodDbl = (int) periodEdit.getValue();
        // After truncation, a period below 1, for example 0.5, becomes 0 and is rejected.
        if (periodDbl == 0) {
            periodEdit.requestFocus();
            Toast.makeText(context, R.string.alert_period, Toast.LENGTH_SHORT).show();
            return;
        }
        double rate = rateEdit.getValue();
        if (rate == 0) {
            rateEdit.requestFocus();
            Toast.makeText(context, R.string.alert_interest_rate, Toast.LENGTH_SHORT).show();
            return;
        }
        // Converts the percentage to a fraction; for example, 6 becomes 0.06, and preRate below is
        // then 0.005 per month.
        rate = rate / 100;

        double interestOnlyPeriod = interestOnlyEdit.getValue();
        // Requiring interestOnlyPeriod to be less than periodDbl leaves at least one repayment
        // month, so rt is above zero.
        if (interestOnlyPeriod >= periodDbl) {
            interestOnlyEdit.requestFocus();
            Toast.makeText(context, R.string.alert_interest_only_period, Toast.LENGTH_SHORT).show();
            return;
        }

        // Get elements selected
        int repayTypeIndex = repayTypeSpinner.getSelectedItemPosition();
        LoanType loanRepayType = LoanType.values()[repayTypeIndex];

        DebugLog.logInfo("LoanFragment", "calcLoan, before calc");

        // Calculate
        final double preRate = rate / 12;
        // rt is the number of months left for repaying principal. The interest-only value is not
        // truncated, so a fraction stays in rt, while the loop below counts it up to the next
        // whole month.
        final double rt = periodDbl - interestOnlyPeriod;
        // periodDbl holds whole months, so the arrays have one slot for each month of the loops.
        final int period = (int) periodDbl;
        final double[] repayments = new double[period];
        final double[] principals = new double[period];
        final double[] interests = new double[period];
        final double[] remainTotals = new double[period];
        // The monthly interest on the full principal, rounded. For example, 10000 at 6% gives
        // 50.00, which is paid in each interest-only month and each non-final balloon month.
        double interest = principal * preRate;
        double repayment = NumberFormatter.round(interest, formatStyle);
        double totalPayment = 0;
        double totalInterest = 0;
        // month index, carried on from the interest-only months into the repayment months
        int i = 0;

        if (interestOnlyPeriod > 0) {
            // Interest-only months pay interest alone and leave the balance at the full principal.
            // Their principals slots keep the array default of 0.
            for (; i < interestOnlyPeriod; i++) {
                repayments[i] = repayment;
                interests[i] = repayment;
                remainTotals[i] = principal;

                totalPayment += repayments[i];
                totalInterest += interests[i];
            }
        }

        if (loanRepayType == LoanType.LEVEL_PAYMENT) {
            // Standard annuity payment P·r·(1+r)^n / ((1+r)^n − 1). For example, P=1200, r=0.01
            // and n=12 give 1200·0.01·1.126825/0.126825 ≈ 106.62.
            double repay = principal * preRate * Math.pow(1 + preRate, rt) / (Math.pow(1 + preRate, rt) - 1);
            repay = NumberFormatter.round(repay, formatStyle);

            for (; i < periodDbl; i++) {
                repayments[i] = repay;
                // The first repayment month charges interest on the full principal. Later months
                // charge the rounded interest on the previous month's remaining balance.
                if (i == interestOnlyPeriod) {
                    interests[i] = NumberFormatter.round(interest, formatStyle);
                    principals[i] = repay - interests[i];
                    remainTotals[i] = principal - principals[i];
                } else {
                    interests[i] = NumberFormatter.round(remainTotals[i - 1] * preRate, formatStyle);
                    principals[i] = repay - interests[i];
                    remainTotals[i] = remainTotals[i - 1] - principals[i];
                }

                // Rounding leaves a small balance, positive or negative, after the last month. It
                // is folded into the last principal and payment so that the balance ends at
                // exactly zero.
                if (i == periodDbl - 1) {
                    double remainTotal = remainTotals[i];
                    if (remainTotal != 0) {
                        principals[i] += remainTotal;
                        repayments[i] += remainTotal;
                        remainTotals[i] = 0;
                    }
                }

                totalPayment += repayments[i];
                totalInterest += interests[i];
            }
        } else if (loanRepayType == LoanType.LEVEL_PRINCIPAL) {
            // Equal principal parts with falling interest. For example, 1200 over 12 months at 1%
            // a month gives 100 of principal each month, with payments of 112, then 111, and so
            // on.
            double repay = principal / rt;
            repay = NumberFormatter.round(repay, formatStyle);

            for (; i < periodDbl; i++) {
                principals[i] = repay;
                if (i == interestOnlyPeriod) {
                    interests[i] = NumberFormatter.round(interest, formatStyle);
                    remainTotals[i] = principal - principals[i];
                } else {
                    interests[i] = NumberFormatter.round(remainTotals[i - 1] * preRate, formatStyle);
                    remainTotals[i] = remainTotals[i - 1] - principals[i];
                }

                repayments[i] = principals[i] + interests[i];

                // The same last-month correction as in level payment absorbs the rounding of
                // principal / rt.
                if (i == periodDbl - 1) {
                    double remainTotal = remainTotals[i];
                    if (remainTotal != 0) {
                        principals[i] += remainTotal;
                        repayments[i] += remainTotal;
                        remainTotals[i] = 0;
                    }
                }

                totalPayment += repayments[i];
                totalInterest += interests[i];
            }
        } else if (loanRepayType == LoanType.BALLOON) {
            // Every month but the last pays interest only. The last month pays the whole principal
            // plus that interest; for example, 10000 at 6% over 12 months gives eleven payments of
            // 50 and one of 10050.
            for (; i < periodDbl - 1; i++) {
                repayments[i] = repayment;
                interests[i] = repayment;
                remainTotals[i] = principal;

                totalPayment += repayments[i];
                totalInterest += interests[i];
            }

            repayments[i] = principal + repayment;
            principals[i] = principal;
            interests[i] = repayment;
            remainTotals[i] = 0;

            totalPayment += repayments[i];
            totalInterest += interests[i];
        }

        // Monthly figures are averages over the whole period, interest-only months included. For
        // example, a balloon total of 10600 over 12 months gives 883.33.
        double monthlyPayment = NumberFormatter.round(totalPayment / periodDbl, formatStyle);
        double monthlyInterest = NumberFormatter.round(totalInterest / periodDbl, formatStyle);

        DebugLog.logInfo("LoanFragment", "calcLoan, after calc");

        // Refresh views.
        OnDoneCallback showListViewCallback = new OnDoneCallback() {
            @Override
            public void onDone() {
                resultAdapter.setData(repayments, principals, interests, remainTotals);
                if (listView.getFooterViewsCount() == 0)
                    listView.addFooterView(footerSpacer);
            }
        };
        // The animated path hands the callback to ShowPanelAnimationListener. The direct path
        // hides the keypad, shows the back view and results, and fills the list at once.
        if (animate) {
            Animation slideOutAnimation = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_out);
            slideOutAnimation.setAnimationListener(new ShowPanelAnimationListener(this, showListViewCallback));
            keypadView.startAnimation(slideOutAnimation);
        } else {
            keypadView.setVisibility(View.GONE);
            keypadBackView.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.VISIBLE);
            showListViewCallback.onDone();
        }

        // Saved so that onViewCreated can restore the results view next time.
        SettingPref.setLastLoanKeypadState(context, true);

        monthlyPaymentView.setTextWithFormat(String.valueOf(monthlyPayment), formatStyle);
        totalPaymentView.setTextWithFormat(String.valueOf(totalPayment), formatStyle);
        monthlyInterestView.setTextWithFormat(String.valueOf(monthlyInterest), formatStyle);
        totalInterestView.setTextWithFormat(String.valueOf(totalInterest), formatStyle);

        // Rate is stored back as a percentage rounded to two decimals, for example 0.06 becomes 6.
        // A row that already exists is not inserted again, but the history views are refreshed
        // either way.
        if (addToHistory) {
            LoanHistoryTable db = LoanHistoryTable.getInstance(context);
            final LoanHistoryRow history = new LoanHistoryRow();
            history.id = -1;
            history.repayType = loanRepayType;
            history.interestOnlyPeriod = NumberFormatter.toPlainString(interestOnlyPeriod);
            history.principal = NumberFormatter.toPlainString(principal);
            history.period = NumberFormatter.toPlainString(periodDbl);
            history.interestRate = NumberFormatter.toPlainString(NumberFormatter.round(rate * 100, 2));
            history.monthlyPayment = NumberFormatter.toPlainString(monthlyPayment);
            history.totalPayment = NumberFormatter.toPlainString(totalPayment);
            history.monthlyInterest = NumberFormatter.toPlainString(monthlyInterest);
            history.totalInterest = NumberFormatter.toPlainString(totalInterest);
            boolean alreadyExists = LoanHistoryTable.exists(context, history);
            if (!alreadyExists) {
                db.insert(context, history);
                DebugLog.logInfo("LoanFragment", "addToHistory, insert success");
            } else {
                DebugLog.logInfo("LoanFragment", "addToHistory, already exists");
            }

            if (historyFragment != null)
                historyFragment.refreshHistoryViews();
        }
    }

    /**
     * Reverses the results view. The back view becomes INVISIBLE, which keeps its layout space,
     * the keypad slides in, the results are hidden and the footer spacer is removed. The saved
     * state false makes onViewCreated show zeros next time.
     */
    private void showKeypad() {
        keypadBackView.setVisibility(View.INVISIBLE);
        keypadView.setVisibility(View.VISIBLE);
        Animation slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_in);
        slideInAnimation.setAnimationListener(new HidePanelAnimationListener(this));
        keypadView.startAnimation(slideInAnimation);
        resultLayout.setVisibility(View.GONE);
        if (resultAdapter != null)
            resultAdapter.reload();
        if (listView.getFooterViewsCount() > 0) {
            try {
                listView.removeFooterView(footerSpacer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SettingPref.setLastLoanKeypadState(context, false);
    }

    /**
     * Does nothing until onViewCreated has set keypadView.
     */
    public void applyKeypadTint() {
        if (keypadView == null)
            return;
        keypadView.applyBgTint();
    }

    /**
     * Called after keys, touches and type changes so the clear-button update runs once the current
     * event has finished.
     */
    void postRefresh() {
        this.keypadHandler.post(new ClearButtonUpdater(this));
    }

    /**
     * A missing row leaves the screen unchanged. Otherwise the keypad is shown first, so the
     * reloaded inputs appear in editing mode rather than beside stale results.
     */
    public void loadHistory(int index) {
        LoanHistoryTable db = LoanHistoryTable.getInstance(context);
        LoanHistoryRow history = db.getRow(index);
        if (history == null)
            return;

        showKeypad();

        repayTypeSpinner.setSelection(history.repayType.ordinal());
        principalEdit.setTextWithFormat(history.principal);
        periodEdit.setTextWithFormatStripZeros(history.period);
        rateEdit.setTextWithFormatStripZeros(history.interestRate);
        interestOnlyEdit.setTextWithFormat(history.interestOnlyPeriod);
    }
}
