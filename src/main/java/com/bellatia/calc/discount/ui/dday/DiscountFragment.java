/*
 * Runs a discount calculator screen with two modes chosen by a spinner. One mode computes the
 * discount amount and final price from a price, a tax rate and up to two discounts; the other
 * computes a discount rate from a price and a discount amount. Values are typed on a custom keypad
 * into formatting edit fields, and separate listener and watcher classes built around this
 * fragment call back into it through package-private fields and the static calculate and
 * resetInputs helpers. A calculation checks the fields, fills the result views, swaps the keypad
 * for the result panel and may record a row in the history table shown in the right drawer. The
 * mode, units, field values and whether the keypad is hidden are kept in preferences, so
 * onViewCreated can rebuild the last screen.
 */
package com.bellatia.calc.discount.ui.dday;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.TypedValue;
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
import com.bellatia.calc.discount.db.DiscountHistoryTable;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.settings.SettingPref;
import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.control.FormatType;
import com.bellatia.calc.discount.ui.control.InputListener;
import com.bellatia.calc.discount.ui.control.MultiEditText;
import com.bellatia.calc.discount.ui.control.NumberFormatTextView;
import com.bellatia.calc.discount.ui.view.KeypadCurrencyView;
import com.bellatia.calc.discount.util.NumberFormatter;
import com.bellatia.libjee.utils.DisplayUtils;

import java.util.ArrayList;

