/*
 * Runs a fuel calculator screen with three modes: economy from amount and distance, fuel needed
 * plus an optional cost from distance and economy, and distance from amount and economy. The
 * amount and distance widgets serve every mode and change meaning with it; their last values live
 * in a SettingPref slot array read as calc type, unit, amount, distance, economy and price.
 * updateInputLabels relabels the widgets and refills them from those slots, and a unit change
 * converts the saved slots first. calcFuel validates inputs, fills the result rows, hides the
 * keypad and can record a FuelHistoryTable row that restoreFromHistory loads back by id.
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
import android.widget.TextView;
import android.widget.Toast;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.db.FuelHistoryTable;
import com.bellatia.calc.discount.db.FuelHistoryTable.FuelHistoryRow;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.settings.SettingPref;
import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.control.FormatType;
import com.bellatia.calc.discount.ui.control.InputListener;
import com.bellatia.calc.discount.ui.control.MultiEditText;
import com.bellatia.calc.discount.ui.control.NumberFormatTextView;
import com.bellatia.calc.discount.ui.view.KeypadCurrencyView;
import com.bellatia.calc.discount.util.NumberFormatter;

import java.util.Arrays;

/**
 * The fragment is its own click, touch and spinner listener, so those handlers below branch on the
 * view or parent id.
 */
