/*
 * Drives the health mode of MainActivity under Robolectric on a fixed 360x640 dp screen, entering
 * values through the on-screen keypad and reading results from the HealthFragment and
 * HealthHistoryFragment views. The helpers find a view inside a fragment by its type, turn
 * characters into keypad clicks, and idle the main looper after each action so posted work
 * finishes before checks. The history table is a shared singleton, emptied before every test.
 * historyCount reads the table directly, while historyRow renders a row through the list adapter.
 * Each test calls start() first, because every helper uses the activity it sets.
 */
package com.bellatia.calc.discount;

import static com.bellatia.calc.discount.UserSteps.clickButton;
import static com.bellatia.calc.discount.UserSteps.key;
import static com.bellatia.calc.discount.UserSteps.pickItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bellatia.calc.discount.db.HealthHistoryTable;
import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.control.MultiEditText;
import com.bellatia.calc.discount.ui.dday.HealthFragment;
import com.bellatia.calc.discount.ui.dday.HealthHistoryFragment;
import com.bellatia.calc.discount.utils.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * The health calculator: BMI, body fat, ideal weight from metric and imperial inputs, the level
 * rows highlighted, the alerts for missing inputs, and the history (saved, shown, brought back,
 * deleted).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HealthTest {

    /**
     * Set by start(); the view helpers use it, so they fail if start() was not called.
     */
    private MainActivity a;

    @Before
    public void clearHistory() {
        // The table is a process-wide singleton; rows of an earlier test would stay.
        HealthHistoryTable.getInstance(RuntimeEnvironment.getApplication()).deleteAll(RuntimeEnvironment.getApplication());
    }

    private void start() {
        Application.appName = "health";
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        // Runs main-looper tasks scheduled up to two seconds of simulated time ahead, so delayed
        // posts also finish before the next check.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    private View view(Class<? extends Fragment> type, int id) {
        // The first attached fragment of the asked type wins; if none is attached, the
        // AssertionError names the type so the failure is readable.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    private View v(int id) {
        return view(HealthFragment.class, id);
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    private void press(int id) {
        // The keypad is looked up on the whole activity, not in the fragment, and writes into
        // whichever field has focus.
        a.findViewById(R.id.keypad_view).findViewById(id).performClick();
        idle();
    }

    /** Taps the field and types the keys ('+' is the plus key). */
    private void type(int field, String keys) {
        // Focus decides which field receives the keys; key(c) gives the button id for each
        // character.
        v(field).requestFocus();
        for (char c : keys.toCharArray()) {
            press(key(c));
        }
    }

    private void select(int spinner, int position) {
        ((Spinner) v(spinner)).setSelection(position);
        idle();
    }

    /** "range desc" of the highlighted rows of a level table. */
    private String highlighted(int table) {
        TableLayout layout = (TableLayout) v(table);
        // A row counts as highlighted only when its range cell's text colour equals
        // highlight_yellow. Children that are not TableRows are skipped. With no highlighted row
        // the result is "", which the female check relies on.
        int yellow = a.getResources().getColor(R.color.highlight_yellow);
        StringBuilder found = new StringBuilder();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof TableRow) {
                TextView range = (TextView) ((TableRow) layout.getChildAt(i)).getChildAt(0);
                TextView desc = (TextView) ((TableRow) layout.getChildAt(i)).getChildAt(1);
                if (range.getCurrentTextColor() == yellow) {
                    found.append(range.getText()).append(' ').append(desc.getText());
                }
            }
        }
        return found.toString();
    }

    /** The history list's row i as drawn: its input chips and results, one text. */
    private View historyRow(int i) {
        ListView list = (ListView) view(HealthHistoryFragment.class, R.id.history_listview);
        // Builds a fresh row view from the adapter with no convertView, so it reflects the current
        // data rather than what is on screen.
        return list.getAdapter().getView(i, null, list);
    }

    private static String texts(View view) {
        // Each TextView's text ends with "|", collected depth first, so a check such as "Weight:
        // 70.00 kg|" matches the whole field rather than a prefix. Views that are neither text nor
        // group add nothing.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private void historyMenu(int row, int option) {
        // Clicking the row's touch view opens its menu, and pickItem chooses by position; these
        // tests use 1 to bring a result back and 4 to delete it.
        historyRow(row).findViewById(R.id.item_touch_view).performClick();
        pickItem(option);
        idle();
    }

    private int historyCount() {
        // Counts rows in the database itself, independent of what the list shows.
        return HealthHistoryTable.getInstance(RuntimeEnvironment.getApplication()).getRows().size();
    }

    @Test
    public void metricMaleResultsSavedAndBroughtBack() {
        start();
        type(R.id.age_edittext, "30");
        type(R.id.height_cm_edittext, "175");
        type(R.id.weight_edittext, "70");
        type(R.id.waist_edittext, "85");
        type(R.id.neck_edittext, "38");
        // With all fields filled, "=" calculates, shows the results and hides the keypad.
        press(R.id.calc_result_button);

        assertEquals(View.VISIBLE, v(R.id.result_layout).getVisibility());
        assertEquals(View.GONE, v(R.id.keypad_view).getVisibility());
        // 70 / 1.75^2; ideal (175 / 2.54 - 60) * 2.3 + 50 = 70.46 kg, +-5 kg.
        assertEquals("22.86", text(R.id.result_bmi_textview));
        assertEquals("65 kg ~ 75 kg", text(R.id.result_ideal_weight_textview));
        assertEquals("21 ~ 24", text(R.id.result_ideal_bmi_textview));
        assertEquals("18.5 - 25 Normal", highlighted(R.id.result_bmi_table_layout));
        // US Navy: 495 / (1.0324 - 0.19077 log10(85 - 38) + 0.15456 log10(175)) - 450 = 16.938
        assertEquals("16.94 %", text(R.id.result_bfp_textview));
        // Fat mass is weight times the body fat share: 70 * 0.16938 = 11.86 kg; lean mass is the
        // rest, 70 - 11.86 = 58.14 kg.
        assertEquals("11.86 kg", text(R.id.result_bfp_fat_textview));
        assertEquals("58.14 kg", text(R.id.result_bfp_lean_textview));
        assertEquals("14 - 17% Fitness", highlighted(R.id.result_bfp_table_layout));

        // Saved once, even when the same result is asked for again.
        v(R.id.keypad_back_imageview).performClick();
        idle();
        press(R.id.calc_result_button);
        assertEquals(1, historyCount());
        // Saved inputs are shown with two decimals, next to the results.
        String shown = texts(historyRow(0));
        assertTrue(shown, shown.contains("Height: 175.00 cm|") && shown.contains("Weight: 70.00 kg|")
                && shown.contains("Waist: 85.00 cm|") && shown.contains("22.86|") && shown.contains("16.94 %|"));
        assertEquals(View.VISIBLE, view(HealthHistoryFragment.class, R.id.history_listview).getVisibility());

        // Switched to female: results follow at once, body fat now asks for the hip.
        select(R.id.gender_spinner, 1);
        // Female body fat also needs the hip; with none typed, the result shows the alert text and
        // no level row is highlighted.
        assertEquals(View.VISIBLE, v(R.id.hip_layout).getVisibility());
        assertEquals(a.getString(R.string.health_bfp_input_alert_f), text(R.id.result_bfp_textview));
        assertEquals("", highlighted(R.id.result_bfp_table_layout));
        // Female ideal: (175 / 2.54 - 60) * 1.7 + 49 = 64.12 kg, +-5 kg.
        assertEquals("59 kg ~ 69 kg", text(R.id.result_ideal_weight_textview));

        // Brought back from the history: the male inputs again, and the male result.
        v(R.id.age_edittext).requestFocus();
        // The age is cleared first, so the values checked below can only come from the history
        // row.
        press(R.id.calc_clear_button);
        historyMenu(0, 1);
        assertEquals(0, ((Spinner) v(R.id.gender_spinner)).getSelectedItemPosition());
        assertEquals(View.GONE, v(R.id.hip_layout).getVisibility());
        assertEquals("30", ((MultiEditText) v(R.id.age_edittext)).getExpression());
        assertEquals("175", ((MultiEditText) v(R.id.height_cm_edittext)).getExpression());
        assertEquals("70", ((MultiEditText) v(R.id.weight_edittext)).getExpression());
        assertEquals("38", ((MultiEditText) v(R.id.neck_edittext)).getExpression());
        // Recalculating after the restore gives the male body fat again, which shows the gender
        // came back too.
        press(R.id.calc_result_button);
        assertEquals("16.94 %", text(R.id.result_bfp_textview));
        assertEquals("14 - 17% Fitness", highlighted(R.id.result_bfp_table_layout));

        // Deleted.
        historyMenu(0, 4);
        assertEquals(0, historyCount());
        assertEquals(View.VISIBLE, view(HealthHistoryFragment.class, R.id.history_empty_textview).getVisibility());
    }

    @Test
    public void imperialFeetInchesPoundsAndFemale() {
        start();
        // Position 1 of each unit spinner is the imperial unit; for height this swaps the cm field
        // for the ft/in fields.
        select(R.id.height_unit_spinner, 1);
        select(R.id.weight_unit_spinner, 1);
        select(R.id.waist_unit_spinner, 1);
        select(R.id.neck_unit_spinner, 1);
        select(R.id.hip_unit_spinner, 1);
        assertEquals(View.GONE, v(R.id.height_cm_edittext).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.height_ft_layout).getVisibility());
        type(R.id.age_edittext, "40");
        type(R.id.height_ft_edittext, "5");
        type(R.id.height_in_edittext, "10");
        // 70 in = 177.8 cm, kept in the hidden cm field.
        assertEquals("177.8", ((MultiEditText) v(R.id.height_cm_edittext)).getExpression());
        type(R.id.weight_edittext, "160");
        type(R.id.waist_edittext, "34");
        type(R.id.neck_edittext, "15");
        press(R.id.calc_result_button);

        // 160 * 0.453592 kg / 1.778^2; ideal (70 - 60) * 2.3 + 50 = 73 kg, +-5 kg in lb.
        assertEquals("22.96", text(R.id.result_bmi_textview));
        // 68 kg and 78 kg in pounds are 149.9 and 172.0, shown without the fraction as 149 and
        // 171.
        assertEquals("149 lbs ~ 171 lbs", text(R.id.result_ideal_weight_textview));
        // Waist 86.36 cm, neck 38.1 cm: 17.43 %, of 72.57 kg.
        assertEquals("17.43 %", text(R.id.result_bfp_textview));
        // Pounds are kept: 17.43 % of 160 lb = 27.9 lbs of fat, leaving 132.1 lbs lean.
        assertEquals("27.9 lbs", text(R.id.result_bfp_fat_textview));
        assertEquals("132.1 lbs", text(R.id.result_bfp_lean_textview));
        assertEquals("14 - 17% Fitness", highlighted(R.id.result_bfp_table_layout));

        // Female with a 40 in hip (101.6 cm): 495 / (1.29579 - 0.35004 log10(86.36 + 101.6 - 38.1)
        // + 0.221 log10(177.8)) - 450 = 29.91 %.
        select(R.id.gender_spinner, 1);
        // Returns from the results to the keypad so the hip can be typed.
        v(R.id.keypad_back_imageview).performClick();
        idle();
        type(R.id.hip_edittext, "40");
        press(R.id.calc_result_button);
        assertEquals("29.91 %", text(R.id.result_bfp_textview));
        assertEquals("25 - 31% Average", highlighted(R.id.result_bfp_table_layout));
        // BMI does not depend on gender, so it stays the same.
        assertEquals("22.96", text(R.id.result_bmi_textview));

        // Row 0 is the newest save, here the female result with the hip.
        String shown = texts(historyRow(0));
        assertTrue(shown, shown.contains("Height: 5 ft 10.00 in|") && shown.contains("Hip: 40.00 in|")
                && shown.contains("Female|"));

        // Both results kept; the history's delete button clears them after the confirmation.
        assertEquals(2, historyCount());
        view(HealthHistoryFragment.class, R.id.delete_button).performClick();
        // The delete button asks first; only the positive button of that dialog clears the table.
        clickButton(android.content.DialogInterface.BUTTON_POSITIVE);
        idle();
        assertEquals(0, historyCount());
        // With no rows left, the list itself is hidden.
        assertEquals(View.GONE, view(HealthHistoryFragment.class, R.id.history_listview).getVisibility());
    }

    @Test
    public void missingInputsExpressionsAndUnitSwitch() {
        start();
        // Age, height and weight are needed, asked for in that order.
        press(R.id.calc_result_button);
        // With nothing typed, the age alert comes first.
        assertEquals(a.getString(R.string.alert_health_age), ShadowToast.getTextOfLatestToast());
        type(R.id.age_edittext, "25");
        press(R.id.calc_result_button);
        assertEquals(a.getString(R.string.alert_health_height), ShadowToast.getTextOfLatestToast());
        // Besides the toast, focus moves to the missing field, so typing continues there.
        assertTrue(v(R.id.height_cm_edittext).isFocused());
        type(R.id.height_cm_edittext, "160");
        press(R.id.calc_result_button);
        assertEquals(a.getString(R.string.alert_health_weight), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, v(R.id.result_layout).getVisibility());
        // A calculation stopped by a missing input saves nothing.
        assertEquals(0, historyCount());

        // An expression in the focused field is worked out first; the next "=" calculates.
        type(R.id.weight_edittext, "40+5");
        // The first "=" only evaluates 40+5 in the focused weight field; results stay hidden until
        // the next press.
        press(R.id.calc_result_button);
        assertEquals("45", ((MultiEditText) v(R.id.weight_edittext)).getExpression());
        assertEquals(View.GONE, v(R.id.result_layout).getVisibility());
        press(R.id.calc_result_button);
        // 45 / 1.6^2 = 17.58: mild underweight; no waist or neck, so no body fat.
        assertEquals("17.58", text(R.id.result_bmi_textview));
        assertEquals("16 - 18.5 Underweight", highlighted(R.id.result_bmi_table_layout));
        assertEquals(a.getString(R.string.health_bfp_input_alert_m), text(R.id.result_bfp_textview));
        // Without body fat there is no fat or lean mass, so that layout is hidden.
        assertEquals(View.GONE, v(R.id.result_mass_layout).getVisibility());
        String shown = texts(historyRow(0));
        assertFalse(shown, shown.contains("Waist") || shown.contains("Neck"));

        // The shown weight follows a unit switch, and the result with it.
        select(R.id.weight_unit_spinner, 1);
        // 45 kg is shown as 99.2 lb; the BMI stays 17.58 because the weight itself has not
        // changed.
        assertEquals("99.2", ((MultiEditText) v(R.id.weight_edittext)).getExpression());
        assertEquals("17.58", text(R.id.result_bmi_textview));
        select(R.id.weight_unit_spinner, 0);
        assertEquals("45", ((MultiEditText) v(R.id.weight_edittext)).getExpression());

        // C clears the focused field; then, on the empty field, AC clears every field.
        v(R.id.keypad_back_imageview).performClick();
        idle();
        v(R.id.weight_edittext).requestFocus();
        press(R.id.calc_clear_button);
        assertEquals("", ((MultiEditText) v(R.id.weight_edittext)).getExpression());
        assertEquals("25", ((MultiEditText) v(R.id.age_edittext)).getExpression());
        // The weight field is now empty, so this second press clears every field.
        press(R.id.calc_clear_button);
        assertEquals("", ((MultiEditText) v(R.id.age_edittext)).getExpression());
        assertEquals("", ((MultiEditText) v(R.id.height_cm_edittext)).getExpression());
    }
}