public final class DiscountFragment extends Fragment
        implements View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemSelectedListener, InputListener {

    /**
     * Application context taken in onCreateView; it is used for preferences, toasts, animations
     * and the history table, so none of these work before the view is created.
     */
    Context context;
    /**
     * Host set in onAttach; getHostActivity falls back to getActivity when this is still null.
     */
    Activity activity;

    /**
     * Package-private so the keypad and animation helper classes built with this fragment can
     * reach it; whether it is shown decides if the result panel is currently up.
     */
    KeypadCurrencyView keypadView;

    /**
     * A new history fragment is created on every onViewCreated and handed to the host's right
     * drawer, so this always refers to the one currently installed.
     */
    private DiscountHistoryFragment historyFragment;

    private ViewGroup taxRateLayout;
    private ViewGroup discountRateLayout;
    private ViewGroup discountAmountLayout;
    /**
     * Result panel that replaces the keypad after a calculation; package-private for the animation
     * listeners.
     */
    ViewGroup resultLayout;

    /**
     * Control shown while results are up; clicking it brings the keypad back through showKeypad.
     */
    View keypadBackImageView;

    MultiEditText principalEdit;
    MultiEditText taxRateEdit;
    MultiEditText discountRateEdit;
    MultiEditText discountExtraEdit;
    MultiEditText discountMinusAmountEdit;
    MultiEditText finalAmountEdit;

    private Spinner calcTypeSpinner;
    private Spinner discountUnitSpinner;
    private Spinner discountExtraUnitSpinner;

    private ViewGroup resultDiscountAmountLayout;
    private ViewGroup resultPrincipalLayout;
    private ViewGroup resultMinusAmountLayout;
    private ViewGroup resultExtraMinusAmountLayout;
    private ViewGroup totalRateLayout;
    private ViewGroup rateResultLayout;
    private ViewGroup finalAmountLayout;
    private TextView principalTitleTextView;
    private TextView minusAmountTitleTextView;
    private TextView extraMinusTitleTextView;
    private NumberFormatTextView principalTextView;
    private NumberFormatTextView minusAmountTextView;
    private NumberFormatTextView extraMinusAmountTextView;
    private NumberFormatTextView totalRateTextView;
    private NumberFormatTextView finalAmountTextView;
    private NumberFormatTextView rateTextView;

    /**
     * Mode restored from preferences and updated on spinner selection; calcDiscount and
     * updateLayoutForCalcType read the spinner position instead of this field.
     */
    DiscountMode calcType;

    /**
     * Position in the discount unit spinner: 0 is always the percent entry, because "%" is added
     * to the unit list first; any other position is a currency unit.
     */
    private int discountUnitIndex;
    /**
     * Same encoding as discountUnitIndex, for the second discount.
     */
    private int discountExtraUnitIndex;

    /**
     * Created on the thread that builds the fragment, so posted updaters run later on that thread,
     * after the current event has finished.
     */
    private Handler handler = new Handler();

    // Lets the helper listeners run an animated calculation that is also stored in history.
    static void calculate(DiscountFragment fragment) {
        fragment.calcDiscount(true, true);
    }

    @Override
    public void onAttach(Activity activity) {
        // Keeps the activity passed here so getHostActivity can return it even when getActivity
        // does not yet give one.
        DebugLog.logInfo("DiscountFragment", "onAttach");
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * Prefers the activity stored in onAttach and otherwise asks the fragment for its current
     * activity.
     */
    private Activity getHostActivity() {
        if (activity != null)
            return activity;
        else
            return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The application context, not the activity, is kept, so the field does not hold the
        // activity itself.
        context = getHostActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_discount, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Wires the whole screen: drawers, restored values, spinners, the six input fields with
        // their watchers, the result views, the keypad and the click targets, then recomputes
        // results if the keypad was hidden when the screen was left.
        DebugLog.logInfo("DiscountFragment", "onViewCreated");

        ((MainActivity) getHostActivity()).setDrawerListener(null);

        // Clears any drawer listener a previous screen installed, then gives the right drawer a
        // fresh history list for this calculator.
        Activity hostActivity = getHostActivity();
        historyFragment = new DiscountHistoryFragment();
        ((MainActivity) hostActivity).setRightDrawerFragment(historyFragment);

        view.findViewById(R.id.history_list_btn_layout).setOnClickListener(this);

        // Defaults used when last inputs are not kept: amount mode, empty fields and the percent
        // unit "p" for both discounts.
        String[] lastArr = {
                DiscountMode.DISCOUNT_AMOUNT.name(),    // 계산 타입
                "",                                     // 원금
                "",                                     // 세율
                "",                                     // 할인율
                "p",                                    // 할인율 단위
                "",                                     // 할인율2
                "p",                                    // 할인율2 단위
                "",                                     // 할인 금액
                "",                                     // 할인 후 최종 가격
        };
        // Each stored key falls back to the default above, so a key that was never saved leaves
        // the field empty.
        if (context != null && SettingPref.isKeepLastInput(context)) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            lastArr[0] = pref.getString("last_discount_calc_type", lastArr[0]);
            lastArr[1] = pref.getString("last_discount_principal", lastArr[1]);
            lastArr[2] = pref.getString("last_discount_tax_rate", lastArr[2]);
            lastArr[3] = pref.getString("last_discount_rate", lastArr[3]);
            lastArr[4] = pref.getString("last_discount_unit", lastArr[4]);
            lastArr[5] = pref.getString("last_discount_rate_extra", lastArr[5]);
            lastArr[6] = pref.getString("last_discount_unit_extra", lastArr[6]);
            lastArr[7] = pref.getString("last_discount_minus_amount", lastArr[7]);
            lastArr[8] = pref.getString("last_discount_final_amount", lastArr[8]);
        }

        // "p" selects position 0, the percent entry; any other stored unit, such as "c", selects
        // position 1.
        discountUnitIndex = lastArr[4].equals("p") ? 0 : 1;
        discountExtraUnitIndex = lastArr[6].equals("p") ? 0 : 1;

        // valueOf throws IllegalArgumentException if the stored name matches no DiscountMode
        // constant; the spinner position is then set from the enum ordinal, so the spinner entries
        // must follow the enum order.
        calcType = DiscountMode.valueOf(lastArr[0]);
        calcTypeSpinner = view.findViewById(R.id.calc_type_spinner);
        ArrayAdapter calcTypeAdapter = new ArrayAdapter<>(activity, R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.discount_calc_type_array));
        calcTypeAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        calcTypeSpinner.setAdapter(calcTypeAdapter);
        calcTypeSpinner.setSelection(calcType.ordinal());
        calcTypeSpinner.setOnItemSelectedListener(this);

        principalEdit = view.findViewById(R.id.principal_edittext);
        principalEdit.setFocusOnly();
        principalEdit.setFormatType(FormatType.CURRENCY);
        principalEdit.setTextWithFormat(lastArr[1]);
        principalEdit.setDigitLimit(12, 2);
        principalEdit.setHint(NumberFormatter.formatCurrency(0, 0));
        principalEdit.setOnTouchListener(this);
        // Watchers get this fragment so they can act on it as the text changes; the same pattern
        // is used for every input field below.
        principalEdit.addTextChangedListener(new DiscountPrincipalWatcher(this));

        taxRateLayout = view.findViewById(R.id.tax_rate_layout);
        taxRateEdit = view.findViewById(R.id.tax_rate_edittext);
        taxRateEdit.setFocusOnly();
        taxRateEdit.setFormatType(FormatType.PERCENT);
        taxRateEdit.setTextWithFormatStripZeros(lastArr[2]);
        taxRateEdit.setDigitLimit(3, 2);
        taxRateEdit.setHint("0%");
        taxRateEdit.setOnTouchListener(this);
        taxRateEdit.addTextChangedListener(new DiscountTaxRateWatcher(this));

        discountRateLayout = view.findViewById(R.id.discount_rate_layout);
        discountRateEdit = view.findViewById(R.id.discount_edittext);
        discountRateEdit.setFocusOnly();
        discountRateEdit.setFormatType(FormatType.NUMBER);
        discountRateEdit.setTextWithFormatStripZeros(lastArr[3]);
        discountRateEdit.setDigitLimit(4, 2);
        discountRateEdit.setHint("0");
        discountRateEdit.setOnTouchListener(this);
        discountRateEdit.addTextChangedListener(new DiscountRateWatcher(this));

        // The unit list always starts with "%", followed by the currency prefix and suffix from
        // settings when they are not empty, so it holds one to three entries.
        ArrayList<String> discountUnits = new ArrayList<>();
        discountUnits.add("%");

        String[] affixes = SettingPref.getMyCurrencyAffixes(context);
        if (affixes[0].length() != 0)
            discountUnits.add(affixes[0]);
        if (affixes[1].length() != 0)
            discountUnits.add(affixes[1]);
        discountUnitSpinner = view.findViewById(R.id.discount_unit_spinner);
        ArrayAdapter discountUnitAdapter = new ArrayAdapter<>(getHostActivity(), R.layout.simple_spinner_center_item, discountUnits);
        discountUnitAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_center_item);
        discountUnitSpinner.setAdapter(discountUnitAdapter);
        discountUnitSpinner.setSelection(discountUnitIndex);
        discountUnitSpinner.setOnItemSelectedListener(this);

        discountExtraEdit = view.findViewById(R.id.discount_extra_edittext);
        discountExtraEdit.setFocusOnly();
        discountExtraEdit.setFormatType(FormatType.NUMBER);
        discountExtraEdit.setTextWithFormatStripZeros(lastArr[5]);
        discountExtraEdit.setDigitLimit(4, 2);
        discountExtraEdit.setHint("0");
        discountExtraEdit.setOnTouchListener(this);
        discountExtraEdit.addTextChangedListener(new DiscountExtraRateWatcher(this));

        discountExtraUnitSpinner = view.findViewById(R.id.discount_extra_unit_spinner);
        // The second discount spinner shares the same unit list, so both spinners offer identical
        // choices at identical positions.
        ArrayAdapter discountExtraUnitAdapter = new ArrayAdapter<>(getHostActivity(), R.layout.simple_spinner_center_item, discountUnits);
        discountExtraUnitAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_center_item);
        discountExtraUnitSpinner.setAdapter(discountExtraUnitAdapter);
        discountExtraUnitSpinner.setSelection(discountExtraUnitIndex);
        discountExtraUnitSpinner.setOnItemSelectedListener(this);

        discountAmountLayout = view.findViewById(R.id.discount_amount_layout);
        discountMinusAmountEdit = view.findViewById(R.id.discount_minus_amount_edittext);
        discountMinusAmountEdit.setFocusOnly();
        discountMinusAmountEdit.setFormatType(FormatType.CURRENCY);
        discountMinusAmountEdit.setTextWithFormat(lastArr[7]);
        discountMinusAmountEdit.setDigitLimit(12, 2);
        discountMinusAmountEdit.setHint(NumberFormatter.formatCurrency(0, 0));
        discountMinusAmountEdit.setOnTouchListener(this);
        discountMinusAmountEdit.addTextChangedListener(new DiscountMinusAmountWatcher(this));

        finalAmountEdit = view.findViewById(R.id.discount_final_amount_edittext);
        finalAmountEdit.setFocusOnly();
        finalAmountEdit.setFormatType(FormatType.CURRENCY);
        finalAmountEdit.setTextWithFormat(lastArr[8]);
        finalAmountEdit.setDigitLimit(12, 2);
        finalAmountEdit.setHint(NumberFormatter.formatCurrency(0, 0));
        finalAmountEdit.setOnTouchListener(this);
        finalAmountEdit.addTextChangedListener(new DiscountFinalAmountWatcher(this));

        // Result views are looked up once here; calcDiscount writes into them and
        // updateLayoutForCalcType switches which groups are visible for the current mode.
        resultLayout = view.findViewById(R.id.result_layout);
        resultDiscountAmountLayout = view.findViewById(R.id.result_calc_discount_amount_layout);
        resultPrincipalLayout = view.findViewById(R.id.result_principal_layout);
        principalTitleTextView = view.findViewById(R.id.result_principal_title_textview);
        principalTextView = view.findViewById(R.id.result_principal_textview);
        principalTextView.setFormatType(FormatType.CURRENCY);
        resultMinusAmountLayout = view.findViewById(R.id.result_discount_minus_amount_layout);
        minusAmountTitleTextView = view.findViewById(R.id.result_discount_minus_amount_title_textview);
        minusAmountTextView = view.findViewById(R.id.result_discount_minus_amount_textview);
        minusAmountTextView.setFormatType(FormatType.CURRENCY);
        resultExtraMinusAmountLayout = view.findViewById(R.id.result_discount_extra_minus_amount_layout);
        extraMinusTitleTextView = view.findViewById(R.id.result_discount_extra_minus_amount_title_textview);
        extraMinusAmountTextView = view.findViewById(R.id.result_discount_extra_minus_amount_textview);
        extraMinusAmountTextView.setFormatType(FormatType.CURRENCY);
        totalRateLayout = view.findViewById(R.id.result_discount_total_rate_layout);
        totalRateTextView = view.findViewById(R.id.result_discount_total_rate_textview);
        totalRateTextView.setFormatType(FormatType.PERCENT);
        finalAmountLayout = view.findViewById(R.id.result_discount_final_amount_layout);
        finalAmountTextView = view.findViewById(R.id.result_discount_final_amount_textview);
        finalAmountTextView.setFormatType(FormatType.CURRENCY);
        rateResultLayout = view.findViewById(R.id.result_discount_rate_layout);
        rateTextView = view.findViewById(R.id.result_discount_rate_textview);
        rateTextView.setFormatType(FormatType.PERCENT);

        // Runs after all layouts are found, because it toggles the visibility of input and result
        // groups and may call showKeypad.
        updateLayoutForCalcType();

        keypadView = view.findViewById(R.id.keypad_view);
        // The keypad listener is built with this fragment, so key presses reach the fields and
        // calculation through it.
        keypadView.setOnKeypadListener(new DiscountKeypadListener(this));

        keypadBackImageView = view.findViewById(R.id.keypad_back_imageview);
        keypadBackImageView.setOnClickListener(this);

        view.findViewById(R.id.menu_button_layout).setOnClickListener(this);
        view.findViewById(R.id.title_textview).setOnClickListener(this);

        // A hidden keypad means the results were showing; they are computed again from the
        // restored inputs, without animation and without adding to history.
        boolean isKeypadHidden = false;
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            isKeypadHidden = pref.getBoolean("last_discount_keypad_state", false);
        }

        if (isKeypadHidden) {
            calcDiscount(false, false);
        }

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Focuses the first shown field that is still empty, checking principal, discount rate,
     * discount amount and final amount in that order, and otherwise the principal field; then
     * posts a layout update.
     */
    @Override
    public void onResume() {
        if (principalEdit.getExpression().length() == 0) {
            principalEdit.requestFocus();
        } else if (discountRateEdit.isShown() && discountRateEdit.getExpression().length() == 0) {
            discountRateEdit.requestFocus();
        } else if (discountMinusAmountEdit.isShown() && discountMinusAmountEdit.getExpression().length() == 0) {
            discountMinusAmountEdit.requestFocus();
        } else if (finalAmountEdit.isShown() && finalAmountEdit.getExpression().length() == 0) {
            finalAmountEdit.requestFocus();
        } else {
            principalEdit.requestFocus();
        }

        postLayoutUpdate();

        super.onResume();
    }

    /**
     * Required by InputListener; input needs no reaction here.
     */
    @Override
    public void onInput(int length, String expression) {
    }

    /**
     * Handles all three spinners, since this fragment is the selection listener of each; every
     * branch saves only its own value, passing null for the other arguments of
     * setLastDiscountInputs.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        DebugLog.logInfo("DiscountFragment", "onItemSelected, parent: " + parent + ", view: " + view + ", position: " + position + ", id: " + id);

        // A null parent has no id to switch on, so the call is ignored.
        if (parent == null)
            return;

        switch (parent.getId()) {
            case R.id.calc_type_spinner:
                // The position doubles as the ordinal of DiscountMode, as in onViewCreated.
                calcType = DiscountMode.values()[position];
                SettingPref.setLastDiscountInputs(context, calcType, null, null, null, null, null, null, null, null);
                updateLayoutForCalcType();
                // When the result view is showing, it is computed again for the new mode without
                // animation. updateLayoutForCalcType may already have brought the keypad back.
                if (keypadView != null && !keypadView.isShown()) {
                    calcDiscount(false, false);
                }
                break;
            case R.id.discount_unit_spinner:
                discountUnitIndex = position;
                // Position 0 is stored as "p" and every other position as "c", matching the
                // decoding in onViewCreated and loadFromHistory.
                SettingPref.setLastDiscountInputs(context, null, null, null, null,
                        position == 0 ? "p" : "c",
                        null, null, null, null);
                // Runs the same layout and recompute steps as the mode branch, so a visible result
                // follows the newly chosen unit.
                updateLayoutForCalcType();
                if (keypadView != null && !keypadView.isShown()) {
                    calcDiscount(false, false);
                }
                break;
            case R.id.discount_extra_unit_spinner:
                discountExtraUnitIndex = position;
                SettingPref.setLastDiscountInputs(context, null, null, null, null, null, null,
                        position == 0 ? "p" : "c",
                        null, null);
                // Same steps for the second discount unit.
                updateLayoutForCalcType();
                if (keypadView != null && !keypadView.isShown()) {
                    calcDiscount(false, false);
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        /* nothing to do */
    }

    /**
     * Routes clicks: the keypad control brings the keypad back, the menu button and title open the
     * left drawer, and the history button opens the right drawer.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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

    /**
     * Touching any of the six input fields, on finger release, refreshes the layout and brings the
     * keypad back if the results are showing.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.principal_edittext:
                case R.id.tax_rate_edittext:
                case R.id.discount_edittext:
                case R.id.discount_extra_edittext:
                case R.id.discount_minus_amount_edittext:
                case R.id.discount_final_amount_edittext:
                    postLayoutUpdate();
                    if (keypadView != null && !keypadView.isShown()) {
                        showKeypad();
                    }
                    break;
                default:
                    break;
            }
        }
        // Returning false leaves the event to the field's own handling, so focus and cursor
        // placement still happen.
        return false;
    }

    /**
     * Checks the inputs, computes the result for the mode selected in the spinner, fills the
     * result views, hides the keypad and optionally stores a history row; any failed check focuses
     * a field, shows a toast and stops before anything is shown or stored.
     */
    private void calcDiscount(boolean animate, boolean addToHistory) {
        DebugLog.logInfo("DiscountFragment", "calcDiscount: " + animate + ", " + addToHistory);

        // Only the focused field is evaluated; if its evaluate returns true the calculation ends
        // here, so nothing is shown or stored on that press.
        if (principalEdit.isFocused() && principalEdit.evaluate())
            return;
        if (taxRateEdit.isFocused() && taxRateEdit.evaluate())
            return;
        if (discountRateEdit.isFocused() && discountRateEdit.evaluate())
            return;
        if (discountExtraEdit.isFocused() && discountExtraEdit.evaluate())
            return;
        if (discountMinusAmountEdit.isFocused() && discountMinusAmountEdit.evaluate())
            return;
        if (finalAmountEdit.isFocused() && finalAmountEdit.evaluate())
            return;

        // Number of currency decimals passed to every formatted currency result below.
        int currencyDec = NumberFormatter.getCurrencyDigits();

        double principal = principalEdit.getValue();
        // A zero principal would make the rate division in the rate mode meaningless, so it is
        // rejected in both modes.
        if (principal == 0) {
            principalEdit.requestFocus();
            Toast.makeText(context, R.string.alert_discount_principal_amount, Toast.LENGTH_SHORT).show();
            return;
        }

        // isShown is false while the field or one of its parents is hidden, so this check applies
        // only in the mode whose layout displays the field.
        if (discountRateEdit.isShown() && discountRateEdit.getExpression().length() == 0) {
            discountRateEdit.requestFocus();
            Toast.makeText(context, R.string.alert_discount_rate, Toast.LENGTH_SHORT).show();
            return;
        }
        // Either empty amount field takes the focus, the discount-amount field first.
        final boolean minusAmountEmpty = discountMinusAmountEdit.isShown() && discountMinusAmountEdit.getExpression().length() == 0;
        if (minusAmountEmpty || (finalAmountEdit.isShown() && finalAmountEdit.getExpression().length() == 0)) {
            (minusAmountEmpty ? discountMinusAmountEdit : finalAmountEdit).requestFocus();
            Toast.makeText(context, R.string.alert_deposit_amount, Toast.LENGTH_SHORT).show();
            return;
        }

        // The mode is read from the spinner position rather than from calcType.
        int modeIndex = calcTypeSpinner.getSelectedItemPosition();
        DiscountMode mode = DiscountMode.values()[modeIndex];

        // The tax field holds a percent, so 10 becomes 0.1 here; the history call multiplies it
        // back by 100.
        double taxRate = taxRateEdit.getValue() / 100.0d;
        double rate = discountRateEdit.getValue();
        double rateExtra = discountExtraEdit.getValue();
        double discountMinusAmount1 = discountMinusAmountEdit.getValue(); // 직접 입력한 할인금액
        double discountMinusAmount2 = 0; // 2차 할인 금액
        double totalDiscountMinusAmount = discountMinusAmount1 + discountMinusAmount2; // 총 할인 금액
        double finalAmount = finalAmountEdit.getValue(); // 할인된 최종 금액
        double finalDiscountRatio = 0; // 최종 할인율

        // Worked example: price 100, tax 10, first discount 20 percent, second 10 percent. The
        // tax-inclusive total is 110, the first discount 22, leaving 88; the second discount is
        // 8.8 of that remainder, giving a final price of 79.2, a total discount of 30.8 and a
        // ratio of 30.8 / 110 = 0.28, shown as 28.
        if (mode == DiscountMode.DISCOUNT_AMOUNT) { // 할인금액 계산

            /** 제일 위 화면 값들 */
            double totalAmount = principal * (taxRate + 1.0d); // 세금 포함 가격
            // Percent unit takes the rate as a share of the tax-inclusive total; a currency unit
            // uses the typed number directly as the amount.
            if (discountUnitIndex == 0) {
                discountMinusAmount1 = totalAmount * rate / 100.0d;
            } else {
                discountMinusAmount1 = rate;
            }

            /** 중간 값들 */
            totalDiscountMinusAmount = discountMinusAmount1 + discountMinusAmount2;
            finalAmount = totalAmount - totalDiscountMinusAmount;

            /** 최종 표시 결과 값들 */
            if (rateExtra > 0) {
                if (discountExtraUnitIndex == 0) {
                    discountMinusAmount2 = finalAmount * rateExtra / 100.0d;
                } else {
                    discountMinusAmount2 = rateExtra;
                }
                finalAmount -= discountMinusAmount2;
                totalDiscountMinusAmount += discountMinusAmount2;

                // The combined ratio is measured against the tax-inclusive total, not against the
                // untaxed price.
                finalDiscountRatio = totalDiscountMinusAmount / totalAmount;
            } else {
                finalDiscountRatio = totalDiscountMinusAmount / totalAmount;
            }

            // With a nonzero tax the title names the tax-inclusive price and adds the typed tax
            // percent in small grey text, parsed by Html.fromHtml.
            if (taxRate != 0) {
                String principalTitleStr = getString(R.string.discount_principal_with_tax) + " "
                        + "<font color=#bbbbbb><small>"
                        + "(" + getString(R.string.discount_incl_n_tax, NumberFormatter.toPlainString(taxRateEdit.getValue())) + ")"
                        + "</small></font>";
                principalTitleTextView.setText(Html.fromHtml(principalTitleStr));
            } else {
                principalTitleTextView.setText(getString(R.string.discount_principal));
            }
            principalTextView.setTextWithFormat(String.valueOf(totalAmount), currencyDec);

            // A percent first discount puts its rate into the title; a currency discount uses the
            // plain title.
            if (discountUnitIndex == 0) {
                minusAmountTitleTextView.setText(getString(R.string.discount_minus_n_amount, NumberFormatter.toPlainString(discountRateEdit.getValue())));
            } else {
                minusAmountTitleTextView.setText(getString(R.string.discount_minus_amount));
            }
            minusAmountTextView.setTextWithFormat(String.valueOf(discountMinusAmount1), currencyDec);
            // The second-discount row appears only when a second amount was computed, which
            // requires a positive second value.
            if (discountMinusAmount2 != 0) {
                resultExtraMinusAmountLayout.setVisibility(View.VISIBLE);
                String titleStr;
                if (discountExtraUnitIndex == 0) {
                    titleStr = getString(R.string.discount_minus_n_amount, NumberFormatter.toPlainString(discountExtraEdit.getValue()));
                } else {
                    titleStr = getString(R.string.discount_minus_amount);
                }
                titleStr += " "
                        + "<font color=#bbbbbb><small>"
                        + "(" + getString(R.string.discount_extra_minus) + ")"
                        + "</small></font>";
                extraMinusTitleTextView.setText(Html.fromHtml(titleStr));
                extraMinusAmountTextView.setTextWithFormat(String.valueOf(discountMinusAmount2), currencyDec);

                totalRateLayout.setVisibility(View.VISIBLE);
            } else {
                resultExtraMinusAmountLayout.setVisibility(View.GONE);

                totalRateLayout.setVisibility(View.VISIBLE);
            }
            totalRateTextView.setDoubleWithFormatStripZeros(finalDiscountRatio * 100d, 2);
            totalRateTextView.setTextWithFormat(NumberFormatter.formatDecimal(finalDiscountRatio * 100d, 2));
            // The final price is formatted with the currency decimals like the other amounts.
            finalAmountTextView.setTextWithFormat(String.valueOf(finalAmount), currencyDec);

        } else if (mode == DiscountMode.DISCOUNT_RATE) { // 할인율 계산
            // The tax factor appears above and below and cancels, so the result is discount /
            // principal; for a price of 50000 and a discount of 5000 this gives 0.1, displayed as
            // 10 with two decimals.
            rate = ((taxRate + 1d) * discountMinusAmount1) / (principal * ((taxRate + 1d)));

            String rateStr = NumberFormatter.formatDecimal(rate * 100d, 2);
            // A formatted rate longer than five characters is drawn at 56dp instead of 80dp.
            if (rateStr.length() > 5) {
                rateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dpToPx(56.0f));
            } else {
                rateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dpToPx(80.0f));
            }
            rateTextView.setTextWithFormat(rateStr);
        }

        // Reached only after all checks passed, so the result panel is never shown for rejected
        // input.
        hideKeypad(animate);

        // In the amount mode rate is the typed discount value; in the rate mode it is the computed
        // ratio before multiplying by 100.
        if (addToHistory) {
            addToHistory(mode, principal, taxRate * 100d, rate,
                    discountUnitIndex == 0 ? "p" : "c",
                    rateExtra,
                    discountExtraUnitIndex == 0 ? "p" : "c",
                    discountMinusAmount1, discountMinusAmount2, finalAmount);
        }
    }

    /**
     * With animation the keypad slides out and the listener built with this fragment takes over
     * the remaining view changes; without it the keypad, back control and result panel are
     * switched at once. Either way the hidden state is saved for the next onViewCreated.
     */
    private void hideKeypad(boolean animate) {
        if (animate) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_out);
            animation.setAnimationListener(new ResultFadeInAnimationListener(this));
            keypadView.startAnimation(animation);
        } else {
            keypadView.setVisibility(View.GONE);
            keypadBackImageView.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.VISIBLE);
        }
        SettingPref.setLastDiscountKeypadState(context, true);
    }

    /**
     * The keypad becomes visible before its slide-in starts so the animation is drawn, while the
     * result panel fades out over 300 ms; both animations report to listeners built with this
     * fragment. The saved state is set to shown.
     */
    private void showKeypad() {
        keypadBackImageView.setVisibility(View.INVISIBLE);
        keypadView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_in);
        animation.setAnimationListener(new ViewHideAnimationListener(this));
        keypadView.startAnimation(animation);

        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(300);
        fadeOut.setAnimationListener(new ViewHideAnimationListener(this));
        resultLayout.startAnimation(fadeOut);

        SettingPref.setLastDiscountKeypadState(context, false);
    }

    /**
     * Does nothing until the keypad has been found in onViewCreated.
     */
    public final void applyKeypadTint() {
        if (keypadView == null)
            return;
        keypadView.applyBgTint();
    }

    /**
     * Shows tax, discount rate and the discount result group in the amount mode, or the amount
     * fields and the rate result in the rate mode; if the results are up but a value the mode
     * needs is zero, the keypad is brought back, so an empty result is never left on screen.
     */
    private void updateLayoutForCalcType() {
        int modeIndex = calcTypeSpinner.getSelectedItemPosition();
        DiscountMode mode = DiscountMode.values()[modeIndex];

        if (mode == DiscountMode.DISCOUNT_AMOUNT) { // 할인금액 계산
            taxRateLayout.setVisibility(View.VISIBLE);
            discountRateLayout.setVisibility(View.VISIBLE);
            discountAmountLayout.setVisibility(View.GONE);
            resultDiscountAmountLayout.setVisibility(View.VISIBLE);
            rateResultLayout.setVisibility(View.GONE);
            if (keypadView != null && !keypadView.isShown()) {
                double principal = principalEdit.getValue();
                double discountRate = discountRateEdit.getValue();
                if (principal == 0 || discountRate == 0) {
                    showKeypad();
                }
            }

        } else { // 할인율 계산
            taxRateLayout.setVisibility(View.GONE);
            discountRateLayout.setVisibility(View.GONE);
            discountAmountLayout.setVisibility(View.VISIBLE);
            resultDiscountAmountLayout.setVisibility(View.GONE);
            rateResultLayout.setVisibility(View.VISIBLE);
            if (keypadView != null && !keypadView.isShown()) {
                double principal = principalEdit.getValue();
                double discountMinusAmount = discountMinusAmountEdit.getValue();
                double finalAmount = finalAmountEdit.getValue();
                // The rate mode needs the principal, discount amount and final amount to be
                // nonzero to keep the result panel.
                if (principal == 0 || discountMinusAmount == 0 || finalAmount == 0) {
                    showKeypad();
                }
            }
        }
        // Posted so the clear-button update runs after these visibility changes have been applied.
        postLayoutUpdate();
    }

    /**
     * Queues a DiscountClearButtonUpdater for this fragment on the handler rather than running it
     * immediately.
     */
    void postLayoutUpdate() {
        handler.post(new DiscountClearButtonUpdater(this));
    }

    /**
     * Builds a history row with every number stored as a plain string and the units as "p" or "c",
     * inserts it only when an identical row does not exist, and counts a use only on insert. The
     * history list is refreshed in both cases.
     */
    private void addToHistory(DiscountMode mode, double principal, double tax, double rate, String rateUnit,
                              double extraRate, String extraRateUnit, double discountMinusAmount1, double discountMinusAmount2, double finalAmount) {
        DiscountHistoryTable table = DiscountHistoryTable.getInstance(context);
        DiscountHistoryTable.DiscountHistoryRow historyRow = new DiscountHistoryTable.DiscountHistoryRow();
        // -1 marks a row not yet stored in the table.
        historyRow.id = -1;
        historyRow.calcType = mode;
        historyRow.principal = NumberFormatter.toPlainString(principal);
        historyRow.taxRate = NumberFormatter.toPlainString(tax);
        historyRow.discountRate = NumberFormatter.toPlainString(rate);
        historyRow.discountRateUnit = rateUnit;
        historyRow.extraRate = NumberFormatter.toPlainString(extraRate);
        historyRow.extraRateUnit = extraRateUnit;
        historyRow.discountAmount = NumberFormatter.toPlainString(discountMinusAmount1);
        historyRow.extraDiscountAmount = NumberFormatter.toPlainString(discountMinusAmount2);
        historyRow.finalAmount = NumberFormatter.toPlainString(finalAmount);

        if (!DiscountHistoryTable.exists(context, historyRow)) {
            table.insert(context, historyRow);
            SettingPref.increaseUseCount(context);
            DebugLog.logInfo("DiscountFragment", "addToHistory, insert success");
        } else {
            DebugLog.logInfo("DiscountFragment", "addToHistory, already exists");
        }

        if (historyFragment != null) {
            historyFragment.updateVisibility();
        }
    }

    /**
     * Fills the inputs from a stored row without recomputing; an unknown id leaves the screen
     * unchanged, and the keypad is brought back first so the user sees the restored fields.
     */
    public final void loadFromHistory(int historyId) {
        DiscountHistoryTable historyTable = DiscountHistoryTable.getInstance(context);
        DiscountHistoryTable.DiscountHistoryRow historyRow = historyTable.getRow(historyId);
        if (historyRow == null)
            return;

        showKeypad();

        // Setting the mode first re-lays out the fields through onItemSelected before their values
        // are filled in. "p" is the percent unit, index 0; any other unit is the currency, index 1.
        calcTypeSpinner.setSelection(historyRow.calcType.ordinal());
        discountUnitSpinner.setSelection("p".equals(historyRow.discountRateUnit) ? 0 : 1);
        discountExtraUnitSpinner.setSelection("p".equals(historyRow.extraRateUnit) ? 0 : 1);
        principalEdit.setTextWithFormat(historyRow.principal);
        taxRateEdit.setTextWithFormatStripZeros(historyRow.taxRate);
        discountRateEdit.setTextWithFormatStripZeros(historyRow.discountRate);
        discountExtraEdit.setTextWithFormatStripZeros(historyRow.extraRate);
        discountMinusAmountEdit.setTextWithFormatStripZeros(historyRow.discountAmount);
        finalAmountEdit.setTextWithFormatStripZeros(historyRow.finalAmount);
    }

    /**
     * Empties all six input fields; spinner choices, keypad state and saved preferences are left
     * as they are.
     */
    static void resetInputs(DiscountFragment fragment) {
        fragment.principalEdit.clear();
        fragment.taxRateEdit.clear();
        fragment.discountRateEdit.clear();
        fragment.discountExtraEdit.clear();
        fragment.discountMinusAmountEdit.clear();
        fragment.finalAmountEdit.clear();
    }
}
