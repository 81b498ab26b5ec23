/*
 * Tip calculator screen with four keypad-driven inputs (bill, tip percent, sales tax, head count)
 * and a result panel that swaps places with the keypad. Input reaches the fields through
 * TipKeypadListener and the arrow buttons. calcTip reads all four values, fills seven result views
 * and, when asked, saves the inputs to TipHistoryTable. Text watchers save each field as it
 * changes, and the keypad-or-result choice is saved as a boolean so that onViewCreated can reopen
 * with the result shown. The helper listeners in this package read its package-private fields
 * directly, so those fields cannot be made private.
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
import android.widget.Toast;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.db.TipHistoryTable;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.settings.SettingPref;
import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.control.FormatType;
import com.bellatia.calc.discount.ui.control.InputListener;
import com.bellatia.calc.discount.ui.control.KeyTouchListener;
import com.bellatia.calc.discount.ui.control.MultiEditText;
import com.bellatia.calc.discount.ui.control.NumberFormatTextView;
import com.bellatia.calc.discount.ui.view.KeypadCurrencyView;
import com.bellatia.calc.discount.util.NumberFormatter;
import com.bellatia.libjee.ui.AlertDialogs;

public final class TipFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, InputListener {

    /**
     * Set in onAttach. The helper listeners read it directly, and TipKeypadListener casts it to
     * MainActivity.
     */
    Activity activity;
    /**
     * Application context, set in onCreateView. It is used for toasts, preferences and history,
     * and the text watchers read it.
     */
    Context context;

    // history
    private TipHistoryFragment historyFragment;

    // views
    private ViewGroup salesTaxTitleLayout;
    /**
     * The four inputs. Each one has a TextWatcher that saves its expression, and calcTip reads
     * their numbers through getValue.
     */
    MultiEditText billAmountEditText;
    MultiEditText tipPercentEditText;
    MultiEditText numPeopleEditText;
    MultiEditText salesTaxEditText;
    /**
     * Visible in input mode. calcTip hides it and showKeypad brings it back.
     */
    KeypadCurrencyView keypadView;
    /**
     * Back arrow shown while the result panel is up; a tap on it calls showKeypad. While the
     * keypad is up it is INVISIBLE rather than GONE.
     */
    View keypadBackImageView;

    /**
     * Panel that holds the seven result views below. It is visible only while the keypad is
     * hidden.
     */
    ViewGroup resultLayout;
    private NumberFormatTextView tipBasisTextView;
    private NumberFormatTextView tipAmountTextView;
    private NumberFormatTextView taxAmountTextView;
    private NumberFormatTextView totalToPayTextView;
    private NumberFormatTextView billPerPersonTextView;
    private NumberFormatTextView tipPerPersonTextView;
    private NumberFormatTextView totalPerPersonTextView;

    /**
     * Handler on the looper of the thread that builds the fragment. updateClearButton posts
     * through it so that the CLEAR state is worked out after the current event has been handled.
     */
    private Handler handler = new Handler();

    @Override
    public void onAttach(Activity activity) {
        DebugLog.logInfo("TipFragment", "onAttach");
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * Prefers the activity cached in onAttach and falls back to getActivity when that field is
     * null.
     */
    private Activity getHostActivity() {
        if (activity != null)
            return activity;
        else
            return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before onViewCreated, which reads context for preferences and toasts.
        context = getHostActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_tip, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.logInfo("TipFragment", "onViewCreated");
        MainActivity activity = (MainActivity) getHostActivity();
        activity.setDrawerListener(null);

        // A new history fragment is created on every view creation and handed to the activity as
        // the right drawer. addToHistory refreshes it later.
        historyFragment = new TipHistoryFragment();
        activity.setRightDrawerFragment(historyFragment);

        view.findViewById(R.id.history_list_btn_layout).setOnClickListener(this);

        // Defaults when nothing is restored: empty bill and tax, a 15 percent tip and one person.
        String billAmount = "";
        String tipPercent = "15";
        String salesTax = "";
        String numPeople = "1";

        // Saved values replace the defaults only when the keep-last-input setting is on. Each key
        // falls back to its default when it is absent.
        if (context != null && SettingPref.isKeepLastInput(context)) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            billAmount = prefs.getString("last_tip_bill_amount", billAmount);
            tipPercent = prefs.getString("last_tip_percent", tipPercent);
            salesTax = prefs.getString("last_tip_sales_tax", salesTax);
            numPeople = prefs.getString("last_tip_num_people", numPeople);
        }

        salesTaxTitleLayout = (ViewGroup) view.findViewById(R.id.sales_tax_title_layout);
        salesTaxTitleLayout.setOnClickListener(this);

        billAmountEditText = (MultiEditText) view.findViewById(R.id.bill_amount_edittext);
        billAmountEditText.setFocusOnly();
        billAmountEditText.setFormatType(FormatType.CURRENCY);
        billAmountEditText.setTextWithFormatStripZeros(billAmount);
        billAmountEditText.setDigitLimit(12, 2);
        billAmountEditText.setHint(NumberFormatter.formatCurrency(0.0, 0));
        billAmountEditText.setOnTouchListener(this);
        billAmountEditText.addTextChangedListener(new BillAmountWatcher(this));

        tipPercentEditText = (MultiEditText) view.findViewById(R.id.tip_percent_edittext);
        tipPercentEditText.setFocusOnly();
        tipPercentEditText.setFormatType(FormatType.PERCENT);
        tipPercentEditText.setTextWithFormatStripZeros(tipPercent);
        tipPercentEditText.setDigitLimit(3, 2);
        tipPercentEditText.setHint("0%");
        tipPercentEditText.setOnTouchListener(this);
        tipPercentEditText.addTextChangedListener(new TipPercentWatcher(this));

        View tipPercentUpImageView = view.findViewById(R.id.tip_percent_up_imageview);
        View tipPercentDownImageView = view.findViewById(R.id.tip_percent_down_imageview);
        tipPercentUpImageView.setOnClickListener(this);
        tipPercentUpImageView.setOnTouchListener(new KeyTouchListener());
        tipPercentDownImageView.setOnClickListener(this);
        tipPercentDownImageView.setOnTouchListener(new KeyTouchListener());

        salesTaxEditText = (MultiEditText) view.findViewById(R.id.sales_tax_edittext);
        salesTaxEditText.setFocusOnly();
        salesTaxEditText.setFormatType(FormatType.CURRENCY);
        salesTaxEditText.setTextWithFormatStripZeros(salesTax);
        salesTaxEditText.setDigitLimit(12, 2);
        salesTaxEditText.setHint(NumberFormatter.formatCurrency(0.0, 0));
        salesTaxEditText.setOnTouchListener(this);
        salesTaxEditText.addTextChangedListener(new SalesTaxWatcher(this));

        numPeopleEditText = (MultiEditText) view.findViewById(R.id.num_people_edittext);
        numPeopleEditText.setFocusOnly();
        numPeopleEditText.setFormatType(FormatType.NUMBER);
        numPeopleEditText.setTextWithFormatStripZeros(numPeople);
        numPeopleEditText.setDigitLimit(4, 0);
        numPeopleEditText.setHint("0");
        numPeopleEditText.setOnTouchListener(this);
        numPeopleEditText.addTextChangedListener(new NumPeopleWatcher(this));

        View numPeopleUpImageView = view.findViewById(R.id.num_people_up_imageview);
        View numPeopleDownImageView = view.findViewById(R.id.num_people_down_imageview);
        numPeopleUpImageView.setOnClickListener(this);
        numPeopleUpImageView.setOnTouchListener(new KeyTouchListener());
        numPeopleDownImageView.setOnClickListener(this);
        numPeopleDownImageView.setOnTouchListener(new KeyTouchListener());

        resultLayout = (ViewGroup) view.findViewById(R.id.result_layout);
        tipBasisTextView = (NumberFormatTextView) view.findViewById(R.id.result_tip_basis_textview);
        tipBasisTextView.setFormatType(FormatType.CURRENCY);
        tipAmountTextView = (NumberFormatTextView) view.findViewById(R.id.result_tip_amount_textview);
        tipAmountTextView.setFormatType(FormatType.CURRENCY);
        taxAmountTextView = (NumberFormatTextView) view.findViewById(R.id.result_tax_amount_textview);
        taxAmountTextView.setFormatType(FormatType.CURRENCY);
        totalToPayTextView = (NumberFormatTextView) view.findViewById(R.id.result_total_to_pay_textview);
        totalToPayTextView.setFormatType(FormatType.CURRENCY);
        billPerPersonTextView = (NumberFormatTextView) view.findViewById(R.id.result_bill_per_person_textview);
        billPerPersonTextView.setFormatType(FormatType.CURRENCY);
        tipPerPersonTextView = (NumberFormatTextView) view.findViewById(R.id.result_tip_per_person_textview);
        tipPerPersonTextView.setFormatType(FormatType.CURRENCY);
        totalPerPersonTextView = (NumberFormatTextView) view.findViewById(R.id.result_total_per_person_textview);
        totalPerPersonTextView.setFormatType(FormatType.CURRENCY);
        // The update is posted, not run inline, so it runs after this method returns. By then
        // keypadView, bound a few lines below, has been set.
        updateClearButton();

        keypadView = (KeypadCurrencyView) view.findViewById(R.id.keypad_view);
        keypadView.setOnKeypadListener(new TipKeypadListener(this));

        keypadBackImageView = view.findViewById(R.id.keypad_back_imageview);
        keypadBackImageView.setOnClickListener(this);

        View menuBtnLayout = view.findViewById(R.id.menu_button_layout);
        menuBtnLayout.setOnClickListener(this);

        view.findViewById(R.id.title_textview).setOnClickListener(this);

        // A saved true means the result panel was showing, not the keypad. updateKeypadVisibility
        // writes true and showKeypad writes false.
        boolean keypadState = false;
        if (context != null) {
            keypadState = PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("last_tip_keypad_state", false);
        }
        // calcTip runs here without animation and without saving to history. If the bill is zero,
        // it toasts and returns before touching the keypad.
        if (keypadState) {
            // show result
            calcTip(false, false);
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        // Focuses the first empty input in the order bill, tip, tax, head count, or the bill when
        // all four have text. For example, a bill of 40 with an empty tip gives focus to the tip
        // field.
        if (billAmountEditText.getExpression().length() == 0) {
            billAmountEditText.requestFocus();
        } else if (tipPercentEditText.getExpression().length() == 0) {
            tipPercentEditText.requestFocus();
        } else if (salesTaxEditText.getExpression().length() == 0) {
            salesTaxEditText.requestFocus();
        } else if (numPeopleEditText.getExpression().length() == 0) {
            numPeopleEditText.requestFocus();
        } else {
            billAmountEditText.requestFocus();
        }
        // Refreshes the CLEAR state for whichever field has just taken focus.
        updateClearButton();

        super.onResume();
    }

    @Override
    public void onInput(int type, String key) {

    }

    @Override
    public void onClick(View v) {
        // The arrow buttons recompute at once, animating the swap only when the keypad is on
        // screen. They never save to history.
        switch (v.getId()) {
            case R.id.menu_button_layout:
            case R.id.title_textview:
                ((MainActivity) getHostActivity()).openLeftDrawer();
                break;

            case R.id.tip_percent_up_imageview: {
                // Example: 15 becomes 16, and the text is rewritten with trailing zeros stripped.
                double percent = tipPercentEditText.getValue();
                // The down button stops at zero.
                percent = percent + 1.0;
                tipPercentEditText.setDoubleWithFormatStripZeros(percent);
                calcTip(keypadView != null && keypadView.isShown(), false);
                break;
            }

            case R.id.tip_percent_down_imageview: {
                double percent = tipPercentEditText.getValue();
                // Clamped at zero, so 0.5 goes to 0 rather than to -0.5.
                percent = Math.max(percent - 1.0, 0.0);
                tipPercentEditText.setDoubleWithFormatStripZeros(percent);
                calcTip(keypadView != null && keypadView.isShown(), false);
                break;
            }

            case R.id.num_people_up_imageview: {
                // The cast truncates any fraction, so 2.5 becomes 3.5 and is written as 3.
                double num = numPeopleEditText.getValue();
                num = num + 1.0;
                // The count is written as a whole number, and the down button can reach zero or
                // below. A count of zero or below is rejected later in calcTip.
                numPeopleEditText.setTextWithFormat(String.valueOf((int) num));
                calcTip(keypadView != null && keypadView.isShown(), false);
                break;
            }

            case R.id.num_people_down_imageview: {
                double num = numPeopleEditText.getValue();
                // Example: from 1 this writes 0, and calcTip then shows a toast and moves focus to
                // this field.
                num = num - 1.0;
                numPeopleEditText.setTextWithFormat(String.valueOf((int) num));
                calcTip(keypadView != null && keypadView.isShown(), false);
                break;
            }

            case R.id.sales_tax_title_layout:
                // Explains sales tax in a dialog with a single OK button. The strings come from
                // the application context.
                AlertDialogs.showMessage(getHostActivity(),
                        context.getString(R.string.tip_sales_tax),
                        context.getString(R.string.tip_sales_tax_desc),
                        context.getString(android.R.string.ok));
                break;

            case R.id.history_list_btn_layout: {
                MainActivity activity = (MainActivity) getHostActivity();
                activity.openRightDrawerMenu();
                break;
            }

            case R.id.keypad_back_imageview:
                // Tapping the back arrow returns to input mode and fades out the result panel.
                showKeypad();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP on one of the four inputs does anything here: the CLEAR state is
        // refreshed, and a hidden keypad is brought back.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.bill_amount_edittext:
                case R.id.tip_percent_edittext:
                case R.id.sales_tax_edittext:
                case R.id.num_people_edittext:
                    updateClearButton();
                    if (keypadView != null && keypadView.isShown() == false) {
                        showKeypad();
                    }
                    break;
            }
        }

        // Returns false so the field still receives the touch and can take focus.
        return false;
    }

    /**
     * withAnim chooses a slide animation instead of an instant swap to the result panel, and
     * addToHistory also stores the inputs. Worked example: a bill of 110 with tax 10, a 15 percent
     * tip and 2 people gives basis 100, tip 15, total 125, bill per person 55, tip per person 7.5
     * and total per person 62.5.
     */
    void calcTip(boolean withAnim, boolean addToHistory) {
        DebugLog.logInfo("TipFragment", "calcTip: " + withAnim + ", " + addToHistory);
        // Only the focused field is evaluated. When its evaluate() returns true, nothing is
        // computed or shown on this call.
        if (billAmountEditText.isFocused() && billAmountEditText.evaluate()) {
            return;
        }

        if (tipPercentEditText.isFocused() && tipPercentEditText.evaluate()) {
            return;
        }

        if (numPeopleEditText.isFocused() && numPeopleEditText.evaluate()) {
            return;
        }

        if (salesTaxEditText.isFocused() && salesTaxEditText.evaluate()) {
            return;
        }

        // Number of decimal places for the current currency. Every result view uses it.
        int pointNum = NumberFormatter.getCurrencyDigits();

        double billAmount = billAmountEditText.getValue();
        // A zero bill or a head count of zero or below aborts with a toast and moves focus to the
        // offending field, so no division by zero reaches the per-person math.
        if (billAmount == 0.0) {
            billAmountEditText.requestFocus();
            Toast.makeText(context, R.string.alert_tip_bill_amount, Toast.LENGTH_SHORT).show();
            return;
        }

        double tipPercent = tipPercentEditText.getValue();
        double tipRate = tipPercent / 100.0;

        double numPeople = numPeopleEditText.getValue();
        if (numPeople <= 0.0) {
            numPeopleEditText.requestFocus();
            Toast.makeText(context, R.string.alert_tip_num_people, Toast.LENGTH_SHORT).show();
            return;
        }

        double salesTax = salesTaxEditText.getValue();

        // The tip is taken on the pre-tax amount when a positive tax is entered. A tax of zero or
        // below leaves the whole bill as the basis. The tax is already part of the bill, so the
        // total adds only the tip.
        double tipBasis = 0.0;
        if (salesTax > 0.0) {
            tipBasis = billAmount - salesTax;
        } else {
            tipBasis = billAmount;
        }

        double tipAmount = tipBasis * tipRate;
        double amountToPay = billAmount + tipAmount;

        // Per-person values divide the full bill, tax included, by the head count.
        double billPerPerson = billAmount / numPeople;
        double tipPerPerson = tipAmount / numPeople;
        double totalPerPerson = billPerPerson + tipPerPerson;

        tipBasisTextView.setDoubleWithFormatStripZeros(tipBasis, pointNum);
        tipAmountTextView.setDoubleWithFormatStripZeros(tipAmount, pointNum);
        // The tax view shows the tax as entered, even when it is zero or below and was not used
        // for the basis.
        taxAmountTextView.setDoubleWithFormatStripZeros(salesTax, pointNum);
        totalToPayTextView.setDoubleWithFormatStripZeros(amountToPay, pointNum);
        billPerPersonTextView.setDoubleWithFormatStripZeros(billPerPerson, pointNum);
        tipPerPersonTextView.setDoubleWithFormatStripZeros(tipPerPerson, pointNum);
        totalPerPersonTextView.setDoubleWithFormatStripZeros(totalPerPerson, pointNum);

        // Runs only after every result view is filled, so the panel is shown with the new numbers.
        updateKeypadVisibility(withAnim);

        // tipRate * 100.0 turns the rate back into a percent for storage.
        if (addToHistory)
            addToHistory(billAmount, tipRate * 100.0, numPeople, salesTax);
    }

    /**
     * Saves true for the keypad state on both paths. On the animated path, KeypadSlideOutListener
     * finishes the swap when the slide ends.
     */
    private void updateKeypadVisibility(boolean withAnim) {
        if (withAnim) {
            Animation slideOutAnim = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_out);
            slideOutAnim.setAnimationListener(new KeypadSlideOutListener(this));

            keypadView.startAnimation(slideOutAnim);
        } else {
            keypadView.setVisibility(View.GONE);
            keypadBackImageView.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.VISIBLE);
        }
        SettingPref.setLastTipKeypadState(context, true);
    }

    private void showKeypad() {
        // INVISIBLE keeps the back arrow's layout space while it is hidden.
        keypadBackImageView.setVisibility(View.INVISIBLE);
        keypadView.setVisibility(View.VISIBLE);

        Animation slideInAnim = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_in);
        slideInAnim.setAnimationListener(new KeypadSlideInListener(this));

        keypadView.startAnimation(slideInAnim);

        // The result panel fades from opaque to transparent over 300 ms while the keypad slides
        // in. ResultFadeOutListener then removes the panel from layout.
        AlphaAnimation fadeAnim = new AlphaAnimation(1f, 0f);
        fadeAnim.setDuration(300);
        fadeAnim.setAnimationListener(new ResultFadeOutListener(this));
        resultLayout.startAnimation(fadeAnim);

        // false marks input mode, so the next onViewCreated does not calculate on its own.
        SettingPref.setLastTipKeypadState(context, false);
    }

    public void applyKeypadTint() {
        // keypadView is null until onViewCreated binds it, and then there is nothing to tint.
        if (keypadView == null)
            return;

        keypadView.applyBgTint();
    }

    final void updateClearButton() {
        // Posting defers the check until the current focus or key handling has finished, so
        // UpdateClearButtonTask sees the field that ends up focused.
        handler.post(new UpdateClearButtonTask(this));
    }

    /**
     * Stores strings, not doubles: the amounts in plain decimal form and the head count with no
     * decimals. A row identical to a saved one is not inserted again, but the history drawer is
     * refreshed either way.
     */
    void addToHistory(double billAmount, double tipPercent, double numPeople, double salesTax) {
        boolean alreadyExists = false;

        final TipHistoryTable historyTable = TipHistoryTable.getInstance(context);

        TipHistoryTable.TipHistoryRow row = new TipHistoryTable.TipHistoryRow();
        row.id = -1;
        row.billAmount = NumberFormatter.toPlainString(billAmount);
        row.tipPercent = NumberFormatter.toPlainString(tipPercent);
        row.salesTax = NumberFormatter.toPlainString(salesTax);
        row.numPeople = NumberFormatter.formatDouble(numPeople, 0);

        alreadyExists = TipHistoryTable.exists(context, row);

        if (alreadyExists == false) {
            historyTable.insert(context, row);
            DebugLog.logInfo("TipFragment", "addToHistory, insert success");
        } else {
            DebugLog.logInfo("TipFragment", "addToHistory, already exists");
        }

        if (historyFragment != null)
            historyFragment.updateEmptyState();
    }

    /**
     * An id with no matching row is ignored. The keypad is shown first so the restored values can
     * be edited, then each field is written and the bill field takes focus.
     */
    public void restoreHistoryRow(int rowId) {
        final TipHistoryTable historyTable = TipHistoryTable.getInstance(context);
        TipHistoryTable.TipHistoryRow row = historyTable.getRow(rowId);
        if (row == null)
            return;

        showKeypad();

        billAmountEditText.setTextWithFormatStripZeros(row.billAmount);
        tipPercentEditText.setTextWithFormatStripZeros(row.tipPercent);
        salesTaxEditText.setTextWithFormatStripZeros(row.salesTax);
        // The head count uses setTextWithFormat, the same call the arrow buttons use, and it was
        // stored with no decimals.
        numPeopleEditText.setTextWithFormat(row.numPeople);
        billAmountEditText.requestFocus();
    }
}