public final class FuelFragment extends Fragment
        implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemSelectedListener, InputListener {
    private static final String TAG = "FuelFragment";
    Context context;
    Activity activity;

    /**
     * Created with the fragment; updateClearButton posts through it so the clear-button refresh
     * runs from the handler's message queue after the current callback instead of inline.
     */
    private Handler handler = new Handler();
    /**
     * The history drawer fragment installed in onViewCreated; addToHistory refreshes this instance
     * after each insert attempt.
     */
    private FuelHistoryFragment historyRefresher;
    ViewGroup resultLayout;
    private ViewGroup resultLayout1, resultLayout2;
    private ViewGroup priceLayout;
    private TextView result1TitleView, result2TitleView;
    private TextView result1UnitView, result2PreUnitView, result2PostUnitView;
    private NumberFormatTextView result1ValueView, result2ValueView;
    KeypadCurrencyView keypadView;
    View keypadBackView;
    /**
     * The only three real input widgets; the mode-specific fields below are aliases of amountEdit
     * and distanceEdit.
     */
    MultiEditText amountEdit, distanceEdit, priceEdit;
    MultiEditText usedDistanceEdit, usedEconomyEdit;
    MultiEditText distanceAmountEdit, distanceEconomyEdit;
    private Spinner calcTypeSpinner, unitSpinner;
    private TextView amountTitle, distanceTitle, priceTitle;
    private TextView usedDistanceTitle, usedEconomyTitle;
    private TextView distanceAmountTitle, distanceEconomyTitle;
    /**
     * Current mode; it picks the formula in calcFuel and which saved slot each widget shows in
     * updateInputLabels, and its ordinal is used as the spinner position.
     */
    FuelCalcType calcType;
    private FuelUnit unitType;

    // Calculates and stores the result in the history.
    static void calcFuelWithHistory(FuelFragment fragment) {
        fragment.calcFuel(true, true);
    }

    @Override
    public void onAttach(Activity activity) {
        DebugLog.logInfo(TAG, "onAttach");
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * Prefers the activity captured in onAttach and falls back to getActivity() while that field
     * is still null.
     */
    private Activity getHostActivity() {
        return activity != null ? activity : getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The application context is kept rather than the activity; onViewCreated reads saved
        // inputs through this field, and later Toasts, preferences and the history table use it
        // too.
        context = getHostActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_fuel, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The host's drawer listener is cleared and a fresh FuelHistoryFragment becomes the right
        // drawer; that same instance is kept in historyRefresher.
        DebugLog.logInfo(TAG, "onViewCreated");
        ((MainActivity) getHostActivity()).setDrawerListener(null); // to clear listener
        ((MainActivity) getHostActivity()).setRightDrawerFragment(historyRefresher = new FuelHistoryFragment());

        view.findViewById(R.id.history_list_btn_layout).setOnClickListener(this);

        // Slots 0 and 1 hold the last calc type and unit names; Enum.valueOf throws if either
        // stored name matches no constant.
        String[] prevInputs = SettingPref.getLastFuelInputs(context);
        DebugLog.logInfo(TAG, "prevInputs: " + Arrays.toString(prevInputs));
        calcType = FuelCalcType.valueOf(prevInputs[0]);

        calcTypeSpinner = (Spinner) view.findViewById(R.id.calc_type_spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
                R.array.fuel_calc_type_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        calcTypeSpinner.setAdapter(adapter);
        // The selection is set from the enum ordinal before the listener is attached.
        calcTypeSpinner.setSelection(calcType.ordinal());
        calcTypeSpinner.setOnItemSelectedListener(this);

        unitType = FuelUnit.valueOf(prevInputs[1]);

        unitSpinner = (Spinner) view.findViewById(R.id.fuel_unit_spinner);
        adapter = ArrayAdapter.createFromResource(context,
                R.array.fuel_unit_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        unitSpinner.setAdapter(adapter);
        unitSpinner.setSelection(unitType.ordinal());
        unitSpinner.setOnItemSelectedListener(this);

        priceLayout = (ViewGroup) view.findViewById(R.id.fuel_price_layout);

        amountTitle = (TextView) view.findViewById(R.id.fuel_amount_title_textview);
        distanceTitle = (TextView) view.findViewById(R.id.fuel_distance_title_textview);
        priceTitle = (TextView) view.findViewById(R.id.fuel_price_title_textview);
        amountEdit = (MultiEditText) view.findViewById(R.id.fuel_amount_edittext);
        distanceEdit = (MultiEditText) view.findViewById(R.id.fuel_distance_edittext);
        priceEdit = (MultiEditText) view.findViewById(R.id.fuel_price_edittext);

        // fuel_used
        usedDistanceTitle = amountTitle;
        // In fuel-used mode the amount widgets carry the distance and the distance widgets carry
        // the economy; these are the same objects, so writing through either name changes one
        // widget.
        usedEconomyTitle = distanceTitle;
        usedDistanceEdit = amountEdit;
        usedEconomyEdit = distanceEdit;

        // fuel_distance
        distanceAmountTitle = amountTitle;
        // In distance mode the amount widgets keep the fuel amount while the distance widgets
        // carry the economy.
        distanceEconomyTitle = distanceTitle;
        distanceAmountEdit = amountEdit;
        distanceEconomyEdit = distanceEdit;

        amountEdit.setFocusOnly();
        amountEdit.setDigitLimit(10, 2);
        amountEdit.setOnTouchListener(this);
        amountEdit.addTextChangedListener(new FuelAmountWatcher(this));

        distanceEdit.setFocusOnly();
        distanceEdit.setDigitLimit(10, 2);
        distanceEdit.setOnTouchListener(this);
        distanceEdit.addTextChangedListener(new FuelDistanceWatcher(this));

        priceEdit.setFocusOnly();
        priceEdit.setFormatType(FormatType.CURRENCY);
        priceEdit.setDigitLimit(12, 2);
        // This currency hint holds until updateInputLabels runs in fuel-used mode, which replaces
        // it with a plain decimal zero.
        priceEdit.setHint(NumberFormatter.formatCurrency(0.0, 0));
        priceEdit.setOnTouchListener(this);

        priceEdit.addTextChangedListener(new FuelPriceWatcher(this));

        resultLayout = (ViewGroup) view.findViewById(R.id.result_layout);

        resultLayout1 = (ViewGroup) view.findViewById(R.id.result1_layout);
        result1TitleView = (TextView) view.findViewById(R.id.result1_title_textview);
        result1ValueView = (NumberFormatTextView) view.findViewById(R.id.result1_value_textview);
        result1UnitView = (TextView) view.findViewById(R.id.result1_unit_textview);

        resultLayout2 = (ViewGroup) view.findViewById(R.id.result2_layout);
        result2TitleView = (TextView) view.findViewById(R.id.result2_title_textview);
        result2ValueView = (NumberFormatTextView) view.findViewById(R.id.result2_value_textview);
        result2PreUnitView = (TextView) view.findViewById(R.id.result2_pre_unit_textview);
        result2PostUnitView = (TextView) view.findViewById(R.id.result2_post_unit_textview);

        // Runs only after the result views are looked up, because it writes result1UnitView and
        // the cost affix views.
        updateInputLabels();

        keypadView = (KeypadCurrencyView) view.findViewById(R.id.keypad_view);
        keypadView.setOnKeypadListener(new CalcKeyPressHandler(this));

        keypadBackView = view.findViewById(R.id.keypad_back_imageview);
        keypadBackView.setOnClickListener(this);

        view.findViewById(R.id.menu_button_layout).setOnClickListener(this);
        view.findViewById(R.id.title_textview).setOnClickListener(this);

        // A true value of this preference rebuilds the results without animation and without a
        // history row; with a null context it stays false.
        boolean bLastKeypadState = false;
        if (context != null) {
            final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            bLastKeypadState = pref.getBoolean("last_fuel_keypad_state", false);
        }
        if (bLastKeypadState) {
            calcFuel(false, false);
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        // Focus goes to the first empty input in the order amount, distance, then price (checked
        // only in fuel-used mode); when all are filled it returns to amount. Example: amount "40"
        // with an empty distance focuses distanceEdit.
        if (amountEdit.getExpression().length() == 0) {
            amountEdit.requestFocus();
        } else if (distanceEdit.getExpression().length() == 0) {
            distanceEdit.requestFocus();
        } else if (calcType == FuelCalcType.FUEL_USED && priceEdit.getExpression().length() == 0) {
            priceEdit.requestFocus();
        } else {
            amountEdit.requestFocus();
        }
        updateClearButton();
        super.onResume();
    }

    @Override
    public void onInput(int keyCode, String character) {
    }

    /**
     * Reads the widgets for the current mode, computes one result and an optional cost, then hides
     * the keypad and optionally stores the inputs. showDetail picks the animated keypad exit and
     * insertHistory adds a FuelHistoryTable row. A zero required input stops early with focus on
     * that field, the keypad shown and a Toast, and nothing is stored.
     */
    private void calcFuel(boolean showDetail, boolean insertHistory) {
        DebugLog.logInfo(TAG, "calcFuel: " + showDetail + ", " + insertHistory);

        double amount = 0, distance = 0, economy = 0, price = 0;

        // Only the focused widget is evaluated; when evaluate() returns true the method stops
        // before reading any value, so no result or history is written on that call.
        if (amountEdit.isFocused()) {
            if (amountEdit.evaluate()) {
                return;
            }
        }

        if (distanceEdit.isFocused()) {
            if (distanceEdit.evaluate()) {
                return;
            }
        }

        if (priceEdit.isFocused()) {
            if (priceEdit.evaluate()) {
                return;
            }
        }

        // The currency digit count is used only for the cost row; every other result is shown with
        // two decimals.
        final int decimal = NumberFormatter.getCurrencyDigits();
        if (calcType == FuelCalcType.FUEL_ECONOMY) {
            amount = amountEdit.getValue();
            // A zero amount is rejected before any division; in the per-volume units distance /
            // amount would otherwise divide by zero.
            if (amount == 0) {
                amountEdit.requestFocus();
                showKeypadIfHidden();
                Toast.makeText(context, R.string.alert_fuel_amount, Toast.LENGTH_SHORT).show();
                return;
            }

            distance = distanceEdit.getValue();
            if (distance == 0) {
                distanceEdit.requestFocus();
                showKeypadIfHidden();
                Toast.makeText(context, R.string.alert_fuel_distance, Toast.LENGTH_SHORT).show();
                return;
            }

            // Per-volume units divide distance by amount, e.g. 500 / 40 = 12.5; per-100 units
            // invert it, 100 * 40 / 500 = 8.
            if (unitType == FuelUnit.FUEL_KMPL || unitType == FuelUnit.FUEL_MIPG) { // km/l, mpg(us gal)
                economy = distance / amount;
            } else { // l/100km, gal/100mi
                economy = 100 * amount / distance;
            }
            // Economy mode has a single result, so the cost row is hidden.
            resultLayout2.setVisibility(View.GONE);
            result1TitleView.setText(R.string.fuel_economy);
            result1ValueView.setDoubleWithFormatStripZeros(economy, 2);

        } else if (calcType == FuelCalcType.FUEL_USED) {
            // Fuel-used mode reads distance from the amount widget and economy from the distance
            // widget through the aliases; price may be zero and is not checked.
            distance = usedDistanceEdit.getValue();
            if (distance == 0) {
                usedDistanceEdit.requestFocus();
                showKeypadIfHidden();
                Toast.makeText(context, R.string.alert_fuel_distance, Toast.LENGTH_SHORT).show();
                return;
            }

            economy = usedEconomyEdit.getValue();
            if (economy == 0) {
                usedEconomyEdit.requestFocus();
                showKeypadIfHidden();
                Toast.makeText(context, R.string.alert_fuel_economy, Toast.LENGTH_SHORT).show();
                return;
            }

            price = priceEdit.getValue();

            // Example with distance 300: per-volume economy 12.5 gives 300 / 12.5 = 24, and
            // per-100 economy 8 gives 300 / 100 * 8 = 24.
            if (unitType == FuelUnit.FUEL_KMPL || unitType == FuelUnit.FUEL_MIPG) { // km/l, mpg(us gal)
                amount = distance / economy;
            } else { // l/100km, gal/100mi
                amount = distance / 100 * economy;
            }

            result1TitleView.setText(R.string.fuel_expected);
            result1ValueView.setDoubleWithFormatStripZeros(amount, 2);

            // With no price, there is no cost row.
            if (price != 0) {
                resultLayout2.setVisibility(View.VISIBLE);
                result2TitleView.setText(R.string.fuel_cost);
                // Cost is rounded to the currency digit count, e.g. price 1.5 times amount 24
                // gives 36.
                result2ValueView.setDoubleWithFormatStripZeros(price * amount, decimal);
            } else {
                resultLayout2.setVisibility(View.GONE);
            }
        } else {
            // Distance mode reads the amount from amountEdit and the economy from distanceEdit
            // through the aliases.
            amount = distanceAmountEdit.getValue();
            if (amount == 0) {
                distanceAmountEdit.requestFocus();
                showKeypadIfHidden();
                Toast.makeText(context, R.string.alert_fuel_amount, Toast.LENGTH_SHORT).show();
                return;
            }

            economy = distanceEconomyEdit.getValue();
            if (economy == 0) {
                distanceEconomyEdit.requestFocus();
                showKeypadIfHidden();
                Toast.makeText(context, R.string.alert_fuel_economy, Toast.LENGTH_SHORT).show();
                return;
            }

            // Amount 40 with economy 12.5 gives 40 * 12.5 = 500; with per-100 economy 8 it gives
            // 100 * 40 / 8 = 500.
            if (unitType == FuelUnit.FUEL_KMPL || unitType == FuelUnit.FUEL_MIPG) { // km/l, mpg(us gal)
                distance = amount * economy;
            } else { // l/100km, gal/100mi
                distance = 100 * amount / economy;
            }
            resultLayout2.setVisibility(View.GONE);
            result1TitleView.setText(R.string.fuel_distance);
            result1ValueView.setDoubleWithFormatStripZeros(distance, 2);
        }

        // The keypad is hidden only after the result views are filled, so the results are complete
        // when revealed; every early return above skips this and the history insert.
        hideKeypad(showDetail);

        // In economy and distance modes price stays 0, so those rows store a zero price.
        if (insertHistory) {
            addToHistory(calcType, unitType, amount, distance, economy, price);
        }
    }

    /**
     * The animated path leaves the end-of-animation visibility changes to
     * ShowResultAnimationListener; the direct path hides the keypad with GONE and shows the back
     * image and results at once. Both paths store true as the keypad state.
     */
    private void hideKeypad(boolean doAnimation) {
        if (doAnimation) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_out);
            animation.setAnimationListener(new ShowResultAnimationListener(this));
            keypadView.startAnimation(animation);
        } else {
            keypadView.setVisibility(View.GONE);
            keypadBackView.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.VISIBLE);
        }
        SettingPref.setLastFuelKeypadState(context, true);
    }

    /**
     * isShown() is also false when an ancestor view is not visible, in which case showKeypad still
     * runs.
     */
    private void showKeypadIfHidden() {
        if (keypadView.isShown()) {
            return;
        }
        showKeypad();
    }

    /**
     * Brings the keypad back over the results: the back image turns invisible, the keypad slides
     * in, and the results fade from full to zero alpha over 300 ms. Each animation gets its own
     * FuelHideResultAnimationListener, and false is stored as the keypad state.
     */
    private void showKeypad() {
        keypadBackView.setVisibility(View.INVISIBLE);
        keypadView.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_in);
        animation.setAnimationListener(new FuelHideResultAnimationListener(this));
        keypadView.startAnimation(animation);

        AlphaAnimation fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeAnimation.setDuration(300);
        fadeAnimation.setAnimationListener(new FuelHideResultAnimationListener(this));
        resultLayout.startAnimation(fadeAnimation);

        SettingPref.setLastFuelKeypadState(context, false);
    }

    /**
     * Does nothing before onViewCreated has found the keypad, while keypadView is still null.
     */
    public final void applyKeypadTint() {
        if (keypadView == null) {
            return;
        }
        keypadView.applyBgTint();
    }

    /**
     * Relabels and reformats the shared widgets for the current mode and unit, then fills them
     * from saved slots 2 amount, 3 distance, 4 economy and 5 price. Callers set calcType and
     * unitType first, since both are read here.
     */
    private void updateInputLabels() {
        String distanceUnitStr = getDistanceUnit(unitType);
        String volumeUnitStr = getVolumeUnit(unitType);
        String economyUnitStr = getEconomyUnit(unitType);

        String[] prevInputs = SettingPref.getLastFuelInputs(context);

        // Economy mode: amount from slot 2, distance from slot 3, price row hidden, and the result
        // unit is the economy unit.
        if (calcType == FuelCalcType.FUEL_ECONOMY) {
            amountTitle.setText(R.string.fuel_amount);
            amountEdit.setFormatType(FormatType.NUMBER, null, volumeUnitStr);
            amountEdit.setHint("0 " + volumeUnitStr);
            amountEdit.setTextWithFormatStripZeros(prevInputs[2]);
            distanceTitle.setText(R.string.fuel_distance);
            distanceEdit.setFormatType(FormatType.NUMBER, null, distanceUnitStr);
            distanceEdit.setHint("0 " + distanceUnitStr);
            distanceEdit.setTextWithFormatStripZeros(prevInputs[3]);
            priceLayout.setVisibility(View.GONE);
            result1UnitView.setText(economyUnitStr);

        } else if (calcType == FuelCalcType.FUEL_USED) {
            // Fuel-used mode: distance from slot 3 into the amount widget, economy from slot 4
            // into the distance widget, and price from slot 5.
            usedDistanceTitle.setText(R.string.fuel_distance);
            usedDistanceEdit.setFormatType(FormatType.NUMBER, null, distanceUnitStr);
            usedDistanceEdit.setHint("0 " + distanceUnitStr);
            usedDistanceEdit.setTextWithFormatStripZeros(prevInputs[3]);

            usedEconomyTitle.setText(R.string.fuel_economy);
            usedEconomyEdit.setFormatType(FormatType.NUMBER, null, economyUnitStr);
            usedEconomyEdit.setHint("0 " + economyUnitStr);
            usedEconomyEdit.setTextWithFormatStripZeros(prevInputs[4]);

            priceTitle.setText(unitType == FuelUnit.FUEL_KMPL || unitType == FuelUnit.FUEL_LP100KM ? R.string.fuel_price_per_liter : R.string.fuel_price_per_gallon);
            priceEdit.setHint(NumberFormatter.formatDecimal(0, 0));
            priceEdit.setTextWithFormatStripZeros(prevInputs[5]);
            priceLayout.setVisibility(View.VISIBLE);

            // The first affix is shown before the cost value and the second after it.
            String[] currencyAffixes = SettingPref.getMyCurrencyAffixes(context);

            result1UnitView.setText(volumeUnitStr);

            result2PreUnitView.setText(currencyAffixes[0]);
            result2PostUnitView.setText(currencyAffixes[1]);

        } else {
            // Distance mode: amount from slot 2 and economy from slot 4 into the distance widget;
            // the result unit is the distance unit.
            distanceAmountTitle.setText(R.string.fuel_amount);
            distanceAmountEdit.setFormatType(FormatType.NUMBER, null, volumeUnitStr);
            distanceAmountEdit.setHint("0 " + volumeUnitStr);
            distanceAmountEdit.setTextWithFormatStripZeros(prevInputs[2]);

            distanceEconomyTitle.setText(R.string.fuel_economy);
            distanceEconomyEdit.setFormatType(FormatType.NUMBER, null, economyUnitStr);
            distanceEconomyEdit.setHint("0 " + economyUnitStr);
            distanceEconomyEdit.setTextWithFormatStripZeros(prevInputs[4]);
            priceLayout.setVisibility(View.GONE);

            result1UnitView.setText(distanceUnitStr);
        }

        updateClearButton();
    }

    /**
     * Posts instead of running inline, so the clear button is refreshed after the current touch,
     * selection or label update returns.
     */
    final void updateClearButton() {
        handler.post(new UpdateClearButtonRunnable(this));
    }

    @Override
    public void onClick(View view) {
        // The menu layout and the title both open the left drawer; the history button opens the
        // right drawer that holds the history fragment.
        switch (view.getId()) {
            case R.id.menu_button_layout:
            case R.id.title_textview:
                ((MainActivity) getHostActivity()).openLeftDrawer();
                break;
            case R.id.history_list_btn_layout:
                ((MainActivity) getHostActivity()).openRightDrawerMenu();
                break;
            // The back image is only visible while results are up; tapping it brings the keypad
            // back and fades the results out.
            case R.id.keypad_back_imageview:
                showKeypad();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a finger-up on one of the three input widgets refreshes the clear button and
        // reopens a hidden keypad.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.fuel_amount_edittext:
                case R.id.fuel_distance_edittext:
                case R.id.fuel_price_edittext:
                    updateClearButton();
                    if (keypadView != null && !keypadView.isShown()) {
                        showKeypad();
                    }
                default:
                    break;
            }
        }
        // Returning false lets the widget still handle the touch itself.
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        DebugLog.logInfo(TAG, "onItemSelected, parent: " + parent + ", view: " + view + ", position: " + position + ", id: " + id);

        if (parent == null)
            return;
        switch (parent.getId()) {
            case R.id.calc_type_spinner:
                // Spinner positions must match FuelCalcType ordinals, since setSelection in
                // onViewCreated uses the ordinal the other way.
                calcType = FuelCalcType.values()[position];
                // After the new mode is saved, updateInputLabels refills the widgets with the
                // slots that match it; while results are on screen (keypad hidden) they are
                // recomputed without animation or history.
                SettingPref.setLastFuelInputs(context, calcType, null, null, null, null, null);
                updateInputLabels();
                if (keypadView != null && !keypadView.isShown()) {
                    calcFuel(false, false);
                }
                break;
            case R.id.fuel_unit_spinner:
                // Slot 1 still holds the previous unit here because the new unit is saved only
                // further down; the saved amount, distance and economy are converted from it.
                unitType = FuelUnit.values()[position];
                String[] prevInputs = SettingPref.getLastFuelInputs(context);
                FuelUnit prevUnitType = FuelUnit.valueOf(prevInputs[1]);
                double dPrevAmount = NumberFormatter.parseDouble(prevInputs[2]);
                double dPrevDistance = NumberFormatter.parseDouble(prevInputs[3]);
                double dPrevEconomy = NumberFormatter.parseDouble(prevInputs[4]);

                // vol unit change
                if ((unitType == FuelUnit.FUEL_KMPL || unitType == FuelUnit.FUEL_LP100KM) &&
                        (prevUnitType == FuelUnit.FUEL_MIPG || prevUnitType == FuelUnit.FUEL_GP100MI)) {
                    // Switching between the two unit families scales the saved amount and distance
                    // by fixed factors, dividing toward KMPL/LP100KM and multiplying toward
                    // MIPG/GP100MI; a switch inside one family or to the same unit leaves them as
                    // they are.
                    dPrevAmount /= 0.264172052358148;
                    dPrevDistance /= 0.621371192237334;
                } else if ((unitType == FuelUnit.FUEL_MIPG || unitType == FuelUnit.FUEL_GP100MI) &&
                        (prevUnitType == FuelUnit.FUEL_KMPL || prevUnitType == FuelUnit.FUEL_LP100KM)) {
                    dPrevAmount *= 0.264172052358148;
                    dPrevDistance *= 0.621371192237334;
                }

                // economy change
                if (unitType != prevUnitType && dPrevEconomy != 0) {
                    if (prevUnitType == FuelUnit.FUEL_KMPL) {
                        if (unitType == FuelUnit.FUEL_LP100KM) {
                            dPrevEconomy = 1 / dPrevEconomy * 100;
                        } else if (unitType == FuelUnit.FUEL_MIPG) {
                            dPrevEconomy *= 2.35214596754951;
                        } else if (unitType == FuelUnit.FUEL_GP100MI) {
                            dPrevEconomy = 100 / (dPrevEconomy * 2.35214596754951);
                        }
                    } else if (prevUnitType == FuelUnit.FUEL_LP100KM) {
                        if (unitType == FuelUnit.FUEL_KMPL) {
                            dPrevEconomy = 1 / dPrevEconomy * 100;
                        } else if (unitType == FuelUnit.FUEL_MIPG) {
                            dPrevEconomy = 100 / (dPrevEconomy / 2.35214596754951);
                        } else if (unitType == FuelUnit.FUEL_GP100MI) {
                            dPrevEconomy = dPrevEconomy / 2.35214596754951;
                        }
                    } else if (prevUnitType == FuelUnit.FUEL_MIPG) {
                        if (unitType == FuelUnit.FUEL_KMPL) {
                            dPrevEconomy = dPrevEconomy / 2.35214596754951;
                        } else if (unitType == FuelUnit.FUEL_LP100KM) {
                            dPrevEconomy = 100 / (dPrevEconomy / 2.35214596754951);
                        } else if (unitType == FuelUnit.FUEL_GP100MI) {
                            dPrevEconomy = 1 / dPrevEconomy * 100;
                        }
                    } else if (prevUnitType == FuelUnit.FUEL_GP100MI) {
                        if (unitType == FuelUnit.FUEL_KMPL) {
                            dPrevEconomy = 100 / (dPrevEconomy * 2.35214596754951);
                        } else if (unitType == FuelUnit.FUEL_LP100KM) {
                            dPrevEconomy = dPrevEconomy * 2.35214596754951;
                        } else if (unitType == FuelUnit.FUEL_MIPG) {
                            dPrevEconomy = 1 / dPrevEconomy * 100;
                        }
                    }
                }

                // Converted values are rounded to 4 decimals and saved with the new unit; the
                // price slot is passed as null and is not converted, and updateInputLabels then
                // shows the new values.
                SettingPref.setLastFuelInputs(context, null, unitType,
                        NumberFormatter.toPlainString(NumberFormatter.round(dPrevAmount, 4)),
                        NumberFormatter.toPlainString(NumberFormatter.round(dPrevDistance, 4)),
                        NumberFormatter.toPlainString(NumberFormatter.round(dPrevEconomy, 4)), null);

                updateInputLabels();
                // As with a mode change, results already on screen are recomputed in the new unit.
                if (keypadView != null && !keypadView.isShown()) {
                    calcFuel(false, false);
                }
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Stores the inputs and computed values as plain strings with id -1, skips the insert when
     * FuelHistoryTable.exists finds an equal row, and refreshes the history drawer either way.
     */
    private void addToHistory(FuelCalcType calcType, FuelUnit unitType,
                              double amount, double distance, double economy, double price) {
        FuelHistoryTable db = FuelHistoryTable.getInstance(context);
        FuelHistoryRow row = new FuelHistoryRow();

        row.id = -1;
        row.calcType = calcType;
        row.unit = unitType;
        row.amount = NumberFormatter.toPlainString(amount);
        row.distance = NumberFormatter.toPlainString(distance);
        row.economy = NumberFormatter.toPlainString(economy);
        row.price = NumberFormatter.toPlainString(price);

        if (!FuelHistoryTable.exists(context, row)) {
            db.insert(context, row);
            DebugLog.logInfo(TAG, "addToHistory, insert success");
        } else {
            DebugLog.logInfo(TAG, "addToHistory, already exists");
        }

        // refresh history list(if exists).
        if (historyRefresher != null) {
            historyRefresher.refreshView();
        }
    }

    /**
     * Loads a saved row by id and puts its values back into the widgets; an unknown id leaves the
     * screen unchanged.
     */
    public final void restoreFromHistory(int id) {
        FuelHistoryTable db = FuelHistoryTable.getInstance(context);
        FuelHistoryRow row = db.getRow(id);
        if (row == null) {
            return;
        }
        // The keypad comes back first, so the restored values are shown for editing rather than
        // the old results.
        showKeypad();

        // Both fields are set before updateInputLabels, which reads them; it fills the widgets
        // from saved slots, and the branch below then overwrites them with the row's values.
        calcType = row.calcType;
        unitType = row.unit;
        calcTypeSpinner.setSelection(row.calcType.ordinal());
        unitSpinner.setSelection(row.unit.ordinal());
        updateInputLabels();
        if (calcType == FuelCalcType.FUEL_ECONOMY) {
            amountEdit.setTextWithFormatStripZeros(row.amount);
            distanceEdit.setTextWithFormatStripZeros(row.distance);
        } else if (calcType == FuelCalcType.FUEL_USED) {
            usedDistanceEdit.setTextWithFormatStripZeros(row.distance);
            usedEconomyEdit.setTextWithFormatStripZeros(row.economy);
            priceEdit.setTextWithFormatStripZeros(row.price);
        } else {
            distanceAmountEdit.setTextWithFormatStripZeros(row.amount);
            distanceEconomyEdit.setTextWithFormatStripZeros(row.economy);
        }
        // Focus ends on amountEdit, which is the first input widget in every mode.
        amountEdit.requestFocus();
    }

    /**
     * KMPL and LP100KM share one volume symbol; every other unit, including null, gets "gal".
     */
    public static String getVolumeUnit(FuelUnit unitType) {
        String unit = "";
        if (unitType == FuelUnit.FUEL_KMPL || unitType == FuelUnit.FUEL_LP100KM) {
            unit = "\u2113";
        } else {
            unit = "gal";
        }
        return unit;
    }

    /**
     * Same split as getVolumeUnit: KMPL and LP100KM get the first symbol, every other unit "mi".
     */
    public static String getDistanceUnit(FuelUnit unitType) {
        String unit = "";
        if (unitType == FuelUnit.FUEL_KMPL || unitType == FuelUnit.FUEL_LP100KM) {
            unit = "\u339e";
        } else {
            unit = "mi";
        }
        return unit;
    }

    /**
     * Each assignment replaces the value only when its unit matches, so a null or unmatched unit
     * returns the empty string.
     */
    public static String getEconomyUnit(FuelUnit unitType) {
        String unit = "";
        unit = unitType == FuelUnit.FUEL_KMPL ? "\u339e/\u2113" : unit;
        unit = unitType == FuelUnit.FUEL_LP100KM ? "\u2113/100\u339e" : unit;
        unit = unitType == FuelUnit.FUEL_MIPG ? "mi/gal" : unit;
        unit = unitType == FuelUnit.FUEL_GP100MI ? "g/100mi" : unit;
        return unit;
    }

    // Clears all inputs and the saved values.
    static void clearInputs(FuelFragment fragment) {
        fragment.amountEdit.clear();
        fragment.distanceEdit.clear();
        fragment.priceEdit.clear();
        // The four value slots are reset to empty strings, so a later updateInputLabels refills
        // the widgets empty.
        SettingPref.setLastFuelInputs(fragment.context, null, null, "", "", "", "");
    }

}
