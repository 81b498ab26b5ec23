/*
 * Runs a health calculator screen that takes age, gender and body measures through a slide-in
 * keypad and computes BMI, an ideal weight range and, given waist, neck and for women hip,
 * body-fat percentage with fat and lean mass. onViewCreated restores the last inputs and builds
 * the fields, unit spinners and two level tables. onItemSelected converts the shown values when a
 * unit changes and saves the choice. calcHealth converts inputs to kg and cm, highlights the
 * matching table rows, swaps the keypad for the result panel and may store a history row.
 * showKeypad swaps back, and loadFromHistory refills the fields.
 */
package com.bellatia.calc.discount.ui.dday;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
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
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.db.HealthHistoryTable;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.settings.SettingPref;
import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.control.FormatType;
import com.bellatia.calc.discount.ui.control.InputListener;
import com.bellatia.calc.discount.ui.control.MultiEditText;
import com.bellatia.calc.discount.ui.view.HealthTableRow;
import com.bellatia.calc.discount.ui.view.KeypadCurrencyView;
import com.bellatia.calc.discount.utils.NumberUtil;
import com.bellatia.libjee.ui.AlertDialogs;
import com.bellatia.libjee.utils.MathUtils;
import com.bellatia.libjee.utils.LocaleUtil;

import java.util.ArrayList;

/**
 * Acts as the click listener for the drawer, info, history and keypad-back controls, the touch
 * listener for every input field and the selection listener for the six spinners; the
 * InputListener callback onInput is left empty. Helper classes in this package are built with the
 * fragment itself and reach its package-private fields.
 */
public final class HealthFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemSelectedListener, InputListener {

    // Calculates with the keypad slide-out and stores the entry in the history
    static void calcHealthAndAddHistory(HealthFragment fragment) {
        // Both flags are true, so the keypad leaves through the animated path and the entry is
        // inserted into the history table unless an equal row already exists.
        fragment.calcHealth(true, true);
    }

    @Override
    public final void onAttach(Activity activity) {
        DebugLog.logInfo("HealthFragment", "onAttach");
        // Keeps the host activity before super runs, so that getHostActivity, the spinner adapters
        // and the table rows built in onViewCreated can use it.
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * Set only in onAttach. addBmiRow, addBfpRow and the unit spinner adapters use this field
     * directly, while other callers go through getHostActivity, which falls back to getActivity()
     * when the field is null.
     */
    Activity activity;
    private Activity getHostActivity() {
        return activity != null ? activity : getActivity();
    }

    /**
     * Application context taken in onCreateView; it backs the preference reads and writes, toasts,
     * string lookups and the history table.
     */
    Context context;
    /**
     * Created along with the fragment, so it posts to the looper of the creating thread;
     * updateClearButtons uses it to run the clear-button update after the current touch or resume
     * callback has returned.
     */
    private Handler handler = new Handler();

    /**
     * Created in onViewCreated and installed as the right drawer; calcHealth asks it to refresh
     * after a history entry is handled.
     */
    private HealthHistoryFragment historyFragment;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be set before onViewCreated, which reads preferences and builds the gender adapter
        // through this context.
        context = getHostActivity().getApplicationContext();

        return inflater.inflate(R.layout.fragment_health, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.logInfo("HealthFragment", "onViewCreated");
        ((MainActivity) getHostActivity()).setDrawerListener(null);

        ((MainActivity) getHostActivity()).setRightDrawerFragment(historyFragment = new HealthHistoryFragment());
        view.findViewById(R.id.history_list_btn_layout).setOnClickListener(this);

        // Value and text pairs for age/gender, height, weight, waist, neck and hip. The measures
        // are kept in metric (cm, kg), and the odd slots hold the gender and unit texts, so the
        // defaults mean male, centimetres and kilograms with every value empty.
        String[] lastInputs = new String[] {"", "M", "", "CM", "", "KG", "", "CM"
                , "", "CM", "", "CM"};
        // Stored inputs replace the defaults only when the keep-last-input setting is on and a
        // context exists; otherwise every field starts empty with metric units.
        if (context != null && SettingPref.isKeepLastInput(context)) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            lastInputs[0] = pref.getString("last_health_age", lastInputs[0]);
            lastInputs[1] = pref.getString("last_health_gender", lastInputs[1]);
            lastInputs[2] = pref.getString("last_health_height_cm", lastInputs[2]);
            lastInputs[3] = pref.getString("last_health_height_unit", lastInputs[3]);
            lastInputs[4] = pref.getString("last_health_weight_kg", lastInputs[4]);
            lastInputs[5] = pref.getString("last_health_weight_unit", lastInputs[5]);
            lastInputs[6] = pref.getString("last_health_waist_cm", lastInputs[6]);
            lastInputs[7] = pref.getString("last_health_waist_unit", lastInputs[7]);
            lastInputs[8] = pref.getString("last_health_neck_cm", lastInputs[8]);
            lastInputs[9] = pref.getString("last_health_neck_unit", lastInputs[9]);
            lastInputs[10] = pref.getString("last_health_hip_cm", lastInputs[10]);
            lastInputs[11] = pref.getString("last_health_hip_unit", lastInputs[11]);
        }

        // Any text other than the metric one, compared case-insensitively, selects index 1.
        // onItemSelected saves lowercase texts such as "cm", while the defaults and history rows
        // use "CM", and both map to index 0.
        gender = !lastInputs[1].equalsIgnoreCase("M") ? 1 : 0;
        heightUnit = !lastInputs[3].equalsIgnoreCase("CM") ? 1 : 0;
        weightUnit = !lastInputs[5].equalsIgnoreCase("KG") ? 1 : 0;
        waistUnit = !lastInputs[7].equalsIgnoreCase("CM") ? 1 : 0;
        neckUnit = !lastInputs[9].equalsIgnoreCase("CM") ? 1 : 0;
        hipUnit = !lastInputs[11].equalsIgnoreCase("CM") ? 1 : 0;

        // The stored height is in centimetres. It is divided by 100 to get metres and then split
        // into feet and inches, formatted with 0 and 1 decimal places, to seed the feet and inch
        // fields.
        heightCm = lastInputs[2];
        double[] ft_in = MathUtils.metersToFeetInches(NumberUtil.parseDouble(heightCm) / 100);
        heightFt = NumberUtil.formatNumber(ft_in[0], 0);
        heightIn = NumberUtil.formatNumber(ft_in[1], 1);

        waistTitleLayout = (ViewGroup) view.findViewById(R.id.waist_title_layout);
        waistTitleLayout.setOnClickListener(this);
        neckTitleLayout = (ViewGroup) view.findViewById(R.id.neck_title_layout);
        neckTitleLayout.setOnClickListener(this);
        hipTitleLayout = (ViewGroup) view.findViewById(R.id.hip_title_layout);
        hipTitleLayout.setOnClickListener(this);

        ageEdit = (MultiEditText) view.findViewById(R.id.age_edittext);
        ageEdit.setFocusOnly();
        // Age is shown with a unit suffix after the number, and the hint repeats that suffix after
        // a zero.
        ageEdit.setFormatType(FormatType.NUMBER, "", " " + getString(R.string.health_age_unit));
        ageEdit.setTextWithFormat(lastInputs[0]);
        ageEdit.setDigitLimit(3, 0);
        ageEdit.setHint("0 " + getString(R.string.health_age_unit));
        ageEdit.setOnTouchListener(this);
        ageEdit.addTextChangedListener(new HealthAgeWatcher(this));

        genderSpinner = (Spinner) view.findViewById(R.id.gender_spinner);
        ArrayAdapter<CharSequence> genderAdapter = ArrayAdapter.createFromResource(context,
                R.array.health_gender_array, R.layout.simple_spinner_center_item);
        genderAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_center_item);
        genderSpinner.setAdapter(genderAdapter);
        genderSpinner.setSelection(gender);
        genderSpinner.setOnItemSelectedListener(this);

