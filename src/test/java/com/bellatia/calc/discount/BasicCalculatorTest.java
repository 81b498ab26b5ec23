/*
 * Drives the basic calculator through MainActivity under Robolectric. Each test empties the
 * history table, starts the app with "basic", taps keypad buttons on the pager's pages and reads
 * the formula, info and memory text views. page brings a keypad page into the ViewPager and finds
 * it by class, and press clicks buttons and then drains the main looper so that posted updates
 * land before the asserts. The history test works through the right drawer, its item menu and a
 * confirm dialog; the last test calls Calculator directly, with the activity passed only where
 * messages or memory need a Context.
 */
package com.bellatia.calc.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatia.calc.discount.db.CalcHistoryTable;
import com.bellatia.calc.discount.settings.SettingPref;
import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.view.Keypad0View;
import com.bellatia.calc.discount.ui.view.Keypad1View;
import com.bellatia.calc.discount.ui.view.Keypad2View;
import com.bellatia.calc.discount.ui.view.KeypadKey;
import com.bellatia.calc.discount.util.CalcState;
import com.bellatia.calc.discount.util.Calculator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

/**
 * The basic calculator (issue 11) as MainActivity joins it: CalculatorFragment with its three
 * keypad pages, util.Calculator and the history drawer (CalcHistoryFragment).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class BasicCalculatorTest extends UserSteps {

    /**
     * Looked up once per test in setUp. It still points at the first activity's pager after a test
     * builds a new activity.
     */
    private ViewPager pager;

    @Before
    public void setUp() {
        // the table outlives a test (static instance), so each test starts from an empty history
        CalcHistoryTable.getInstance(ctx()).deleteAll(ctx());
        start("basic", 2000);
        // Looked up only after start, because before that the activity has no layout to search.
        pager = activity.findViewById(R.id.keypad_viewpager);
    }

    /** The keypad page of this class, brought into the pager first. */
    private View page(Class<?> type, int position) {
        // Passing false jumps without the smooth-scroll animation, so one idle pass is enough.
        // ViewPager keeps only the current page and its neighbours as children, so the page must
        // be current before it is searched for.
        pager.setCurrentItem(position, false);
        ShadowLooper.idleMainLooper();
        // Child order does not follow page order, so the page is matched by its view class, not by
        // index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (type.isInstance(pager.getChildAt(i))) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private void press(View page, int... ids) {
        for (int id : ids) {
            // performClick returns true only when a click listener ran, so a button with no
            // handler fails here instead of being ignored.
            assertTrue(page.findViewById(id).performClick());
        }
        // Drained once, after the last press, so the asserts see every queued update.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void arithmeticPercentSignAndDivideByZero() {
        View keys = page(Keypad0View.class, 0);
        // one operator at a time: "2+3" is worked out when × comes, so 2+3×4 gives 20
        press(keys, R.id.calc_num_2_button, R.id.calc_plus_button, R.id.calc_num_3_button,
                R.id.calc_multiply_button, R.id.calc_num_4_button, R.id.calc_result_button);
        // Trace: at ×, 2+3 is worked out to 5 and the expression becomes "5×"; 4 and = then give
        // 20, and the previous line shows "5×4".
        assertEquals("20", text(R.id.calc_formula_edittext));
        assertEquals("5×4", text(R.id.calc_prev_textview));

        // a + b% takes b percent of a
        press(keys, R.id.calc_clear_button, R.id.calc_num_2_button, R.id.calc_num_00_button,
                R.id.calc_plus_button, R.id.calc_num_1_button, R.id.calc_num_0_button, R.id.calc_percent_button);
        assertEquals("200+20", text(R.id.calc_formula_edittext));
        // % turns the operand 10 into 200 × 10 / 100 = 20.
        assertEquals("200 × 10% = 20", text(R.id.calc_info_textview));
        press(keys, R.id.calc_result_button);
        assertEquals("220", text(R.id.calc_formula_edittext));

        // a digit after a result starts a new number; ± changes its sign
        press(keys, R.id.calc_num_5_button, R.id.calc_dot_button, R.id.calc_num_5_button, R.id.calc_plus_minus_button);
        // After the result 220, the digit 5 starts a new number: 5.5, and ± makes it -5.5.
        assertEquals("-5.5", text(R.id.calc_formula_edittext));
        // another operator after ÷0: the division fails and stays, with its error
        press(keys, R.id.calc_divide_button, R.id.calc_num_0_button, R.id.calc_plus_button);
        assertEquals("-5.5÷0", text(R.id.calc_formula_edittext));
        assertEquals(activity.getString(R.string.error_invalid_op), text(R.id.calc_info_textview));
        press(keys, R.id.calc_result_button);
        assertEquals("-5.5÷0", text(R.id.calc_formula_edittext));
        assertEquals(activity.getString(R.string.error_invalid_op), text(R.id.calc_info_textview));

        // DEL takes the zero back off
        assertTrue(activity.findViewById(R.id.calc_del_btn_imageview).performClick());
        // DEL clears the divisor only; the error text is not checked again here.
        assertEquals("-5.5÷", text(R.id.calc_formula_edittext));

        // the next start shows the last input again
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The rebuilt activity is idled for a second so that posted restores finish before the
        // formula is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("-5.5÷", text(R.id.calc_formula_edittext));
    }

    @Test
    public void memoryKeysAndScientificPages() {
        View keys = page(Keypad0View.class, 0);
        press(keys, R.id.calc_num_8_button, R.id.calc_num_1_button);
        View functions = page(Keypad1View.class, 1);
        press(functions, R.id.calc_root_button);
        // √81 replaces the operand with 9 and puts the step in the info line.
        assertEquals("9", text(R.id.calc_formula_edittext));
        assertEquals("√81 = 9", text(R.id.calc_info_textview));
        press(functions, R.id.calc_mplus_button);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.calc_memory_textview).getVisibility());
        // The memory line and the title share the header, so while memory is shown the title is
        // hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.title_textview).getVisibility());
        assertEquals("M: 9", text(R.id.calc_memory_textview));

        press(functions, R.id.calc_square_button);
        assertEquals("81", text(R.id.calc_formula_edittext));
        // Clear empties the formula but not memory, so MR brings back 9 and the next M+ makes 9 +
        // 9 = 18.
        press(functions, R.id.calc_clear_button, R.id.calc_mr_button);
        assertEquals("9", text(R.id.calc_formula_edittext));
        press(functions, R.id.calc_mplus_button);
        assertEquals("M: 18", text(R.id.calc_memory_textview));
        press(functions, R.id.calc_mc_button);
        // signum is checked instead of equals, because BigDecimal equals also compares scale and
        // 0.0 would not equal 0.
        assertEquals(0, SettingPref.getMemoryValue(activity).signum());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title_textview).getVisibility());

        // M+ 2.5 then M- 2.5 leaves memory at zero ("0.0"): the memory line goes again
        press(keys, R.id.calc_clear_button, R.id.calc_num_2_button, R.id.calc_dot_button, R.id.calc_num_5_button);
        press(functions, R.id.calc_mplus_button);
        assertEquals("M: 2.5", text(R.id.calc_memory_textview));
        press(functions, R.id.calc_mminus_button);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title_textview).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.calc_memory_textview).getVisibility());

        // sin in degrees, then in radians after the deg/rad key
        press(keys, R.id.calc_clear_button, R.id.calc_num_3_button, R.id.calc_num_0_button);
        // sin of 30 in degree mode is 0.5 exactly as shown.
        View trig = page(Keypad2View.class, 2);
        press(trig, R.id.calc_sin_button);
        assertEquals("0.5", text(R.id.calc_formula_edittext));
        press(trig, R.id.calc_degrad_button);
        assertEquals("Rad", SettingPref.getDegRadSwitch(activity));
        assertEquals("Rad", text(R.id.calc_degrad_textview));
        press(trig, R.id.calc_clear_button);
        // Page 0 is fetched again: with the pager at page 2, page 0 is beyond the default
        // offscreen limit of one page and may have been removed.
        press(page(Keypad0View.class, 0), R.id.calc_num_3_button, R.id.calc_num_0_button);
        press(page(Keypad2View.class, 2), R.id.calc_sin_button);
        // In radians sin(30) is about -0.98803162409, shown rounded to 10 fraction digits.
        assertEquals("-0.9880316241", text(R.id.calc_formula_edittext));
    }

    @Test
    public void historySavedShownSentBackAndDeleted() {
        View keys = page(Keypad0View.class, 0);
        press(keys, R.id.calc_num_1_button, R.id.calc_plus_button, R.id.calc_num_2_button, R.id.calc_result_button);
        press(keys, R.id.calc_num_4_button, R.id.calc_multiply_button, R.id.calc_num_5_button, R.id.calc_result_button);
        CalcHistoryTable table = CalcHistoryTable.getInstance(activity);
        // Each = that produces a result saves one row, so two results give two rows.
        assertEquals(2, table.getCount(activity));

        assertTrue(activity.findViewById(R.id.history_btn_imageview).performClick());
        slide(1000);
        assertTrue(activity.isRightDrawerOpen());
        ListView list = activity.findViewById(R.id.history_listview);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.history_empty_textview).getVisibility());
        // Both rows are laid out as list children, so they can be tapped by index.
        assertEquals(2, list.getChildCount());
        // newest first
        assertEquals("4×5\n=20", ((TextView) list.getChildAt(0).findViewById(R.id.formula_edittext)).getText().toString());

        // the older row goes back to the calculator
        list.getChildAt(1).findViewById(R.id.item_touch_view).performClick();
        // The item menu's first entry sends the row's formula back to the calculator without its
        // result.
        pickItem(0);
        slide(1000);
        assertTrue(!activity.isRightDrawerOpen());
        assertEquals("1+2", text(R.id.calc_formula_edittext));
        press(keys, R.id.calc_result_button);
        assertEquals("3", text(R.id.calc_formula_edittext));
        // The recalculated 1+2 is saved again as a new third row.
        assertEquals(3, table.getCount(activity));

        // delete the newest row, then all
        activity.openRightDrawerMenu();
        slide(1000);
        list.getChildAt(0).findViewById(R.id.item_touch_view).performClick();
        // The third menu entry deletes the tapped row, here the newest.
        pickItem(2);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, table.getCount(activity));
        // The adapter is refreshed as well as the table, so the list shows the deletion.
        assertEquals(2, list.getAdapter().getCount());

        // the delete-all placeholder's word shows whole in the header button
        ImageButton deleteAll = activity.findViewById(R.id.delete_button);
        // The drawable's natural width must fit in the button's width minus its left and right
        // padding.
        assertTrue(deleteAll.getDrawable().getIntrinsicWidth() <= deleteAll.getWidth() - deleteAll.getPaddingLeft() - deleteAll.getPaddingRight());
        assertTrue(deleteAll.performClick());
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(confirm);
        // Only the positive button of the confirm dialog deletes every row.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, table.getCount(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.history_empty_textview).getVisibility());
        // With no rows the list is hidden and the empty text takes its place.
        assertEquals(View.GONE, list.getVisibility());
    }

    /** Branches of util.Calculator the keypad tests do not reach: error states, repeats, limits. */
    @Test
    public void calculatorErrorsRepeatsAndLimits() {
        // A bare Calculator, not tied to the fragment, so the branches are driven by direct calls.
        Calculator calc = new Calculator();
        // "5+" then "=" uses the first operand twice; "=" again repeats the last operation
        calc.inputDigit(5);
        calc.inputOperator("+");
        calc.pressEquals();
        assertEquals("10", calc.getExpression());
        calc.pressEquals();
        // With no second operand, = uses 5 as both operands: 5+5 = 10, and = again adds 5 once
        // more: 15.
        assertEquals("15", calc.getExpression());

        // function errors map to their messages
        calc.setExpression("-4");
        calc.applyScientificFunction(KeypadKey.ROOT);
        // √-4 has no real result, so the state is INVALID_OP.
        assertEquals(CalcState.INVALID_OP, calc.getState());
        calc.setExpression("0");
        calc.applyScientificFunction(KeypadKey.LOG);
        assertEquals(activity.getString(R.string.error_negative_infinity), calc.getErrorMessage(activity));
        calc.setExpression("171");
        calc.applyScientificFunction(KeypadKey.FACT);
        assertEquals(activity.getString(R.string.error_positive_infinity), calc.getErrorMessage(activity));
        // 171! exceeds the largest double, so it maps to positive infinity and the operand stays
        // as it was.
        assertEquals("171", calc.getExpression());
        // after an error the next digit starts over
        calc.inputDigit(7);
        // After an error a digit replaces the expression instead of being appended.
        assertEquals("7", calc.getExpression());

        // 2/3 keeps 10 significant digits; 1/x the same
        calc.setExpression("2/3");
        calc.pressEquals();
        // 0.666… rounded half up to 10 digits ends in 7.
        assertEquals("0.6666666667", calc.getExpression());
        calc.setExpression("8");
        calc.applyScientificFunction(KeypadKey.DIVIDEX);
        assertEquals("0.125", calc.getExpression());
        // square and cube are exact, not a double's binary expansion
        calc.setExpression("0.1");
        calc.applyScientificFunction(KeypadKey.SQUARE);
        assertEquals("0.01", calc.getExpression());
        calc.applyScientificFunction(KeypadKey.CUBE);
        // The cube works on the squared 0.01: 0.01³ = 0.000001.
        assertEquals("0.000001", calc.getExpression());

        // 15 characters stop digits (level 1); 10 fraction digits stop them (level 2)
        calc = new Calculator();
        calc.setExpression("123456789012345");
        calc.inputDigit(6);
        assertEquals("123456789012345", calc.getExpression());
        // 15 characters is the integer limit, so the 6 is dropped and level 1 is reported.
        assertEquals(1, calc.getPrecisionLevel());
        calc.setExpression("1+0.1234567890");
        calc.inputDigit(1);
        assertEquals("1+0.1234567890", calc.getExpression());
        // The operand already has 10 fraction digits, so the 1 is dropped and level 2 is reported.
        assertEquals(2, calc.getPrecisionLevel());

        // a second point is ignored; ± right after an operator gives a negative second operand
        calc.setExpression("1.5");
        calc.inputDecimalPoint();
        assertEquals("1.5", calc.getExpression());
        calc.inputOperator("*");
        // "±" passed as an operator right after * starts a negative second operand.
        calc.inputOperator("±");
        calc.inputDigit(2);
        assertEquals("1.5*-2", calc.getExpression());
        // The display shows × where the expression holds *.
        assertEquals("1.5×-2", calc.getFormattedDisplay());
        calc.backspace();
        // One backspace removes both the 2 and its sign.
        assertEquals("1.5*", calc.getExpression());

        // memory: a pending operation is finished before M+; MR with empty memory changes nothing
        calc.clearMemory(activity);
        assertEquals("0", calc.recallMemory(activity));
        calc.setExpression("2.5+2.5");
        // 2.5+2.5 is worked out to 5 and then added to the empty memory; compareTo ignores scale,
        // unlike equals.
        assertEquals(0, new BigDecimal("5").compareTo(calc.adjustMemory(activity, true)));
        calc.setExpression("5");
        // M- of 5 takes the memory from 5 back to zero.
        assertEquals(0, calc.adjustMemory(activity, false).signum());
    }
}