        heightFtLayout = (ViewGroup) view.findViewById(R.id.height_ft_layout);

        // Only one of the centimetre field and the feet/inch layout is visible, chosen by the
        // restored height unit.
        boolean showHeightCm = heightUnit == 0;
        heightCmEdit = (MultiEditText) view.findViewById(R.id.height_cm_edittext);
        heightCmEdit.setVisibility(showHeightCm ? View.VISIBLE : View.GONE);
        heightFtLayout.setVisibility(showHeightCm ? View.GONE : View.VISIBLE);
        heightCmEdit.setFocusOnly();
        heightCmEdit.setFormatType(FormatType.NUMBER);
        // The centimetre field always gets the stored centimetre text, even when feet are shown,
        // because calcHealth reads its value in both modes.
        heightCmEdit.setTextWithFormatStripZeros(lastInputs[2]);
        heightCmEdit.setDigitLimit(4, 2);
        heightCmEdit.setHint("0");
        heightCmEdit.setOnTouchListener(this);
        heightCmEdit.addTextChangedListener(new HealthHeightCmWatcher(this));

        heightFtEdit = (MultiEditText) view.findViewById(R.id.height_ft_edittext);
        heightFtEdit.setFocusOnly();
        heightFtEdit.setFormatType(FormatType.NUMBER);
        heightFtEdit.setTextWithFormat(heightFt);
        heightFtEdit.setDigitLimit(3, 0);
        heightFtEdit.setHint("0");
        heightFtEdit.setOnTouchListener(this);
        heightFtEdit.addTextChangedListener(new HeightFtWatcher(this));

        heightInEdit = (MultiEditText) view.findViewById(R.id.height_in_edittext);
        heightInEdit.setFocusOnly();
        heightInEdit.setFormatType(FormatType.NUMBER);
        heightInEdit.setTextWithFormat(heightIn);
        heightInEdit.setDigitLimit(2, 2);
        heightInEdit.setHint("0");
        heightInEdit.setOnTouchListener(this);
        heightInEdit.addTextChangedListener(new HeightInWatcher(this));

        heightUnitSpinner = (Spinner) view.findViewById(R.id.height_unit_spinner);
        // Spinner positions follow this array order, so position 0 is cm and 1 is ft, the same
        // indices heightUnit holds.
        String[] items = new String[] {"cm", "ft"};
        ArrayAdapter<String> heightUnitAdapter = new ArrayAdapter<String>(activity, R.layout.simple_spinner_center_item, items);
        heightUnitAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_center_item);
        heightUnitSpinner.setAdapter(heightUnitAdapter);
        heightUnitSpinner.setSelection(heightUnit);
        heightUnitSpinner.setOnItemSelectedListener(this);

        double weightKg = NumberUtil.parseDouble(lastInputs[4]);
        // Weight is stored in kg and converted for display when the unit is lb: 70 kg × 2.204623 =
        // 154.32361, rounded to 154.32.
        double weight = weightUnit == 1 ? NumberUtil.round(weightKg * 2.204623, 2) : weightKg;
        weightEdit = (MultiEditText) view.findViewById(R.id.weight_edittext);
        weightEdit.setFocusOnly();
        weightEdit.setFormatType(FormatType.NUMBER);
        weightEdit.setDoubleWithFormatStripZeros(weight);
        weightEdit.setDigitLimit(4, 2);
        weightEdit.setHint("0");
        weightEdit.setOnTouchListener(this);
        weightEdit.addTextChangedListener(new WeightWatcher(this));

        weightUnitSpinner = (Spinner) view.findViewById(R.id.weight_unit_spinner);
        items = new String[] {"kg", "lb"};
        ArrayAdapter<String> weightUnitAdapter = new ArrayAdapter<String>(activity, R.layout.simple_spinner_center_item, items);
        weightUnitAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_center_item);
        weightUnitSpinner.setAdapter(weightUnitAdapter);
        weightUnitSpinner.setSelection(weightUnit);
        weightUnitSpinner.setOnItemSelectedListener(this);

        double waistCm = NumberUtil.parseDouble(lastInputs[6]);
        // Waist is stored in cm and shown in inches when its unit index is 1: 80 cm / 100 ×
        // 39.370079 = 31.496…, rounded to two places as 31.5. The neck and hip fields below repeat
        // this conversion.
        double waist = waistUnit == 1 ? NumberUtil.round(waistCm / 100 * 39.370079, 2) : waistCm;
        waistEdit = (MultiEditText) view.findViewById(R.id.waist_edittext);
        waistEdit.setFocusOnly();
        waistEdit.setFormatType(FormatType.NUMBER);
        waistEdit.setDoubleWithFormatStripZeros(waist);
        waistEdit.setDigitLimit(3, 2);
        waistEdit.setHint("0");
        waistEdit.setOnTouchListener(this);
        waistEdit.addTextChangedListener(new WaistWatcher(this));

        waistUnitSpinner = (Spinner) view.findViewById(R.id.waist_unit_spinner);
        items = new String[] {"cm", "in"};
        ArrayAdapter<String> waistUnitAdapter = new ArrayAdapter<String>(activity, R.layout.simple_spinner_center_item, items);
        waistUnitAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_center_item);
        waistUnitSpinner.setAdapter(waistUnitAdapter);
        waistUnitSpinner.setSelection(waistUnit);
        waistUnitSpinner.setOnItemSelectedListener(this);

        double neckCm = NumberUtil.parseDouble(lastInputs[8]);
        double neck = neckUnit == 1 ? NumberUtil.round(neckCm / 100 * 39.370079, 2) : neckCm;
        neckEdit = (MultiEditText) view.findViewById(R.id.neck_edittext);
        neckEdit.setFocusOnly();
        neckEdit.setFormatType(FormatType.NUMBER);
        neckEdit.setDoubleWithFormatStripZeros(neck);
        neckEdit.setDigitLimit(3, 2);
        neckEdit.setHint("0");
        neckEdit.setOnTouchListener(this);
        neckEdit.addTextChangedListener(new HealthNeckWatcher(this));

        neckUnitSpinner = (Spinner) view.findViewById(R.id.neck_unit_spinner);
        items = new String[] {"cm", "in"};
        ArrayAdapter<String> neckUnitAdapter = new ArrayAdapter<String>(activity, R.layout.simple_spinner_center_item, items);
        neckUnitAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_center_item);
        neckUnitSpinner.setAdapter(neckUnitAdapter);
        neckUnitSpinner.setSelection(neckUnit);
        neckUnitSpinner.setOnItemSelectedListener(this);

        hipLayout = (ViewGroup) view.findViewById(R.id.hip_layout);
        // The hip row is hidden for men (gender 0), and calcHealth reads the hip only for women.
        hipLayout.setVisibility(gender == 0 ? View.GONE : View.VISIBLE);
        double hipCm = NumberUtil.parseDouble(lastInputs[10]);
        double hip = hipUnit == 1 ? NumberUtil.round(hipCm / 100 * 39.370079, 2) : hipCm;
        hipEdit = (MultiEditText) view.findViewById(R.id.hip_edittext);
        hipEdit.setFocusOnly();
        hipEdit.setFormatType(FormatType.NUMBER);
        hipEdit.setDoubleWithFormatStripZeros(hip);
        hipEdit.setDigitLimit(3, 2);
        hipEdit.setHint("0");
        hipEdit.setOnTouchListener(this);
        hipEdit.addTextChangedListener(new HipWatcher(this));

        hipUnitSpinner = (Spinner) view.findViewById(R.id.hip_unit_spinner);
        items = new String[] {"cm", "in"};
        ArrayAdapter<String> hipUnitAdapter = new ArrayAdapter<String>(activity, R.layout.simple_spinner_center_item, items);
        hipUnitAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_center_item);
        hipUnitSpinner.setAdapter(hipUnitAdapter);
        hipUnitSpinner.setSelection(hipUnit);
        hipUnitSpinner.setOnItemSelectedListener(this);

        resultLayout = (ViewGroup) view.findViewById(R.id.result_layout);
        resultMassLayout = (ViewGroup) view.findViewById(R.id.result_mass_layout);
        resultBmiTextView = (TextView) view.findViewById(R.id.result_bmi_textview);
        resultBfpTitleTextView = (TextView) view.findViewById(R.id.result_bfp_title_textview);
        resultBfpTextView = (TextView) view.findViewById(R.id.result_bfp_textview);
        resultBfpFatTextView = (TextView) view.findViewById(R.id.result_bfp_fat_textview);
        resultBfpLeanTextView = (TextView) view.findViewById(R.id.result_bfp_lean_textview);

        resultIdealBmiTextView = (TextView) view.findViewById(R.id.result_ideal_bmi_textview);
        resultIdealWeightTextView = (TextView) view.findViewById(R.id.result_ideal_weight_textview);

        resultBmiTableLayout = (TableLayout) view.findViewById(R.id.result_bmi_table_layout);
        resultBfpTableLayout = (TableLayout) view.findViewById(R.id.result_bfp_table_layout);

        // BMI rows and 1-pixel dividers alternate in the table, but bmiRows holds the rows only,
        // so row index i matches BMI level i + 1 in calcHealth.
        addBmiRow(R.string.health_bmi_level1_range, R.string.health_bmi_level1_desc);
        addBmiDivider();
        addBmiRow(R.string.health_bmi_level2_range, R.string.health_bmi_level2_desc);
        addBmiDivider();
        addBmiRow(R.string.health_bmi_level3_range, R.string.health_bmi_level3_desc);
        addBmiDivider();
        addBmiRow(R.string.health_bmi_level4_range, R.string.health_bmi_level4_desc);
        addBmiDivider();
        addBmiRow(R.string.health_bmi_level5_range, R.string.health_bmi_level5_desc);
        addBmiDivider();
        addBmiRow(R.string.health_bmi_level6_range, R.string.health_bmi_level6_desc);
        addBmiDivider();
        addBmiRow(R.string.health_bmi_level7_range, R.string.health_bmi_level7_desc);
        // The eighth row exists only outside Korean locales. This matches calcHealth, whose Korean
        // scale stops at level 7 while the other scale runs to 8; both tests use contains("ko") on
        // the same locale string.
        if (!LocaleUtil.getLocaleString().contains("ko")) {
            addBmiDivider();
            addBmiRow(R.string.health_bmi_level8_range, R.string.health_bmi_level8_desc);
        }

        // Six body-fat rows whose range texts depend on gender; unlike the BMI table, a divider
        // also follows the last row. onItemSelected rebuilds this table with the same sequence
        // when the gender changes.
        addBfpRow(gender == 0 ? R.string.health_bfp_level1_range_m : R.string.health_bfp_level1_range_f, R.string.health_bfp_level1_desc);
        addBfpDivider();
        addBfpRow(gender == 0 ? R.string.health_bfp_level2_range_m : R.string.health_bfp_level2_range_f, R.string.health_bfp_level2_desc);
        addBfpDivider();
        addBfpRow(gender == 0 ? R.string.health_bfp_level3_range_m : R.string.health_bfp_level3_range_f, R.string.health_bfp_level3_desc);
        addBfpDivider();
        addBfpRow(gender == 0 ? R.string.health_bfp_level4_range_m : R.string.health_bfp_level4_range_f, R.string.health_bfp_level4_desc);
        addBfpDivider();
        addBfpRow(gender == 0 ? R.string.health_bfp_level5_range_m : R.string.health_bfp_level5_range_f, R.string.health_bfp_level5_desc);
        addBfpDivider();
        addBfpRow(gender == 0 ? R.string.health_bfp_level6_range_m : R.string.health_bfp_level6_range_f, R.string.health_bfp_level6_desc);
        addBfpDivider();

        keypadView = (KeypadCurrencyView) view.findViewById(R.id.keypad_view);
        // Keypad keys go to HealthKeypadListener, which is built with the fragment itself.
        keypadView.setOnKeypadListener(new HealthKeypadListener(this));

        keypadBackImageView = view.findViewById(R.id.keypad_back_imageview);
        keypadBackImageView.setOnClickListener(this);

        view.findViewById(R.id.menu_button_layout).setOnClickListener(this);
        view.findViewById(R.id.title_textview).setOnClickListener(this);

        // True means the result panel was showing, since calcHealth saves true and showKeypad
        // saves false. The view then reopens on the result through calcHealth(false, false), with
        // no animation and no history entry. If calcHealth returns early because age, height or
        // weight is zero, the keypad stays up.
        final boolean lastKeypadState = context == null ? false : PreferenceManager.getDefaultSharedPreferences(context).getBoolean("last_health_keypad_state", false);
        if (lastKeypadState) {
            calcHealth(false, false);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * gender is 0 for male and 1 for female. Each unit index is 0 for metric (cm or kg) and 1 for
     * the other unit (ft, lb or in), matching the spinner positions.
     */
    private int gender, heightUnit;
    int weightUnit, waistUnit, neckUnit, hipUnit;
    /**
     * Texts restored at view creation; heightFt and heightIn are derived from heightCm.
     */
    String heightCm, heightFt, heightIn;

    /**
     * Package-private, so clearInputs and helper classes in this package can reach them;
     * calcHealth reads their values, and clearInputs empties all eight.
     */
    MultiEditText ageEdit, weightEdit, heightCmEdit, heightFtEdit, heightInEdit, waistEdit, neckEdit, hipEdit;
    private Spinner genderSpinner, heightUnitSpinner, weightUnitSpinner, waistUnitSpinner, neckUnitSpinner, hipUnitSpinner;
    private ViewGroup hipLayout, heightFtLayout;
    private ViewGroup resultMassLayout;

    private TextView resultBmiTextView, resultBfpTitleTextView, resultBfpTextView, resultIdealBmiTextView, resultIdealWeightTextView;
    private TextView resultBfpFatTextView, resultBfpLeanTextView;
    /**
     * Filled lazily by addBmiRow and addBfpRow in table order; calcHealth highlights rows by their
     * index in these lists.
     */
    private ArrayList<HealthTableRow> bmiRows, bfpRows;

    private ViewGroup waistTitleLayout, neckTitleLayout, hipTitleLayout;

    /**
     * Swapped by calcHealth and showKeypad: the result panel and back image show while the keypad
     * is hidden, and the reverse.
     */
    ViewGroup resultLayout;
    KeypadCurrencyView keypadView;
    View keypadBackImageView;

    private TableLayout resultBmiTableLayout, resultBfpTableLayout;
    /**
     * Creates the list on the first call. The row is built with the activity field, so onAttach
     * must have run.
     */
    private void addBmiRow(int range, int desc) {
        HealthTableRow row = new HealthTableRow(activity);
        row.setData(range, desc);
        resultBmiTableLayout.addView(row);
        if (bmiRows == null) {
            bmiRows = new ArrayList<HealthTableRow>();
        }
        bmiRows.add(row);
    }
    private void addBmiDivider() {
        View divider = new View(activity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        divider.setLayoutParams(params);
        divider.setBackgroundResource(R.color.dim);
        resultBmiTableLayout.addView(divider);
    }
    /**
     * Same as addBmiRow, but for the body-fat table; bfpRows is cleared and refilled when the
     * gender changes.
     */
    private void addBfpRow(int range, int desc) {
        HealthTableRow row = new HealthTableRow(activity);
        row.setData(range, desc);
        resultBfpTableLayout.addView(row);
        if (bfpRows == null) {
            bfpRows = new ArrayList<HealthTableRow>();
        }
        bfpRows.add(row);
    }
    private void addBfpDivider() {
        View divider = new View(activity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        divider.setLayoutParams(params);
        divider.setBackgroundResource(R.color.dim);
        resultBfpTableLayout.addView(divider);
    }

    /**
     * Focuses the first empty field in a fixed order, from age to hip, and falls back to age when
     * every field holds text. The centimetre and feet fields are both checked, whatever the height
     * unit.
     */
    @Override
    public final void onResume() {
        if (ageEdit.getExpression().length() == 0) {
            ageEdit.requestFocus();
        } else if (heightCmEdit.getExpression().length() == 0) {
            heightCmEdit.requestFocus();
        } else if (heightFtEdit.getExpression().length() == 0) {
            heightFtEdit.requestFocus();
        } else if (heightInEdit.getExpression().length() == 0) {
            heightInEdit.requestFocus();
        } else if (weightEdit.getExpression().length() == 0) {
            weightEdit.requestFocus();
        } else if (waistEdit.getExpression().length() == 0) {
            waistEdit.requestFocus();
        } else if (neckEdit.getExpression().length() == 0) {
            neckEdit.requestFocus();
        } else if (hipEdit.getExpression().length() == 0) {
            hipEdit.requestFocus();
        } else {
            ageEdit.requestFocus();
        }
        // Goes through the handler, so the clear buttons update after the focus change above has
        // been applied.
        updateClearButtons();
        super.onResume();
    }

    /**
     * A spinner also reports its restored selection once laid out. Each branch acts only when the
     * position differs from the stored index, so that first report and repeated picks change
     * nothing. Each branch saves only its own slot through setLastHealthInputs, passing null for
     * the rest. It recomputes only while the keypad is hidden, that is, while results are showing.
     */
    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        DebugLog.logInfo("HealthFragment", "onItemSelected, position: " + position + ", id: " + id);

        if (parent == null) {
            return;
        }

        switch (parent.getId()) {
            case R.id.gender_spinner:
                if (gender != position) {
                    gender = position;

                    hipLayout.setVisibility(gender == 0 ? View.GONE : View.VISIBLE);

                    // removeAllViews drops the dividers too, and bfpRows must be cleared so that
                    // the new rows start again at index 0.
                    resultBfpTableLayout.removeAllViews();
                    bfpRows.clear();

                    addBfpRow(gender == 0 ? R.string.health_bfp_level1_range_m : R.string.health_bfp_level1_range_f, R.string.health_bfp_level1_desc);
                    addBfpDivider();
                    addBfpRow(gender == 0 ? R.string.health_bfp_level2_range_m : R.string.health_bfp_level2_range_f, R.string.health_bfp_level2_desc);
                    addBfpDivider();
                    addBfpRow(gender == 0 ? R.string.health_bfp_level3_range_m : R.string.health_bfp_level3_range_f, R.string.health_bfp_level3_desc);
                    addBfpDivider();
                    addBfpRow(gender == 0 ? R.string.health_bfp_level4_range_m : R.string.health_bfp_level4_range_f, R.string.health_bfp_level4_desc);
                    addBfpDivider();
                    addBfpRow(gender == 0 ? R.string.health_bfp_level5_range_m : R.string.health_bfp_level5_range_f, R.string.health_bfp_level5_desc);
                    addBfpDivider();
                    addBfpRow(gender == 0 ? R.string.health_bfp_level6_range_m : R.string.health_bfp_level6_range_f, R.string.health_bfp_level6_desc);
                    addBfpDivider();

                    // Gender is saved as "M" or "F", the texts onViewCreated compares against.
                    SettingPref.setLastHealthInputs(context, null, position == 0 ? "M" : "F",
                            null, null, null, null, null, null, null, null, null, null);

                    if (keypadView != null && !keypadView.isShown()) {
                        calcHealth(false, false);
                    }
                }
                break;

            case R.id.height_unit_spinner:
                // Height needs no value conversion here; only visibility and focus change, because
                // centimetres and feet/inches live in separate fields.
                if (heightUnit != position) {
                    heightUnit = position;
                    boolean isCm = heightUnit == 0;

                    SettingPref.setLastHealthInputs(context, null, null,
                            null, isCm ? "cm" : "ft",
                            null, null, null, null, null, null, null, null);

                    heightCmEdit.setVisibility(isCm ? View.VISIBLE : View.GONE);
                    heightFtLayout.setVisibility(isCm ? View.GONE : View.VISIBLE);
                    if (isCm) {
                        heightCmEdit.requestFocus();
                    } else {
                        heightFtEdit.requestFocus();
                    }

                    if (keypadView != null && !keypadView.isShown()) {
                        calcHealth(false, false);
                    }
                }
                break;

            case R.id.weight_unit_spinner:
                if (weightUnit != position) {
                    weightUnit = position;
                    boolean isKg = weightUnit == 0;
                    double value;

                    SettingPref.setLastHealthInputs(context, null, null,
                            null, null, null,
                            isKg ? "kg" : "lb",
                            null, null, null, null, null, null);

                    // Both directions round to one place. lb to kg: 154.3 × 0.453592 = 69.989…,
                    // shown as 70. kg to lb: 70 × 2.204623 = 154.32…, shown as 154.3.
                    if (isKg) {
                        value = NumberUtil.round(weightEdit.getValue() * 0.453592, 1);
                        weightEdit.setDoubleWithFormatStripZeros(value);
                    } else {
                        value = NumberUtil.round(weightEdit.getValue() * 2.204623, 1);
                        weightEdit.setDoubleWithFormatStripZeros(value);
                    }
                    weightEdit.requestFocus();

                    if (keypadView != null && !keypadView.isShown()) {
                        calcHealth(false, false);
                    }
                }
                break;

            case R.id.waist_unit_spinner:
                if (waistUnit != position) {
                    waistUnit = position;
                    boolean isCm = waistUnit == 0;
                    double value;

                    SettingPref.setLastHealthInputs(context, null, null,
                            null, null, null, null, null,
                            isCm ? "cm" : "in",
                            null, null, null, null);

                    // Both directions round to two places. in to cm: 31.5 × 0.0254 × 100 = 80.01.
                    // cm to in: 80 / 100 × 39.370079 = 31.496…, shown as 31.5.
                    if (isCm) {
                        value = NumberUtil.round(waistEdit.getValue() * 0.0254 * 100, 2);
                        waistEdit.setDoubleWithFormatStripZeros(value);
                    } else {
                        value = NumberUtil.round(waistEdit.getValue() / 100 * 39.370079, 2);
                        waistEdit.setDoubleWithFormatStripZeros(value);
                    }
                    waistEdit.requestFocus();

                    if (keypadView != null && !keypadView.isShown()) {
                        calcHealth(false, false);
                    }
                }
                break;

            case R.id.neck_unit_spinner:
                if (neckUnit != position) {
                    neckUnit = position;
                    boolean isCm = neckUnit == 0;
                    double value;

                    SettingPref.setLastHealthInputs(context, null, null,
                            null, null, null, null, null, null, null,
                            isCm ? "cm" : "in",
                            null, null);

                    // Same conversion as the waist but rounded to one place, so 15 in becomes 38.1
                    // cm and 38 cm becomes 15 in (14.96…).
                    if (isCm) {
                        value = NumberUtil.round(neckEdit.getValue() * 0.0254 * 100, 1);
                        neckEdit.setDoubleWithFormatStripZeros(value);
                    } else {
                        value = NumberUtil.round(neckEdit.getValue() / 100 * 39.370079, 1);
                        neckEdit.setDoubleWithFormatStripZeros(value);
                    }
                    neckEdit.requestFocus();

                    if (keypadView != null && !keypadView.isShown()) {
                        calcHealth(false, false);
                    }
                }
                break;

            case R.id.hip_unit_spinner:
                if (hipUnit != position) {
                    hipUnit = position;
                    boolean isCm = hipUnit == 0;
                    double value;

                    SettingPref.setLastHealthInputs(context, null, null,
                            null, null, null, null, null, null, null, null, null,
                            isCm ? "cm" : "in");

                    // Same two-place conversion as the waist.
                    if (isCm) {
                        value = NumberUtil.round(hipEdit.getValue() * 0.0254 * 100, 2);
                        hipEdit.setDoubleWithFormatStripZeros(value);
                    } else {
                        value = NumberUtil.round(hipEdit.getValue() / 100 * 39.370079, 2);
                        hipEdit.setDoubleWithFormatStripZeros(value);
                    }
                    hipEdit.requestFocus();

                    if (keypadView != null && !keypadView.isShown()) {
                        calcHealth(false, false);
                    }
                }
                break;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }

    /**
     * The menu button and title both open the left drawer; each of the three title layouts shows
     * an info dialog with its hint text; the history button opens the right drawer.
     */
    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_button_layout:
            case R.id.title_textview:
                ((MainActivity) getHostActivity()).openLeftDrawer();
                break;

            case R.id.waist_title_layout:
                AlertDialogs.showMessage(getHostActivity(), context.getString(R.string.health_waist), context.getString(R.string.health_waist_hint)
                        , context.getString(android.R.string.ok));
                break;

            case R.id.neck_title_layout:
                AlertDialogs.showMessage(getHostActivity(), context.getString(R.string.health_neck), context.getString(R.string.health_neck_hint)
                        , context.getString(android.R.string.ok));
                break;

            case R.id.hip_title_layout:
                AlertDialogs.showMessage(getHostActivity(), context.getString(R.string.health_hip), context.getString(R.string.health_hip_hint)
                        , context.getString(android.R.string.ok));
                break;

            // The back image is visible only while results show, and tapping it brings the keypad
            // back.
            case R.id.keypad_back_imageview:
                showKeypad();
                break;

            case R.id.history_list_btn_layout:
                ((MainActivity) getHostActivity()).openRightDrawerMenu();
                break;
        }
    }

    /**
     * Acts on ACTION_UP only. Returning false leaves the touch unconsumed, so the field still
     * receives it for its own focus and cursor handling.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (view.getId()) {
                case R.id.age_edittext:
                case R.id.weight_edittext:
                case R.id.height_cm_edittext:
                case R.id.height_ft_edittext:
                case R.id.height_in_edittext:
                case R.id.waist_edittext:
                case R.id.neck_edittext:
                case R.id.hip_edittext:
                    updateClearButtons();
                    // Touching any field while results are showing brings the keypad back.
                    if (keypadView != null && !keypadView.isShown()) {
                        showKeypad();
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    public final void onInput(int buttonNum, String keyStr) {
    }

    /**
     * Validates the required inputs, converts them to kg and cm, classifies BMI and body fat,
     * fills the result views and highlights rows, hides the keypad and saves that state, then
     * optionally stores history. closeKeypad picks the animated path, and addToHistory adds the
     * entry.
     */
    private void calcHealth(boolean closeKeypad, boolean addToHistory) {
        DebugLog.logInfo("HealthFragment", "calcHealth: " + closeKeypad + ", " + addToHistory);

        // Only the focused field is evaluated. When its evaluate returns true, the call ends with
        // nothing computed or shown.
        if (ageEdit.isFocused() == true) {
            if (ageEdit.evaluate() == true) {
                return;
            }
        }
        if (heightCmEdit.isFocused() == true) {
            if (heightCmEdit.evaluate() == true) {
                return;
            }
        }
        if (heightFtEdit.isFocused() == true) {
            if (heightFtEdit.evaluate() == true) {
                return;
            }
        }
        if (heightInEdit.isFocused() == true) {
            if (heightInEdit.evaluate() == true) {
                return;
            }
        }
        if (weightEdit.isFocused() == true) {
            if (weightEdit.evaluate() == true) {
                return;
            }
        }
        if (waistEdit.isFocused() == true) {
            if (waistEdit.evaluate() == true) {
                return;
            }
        }
        if (neckEdit.isFocused() == true) {
            if (neckEdit.evaluate() == true) {
                return;
            }
        }
        if (hipEdit.isFocused() == true) {
            if (hipEdit.evaluate() == true) {
                return;
            }
        }

        NumberUtil.resetFormat();

        boolean isMale = gender == 0;
        double age = ageEdit.getValue();
        // Age, height and weight are required. A zero value focuses that field, shows a toast and
        // returns before any result view or stored state changes.
        if (age == 0) {
            ageEdit.requestFocus();
            Toast.makeText(context, R.string.alert_health_age, Toast.LENGTH_SHORT).show();
            return;
        }

        // The height is always read from the centimetre field, even in feet mode, where the focus
        // goes to the feet field instead; the feet and inch fields are never read here.
        double heightCm = heightCmEdit.getValue();
        if (heightCm == 0) {
            if (heightUnit == 0) {
                heightCmEdit.requestFocus();
            } else {
                heightFtEdit.requestFocus();
            }
            Toast.makeText(context, R.string.alert_health_height, Toast.LENGTH_SHORT).show();
            return;
        }

        double weightUser = weightEdit.getValue();
        if (weightUser == 0) {
            weightEdit.requestFocus();
            Toast.makeText(context, R.string.alert_health_weight, Toast.LENGTH_SHORT).show();
            return;
        }
        // Converts lb to kg: 154.32 lb × 0.453592 = 70.0 kg. Waist, neck and hip in inches become
        // centimetres by × 0.0254 × 100, for example 31.5 in → 80.01 cm.
        final double weightKg = weightUnit == 1 ? weightUser * 0.453592 : weightUser;

        double waistUser = waistEdit.getValue();
        final double waistCm = waistUnit == 1 ? waistUser * 0.0254 * 100.0d : waistUser;

        double neckUser = neckEdit.getValue();
        final double neckCm = neckUnit == 1 ? neckUser * 0.0254 * 100.0d : neckUser;

        // Men keep a hip of 0, which their body-fat check below does not need.
        double hipUser = 0;
        double hipCm = 0;
        if (!isMale) {
            hipUser = hipEdit.getValue();
            hipCm = hipUnit == 1 ? hipUser * 0.0254 * 100.0d : hipUser;
        }

        // Body fat needs waist and neck, and the hip as well for women
        boolean calcBfp = waistCm != 0 && neckCm != 0 && (isMale || hipCm != 0);

        final double heightM = heightCm / 100.0d;
        // BMI is kg divided by the squared height in metres: 70 kg at 175 cm gives 70 / 3.0625 =
        // 22.86.
        double bmi = weightKg / (heightM * heightM);

        int bmiLevel;
        // The same 22.86 is level 2 (18.5 to 23) on the Korean scale and level 4 (18.5 to 25) on
        // the other scale.
        boolean isKorAlgorithm = LocaleUtil.getLocaleString().contains("ko");

        if (isKorAlgorithm) { // BMI levels for Korean locales
            if (bmi < 18.5d) {
                bmiLevel = 1;
            } else if (bmi < 23.0d) {
                bmiLevel = 2;
            } else if (bmi < 25.0d) {
                bmiLevel = 3;
            } else if (bmi < 30.0d) {
                bmiLevel = 4;
            } else if (bmi < 35.0d) {
                bmiLevel = 5;
            } else if (bmi < 40.0d) {
                bmiLevel = 6;
            } else {
                bmiLevel = 7;
            }
        } else { // BMI levels for other locales
            if (bmi < 15.0d) {
                bmiLevel = 1;
            } else if (bmi < 16.0d) {
                bmiLevel = 2;
            } else if (bmi < 18.5d) {
                bmiLevel = 3;
            } else if (bmi < 25.0d) {
                bmiLevel = 4;
            } else if (bmi < 30.0d) {
                bmiLevel = 5;
            } else if (bmi < 35.0d) {
                bmiLevel = 6;
            } else if (bmi < 40.0d) {
                bmiLevel = 7;
            } else {
                bmiLevel = 8;
            }
        }

        // Ideal weight in kg from the height in inches above five feet
        double idealWeight;
        // Height in inches minus 60, times 2.3 plus 50 for men or times 1.7 plus 49 for women. 175
        // cm = 68.90 in gives 8.90 × 2.3 + 50 = 70.46 kg. Below 60 in the term turns negative: 150
        // cm gives 47.83 kg for a man.
        if (isMale) {
            idealWeight = ((((heightCm / 2.54d) - 60.0d) * 2.3d) + 50.0d);
        } else {
            idealWeight = ((((heightCm / 2.54d) - 60.0d) * 1.7d) + 49.0d);
        }

        // The ideal range is 5 kg either side, 65.46 to 75.46 kg in the example; dividing it by
        // 3.0625 gives the ideal BMI range 21.37 to 24.64.
        double idealMinWeight = idealWeight - 5.0d;
        double idealMaxWeight = idealWeight + 5.0d;
        double idealMinBmi = (idealMinWeight / (heightM * heightM));
        double idealMaxBmi = (idealMaxWeight / (heightM * heightM));

        resultBmiTextView.setText(NumberUtil.formatNumber(bmi, 2));

        if (weightUnit == 0) {
            // The (int) casts truncate, so the example shows "65 kg ~ 75 kg". In pounds the kg
            // bounds are converted first: 65.46 × 2.204623 = 144.31 and 75.46 × 2.204623 = 166.36,
            // shown as "144 lbs ~ 166 lbs".
            resultIdealWeightTextView.setText(String.format("%d kg ~ %d kg", (int) idealMinWeight, (int) idealMaxWeight));
        } else {
            resultIdealWeightTextView.setText(String.format("%d lbs ~ %d lbs", (int) (idealMinWeight * 2.204623), (int) (idealMaxWeight * 2.204623)));
        }
        // Truncation applies here too, so 21.37 to 24.64 shows as "21 ~ 24".
        resultIdealBmiTextView.setText(String.format("%d ~ %d", (int) idealMinBmi, (int) idealMaxBmi));

        int bfpLevel;
        double fatMass, leanMass;

        if (calcBfp) {
            double bfp = MathUtils.calcBodyFatPercentage(isMale, heightCm, waistCm, neckCm, hipCm);
            // Fat mass is the body-fat share of the weight in kg, and the rest is lean mass: 70 kg
            // at 20% gives 14 kg fat and 56 kg lean.
            fatMass = weightKg * bfp / 100.0d;
            leanMass = weightKg - fatMass;
            // Thresholds differ by gender, and each bound is exclusive: a man at exactly 17.5%
            // lands in level 5, and a woman at 20% in level 3.
            if (isMale) {
                if (bfp < 2.0d) {
                    bfpLevel = 1;
                } else if (bfp < 5.5d) {
                    bfpLevel = 2;
                } else if (bfp < 13.5d) {
                    bfpLevel = 3;
                } else if (bfp < 17.5d) {
                    bfpLevel = 4;
                } else if (bfp < 25.5d) {
                    bfpLevel = 5;
                } else {
                    bfpLevel = 6;
                }
            } else {
                if (bfp < 10.0d) {
                    bfpLevel = 1;
                } else if (bfp < 13.5d) {
                    bfpLevel = 2;
                } else if (bfp < 20.5d) {
                    bfpLevel = 3;
                } else if (bfp < 24.5d) {
                    bfpLevel = 4;
                } else if (bfp < 31.5d) {
                    bfpLevel = 5;
                } else {
                    bfpLevel = 6;
                }
            }

            resultBfpTextView.setText(NumberUtil.formatNumber(bfp, 2) + " %");
            resultBfpTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.health_bmi_result_text));
            resultBfpTextView.setTypeface(null, Typeface.BOLD);

            resultBfpTitleTextView.setVisibility(View.VISIBLE);
            resultMassLayout.setVisibility(View.VISIBLE);

            if (weightUnit == 0) {
                resultBfpFatTextView.setText(NumberUtil.formatNumber(fatMass, 2) + " kg");
                resultBfpLeanTextView.setText(NumberUtil.formatNumber(leanMass, 2) + " kg");
            } else {
                resultBfpFatTextView.setText(NumberUtil.formatNumber(fatMass * 2.204623, 2) + " lbs");
                resultBfpLeanTextView.setText(NumberUtil.formatNumber(leanMass * 2.204623, 2) + " lbs");
            }

        } else {
            // Level 0 matches no row index, so no body-fat row is highlighted. The gender-specific
            // alert string takes the place of the percentage, in normal size and weight.
            bfpLevel = 0;

            resultBfpTextView.setText(isMale ? R.string.health_bfp_input_alert_m : R.string.health_bfp_input_alert_f);
            resultBfpTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_text));
            resultBfpTextView.setTypeface(null, Typeface.NORMAL);

            resultBfpTitleTextView.setVisibility(View.GONE);
            resultMassLayout.setVisibility(View.GONE);
        }

        // Row i is highlighted exactly when i equals level − 1, and every other row is unset,
        // which clears highlights left from an earlier run.
        int bmiSize = bmiRows.size();
        for (int i = 0; i < bmiSize; i++) {
            HealthTableRow row = bmiRows.get(i);
            row.setHighlight(i == bmiLevel - 1);
        }
        int bfpSize = bfpRows.size();
        for (int i = 0; i < bfpSize; i++) {
            HealthTableRow row = bfpRows.get(i);
            row.setHighlight(i == bfpLevel - 1);
        }

        // The animated path finishes the field changes in HealthShowResultAnimationListener. The
        // direct path switches keypad, back button and result at once.
        if (closeKeypad) {
            Animation animOut = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_out);
            animOut.setAnimationListener(new HealthShowResultAnimationListener(this));
            keypadView.startAnimation(animOut);
        } else {
            keypadView.setVisibility(View.GONE);
            keypadBackImageView.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.VISIBLE);
        }

        // Saved as true on both paths, before any animation ends, so a view recreated in the
        // meantime reopens on the result.
        SettingPref.setLastHealthKeypadState(context, true);

        if (addToHistory) {
            HealthHistoryTable historyTable = HealthHistoryTable.getInstance(context);
            HealthHistoryTable.HealthHistoryRow row = new HealthHistoryTable.HealthHistoryRow();
            // -1 marks a new row. Values are stored in cm and kg whatever the display units, with
            // the unit texts kept alongside; onViewCreated and loadFromHistory convert them back
            // the same way.
            row.id = -1;
            row.age = NumberUtil.formatNumber(age, 0);
            row.gender = isMale ? "M" : "F";
            row.height = NumberUtil.formatNumber(heightCm, 2);
            row.heightUnit = heightUnit == 0 ? "CM" : "FT";
            row.weight = NumberUtil.formatNumber(weightKg, 2);
            row.weightUnit = weightUnit == 0 ? "KG" : "LB";
            row.waist = NumberUtil.formatNumber(waistCm, 2);
            row.waistUnit = waistUnit == 0 ? "CM" : "IN";
            row.neck = NumberUtil.formatNumber(neckCm, 2);
            row.neckUnit = neckUnit == 0 ? "CM" : "IN";
            row.hip = NumberUtil.formatNumber(hipCm, 2);
            row.hipUnit = hipUnit == 0 ? "CM" : "IN";

            // Inserts only when exists finds no equal row, so repeating a calculation with the
            // same inputs leaves a single entry.
            boolean isExist = HealthHistoryTable.exists(context, row);
            if (!isExist) {
                historyTable.insert(context, row);
                DebugLog.logInfo("HealthFragment", "addToHistory, insert success");
            } else {
                DebugLog.logInfo("HealthFragment", "addToHistory, already exists");
            }

            // The history drawer is refreshed whether or not a row was inserted.
            if (historyFragment != null) {
                historyFragment.refreshVisibility();
            }
        }
    }

    /**
     * Reverses the swap made by calcHealth. The back image becomes INVISIBLE and keeps its layout
     * space, the keypad slides in, and the result panel fades out over 300 ms. Each animation gets
     * its own HealthHideResultAnimationListener.
     */
    private void showKeypad() {
        keypadBackImageView.setVisibility(View.INVISIBLE);
        keypadView.setVisibility(View.VISIBLE);
        Animation animIn = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_in);
        animIn.setAnimationListener(new HealthHideResultAnimationListener(this));
        keypadView.startAnimation(animIn);

        AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(300);
        fadeOut.setAnimationListener(new HealthHideResultAnimationListener(this));
        resultLayout.startAnimation(fadeOut);

        // Saved as false, so onViewCreated will not reopen on the result.
        SettingPref.setLastHealthKeypadState(context, false);
    }

    /**
     * Does nothing until onViewCreated has set keypadView.
     */
    public final void applyKeypadTint() {
        if (keypadView == null) {
            return;
        }
        keypadView.applyBgTint();
    }

    final void updateClearButtons() {
        // Posting defers the update to a later pass of the handler's looper instead of running it
        // inside the current callback.
        handler.post(new UpdateHealthClearButtonRunnable(this));
    }

    public final void loadFromHistory(int historyIdx) {
        HealthHistoryTable.HealthHistoryRow row = HealthHistoryTable.getInstance(context).getRow(historyIdx);
        // An index with no stored row leaves the screen unchanged.
        if (row == null) {
            return;
        }

        // Brings the keypad back first, hiding any result that was showing.
        showKeypad();

        ageEdit.setTextWithFormat(row.age);

        // The gender field is left to onItemSelected, which also rebuilds the body-fat rows.
        int rowGender = !row.gender.equalsIgnoreCase("M") ? 1 : 0;
        genderSpinner.setSelection(rowGender);

        // The unit fields follow later through onItemSelected, which converts the shown values
        heightUnitSpinner.setSelection(!row.heightUnit.equalsIgnoreCase("CM") ? 1 : 0);

        // Only the centimetre field is filled, since the row keeps the height in cm.
        double heightCm = NumberUtil.parseDouble(row.height);
        heightCmEdit.setDoubleWithFormatStripZeros(heightCm);

        weightUnitSpinner.setSelection(!row.weightUnit.equalsIgnoreCase("KG") ? 1 : 0);

        // weightUnit still holds the previous unit because the spinner callback runs later; the
        // value is written in that unit, and onItemSelected then converts it. A 70 kg row saved
        // with LB, viewed while in kg, first shows 70 and then 154.3 lb.
        if (weightUnit == 0) {
            double weightKg = NumberUtil.parseDouble(row.weight);
            weightEdit.setDoubleWithFormatStripZeros(weightKg);
        } else {
            double weightKg = NumberUtil.parseDouble(row.weight);
            double weightLb = NumberUtil.round(weightKg * 2.204623, 2);
            weightEdit.setDoubleWithFormatStripZeros(weightLb);
        }

        // Waist, neck and hip follow the same pattern, converting cm to inches when the current
        // unit index is 1.
        waistUnitSpinner.setSelection(!row.waistUnit.equalsIgnoreCase("CM") ? 1 : 0);

        if (waistUnit == 0) {
            double waistCm = NumberUtil.parseDouble(row.waist);
            waistEdit.setDoubleWithFormatStripZeros(waistCm);
        } else {
            double waistCm = NumberUtil.parseDouble(row.waist);
            double waistIn = NumberUtil.round(waistCm / 100.0d * 39.370079, 2);
            waistEdit.setDoubleWithFormatStripZeros(waistIn);
        }

        neckUnitSpinner.setSelection(!row.neckUnit.equalsIgnoreCase("CM") ? 1 : 0);

        if (neckUnit == 0) {
            double neckCm = NumberUtil.parseDouble(row.neck);
            neckEdit.setDoubleWithFormatStripZeros(neckCm);
        } else {
            double neckCm = NumberUtil.parseDouble(row.neck);
            double neckIn = NumberUtil.round(neckCm / 100.0d * 39.370079, 2);
            neckEdit.setDoubleWithFormatStripZeros(neckIn);
        }

        // Set directly from the row's gender instead of waiting for the gender spinner's callback.
        hipLayout.setVisibility(rowGender == 0 ? View.GONE : View.VISIBLE);

        hipUnitSpinner.setSelection(!row.hipUnit.equalsIgnoreCase("CM") ? 1 : 0);

        if (hipUnit == 0) {
            double hipCm = NumberUtil.parseDouble(row.hip);
            hipEdit.setDoubleWithFormatStripZeros(hipCm);
        } else {
            double hipCm = NumberUtil.parseDouble(row.hip);
            double hipIn = NumberUtil.round(hipCm / 100.0d * 39.370079, 2);
            hipEdit.setDoubleWithFormatStripZeros(hipIn);
        }
    }

    /**
     * Clears every input field. HealthKeypadListener calls it for the clear key in its
     * clear-all state.
     */
    static void clearInputs(HealthFragment fragment) {
        // All eight fields are cleared, including whichever height fields are hidden and, for men,
        // the hidden hip field.
        fragment.ageEdit.clear();
        fragment.heightCmEdit.clear();
        fragment.heightFtEdit.clear();
        fragment.heightInEdit.clear();
        fragment.weightEdit.clear();
        fragment.waistEdit.clear();
        fragment.neckEdit.clear();
        fragment.hipEdit.clear();
    }
}
