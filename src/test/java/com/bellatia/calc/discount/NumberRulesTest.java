package com.bellatia.calc.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.control.MultiEditText;
import com.bellatia.calc.discount.ui.control.NumberFormatTextView;
import com.bellatia.calc.discount.ui.view.Keypad0View;
import com.bellatia.calc.discount.ui.view.KeypadKey;
import com.bellatia.calc.discount.util.Calculator;
import com.bellatia.calc.discount.util.NumberFormatter;
import com.bellatia.calc.discount.utils.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The number rules the calculators rest on (issue 5): parsing, rounding and grouping of
 * util.NumberFormatter as MultiEditText, NumberFormatTextView and Calculator use it, in a
 * '.'-decimal and a ','-decimal locale, and the keypad's effect on an input field.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class NumberRulesTest {

    @After
    public void restoreLocale() {
        // Every change of default locale is paired with NumberFormatter.init(). Putting back US
        // here keeps a German run's separators out of later tests.
        Locale.setDefault(Locale.US);
        NumberFormatter.init();
    }

    private static void useLocale(Locale locale) {
        Locale.setDefault(locale);
        NumberFormatter.init();
    }

    private static void keys(MultiEditText edit, KeypadKey... keys) {
        for (KeypadKey key : keys) {
            edit.setKey(key);
        }
    }

    /** An amount field as the screens set it up (12 integer and 2 decimal digits), typed on. */
    @Test
    public void keypadOnInputField() {
        useLocale(Locale.US);
        MultiEditText edit = new MultiEditText(RuntimeEnvironment.getApplication());
        edit.setDigitLimit(12, 2);

        // a leading zero goes, 00 adds two zeros, thousands are grouped
        keys(edit, KeypadKey.NUM0, KeypadKey.NUM1, KeypadKey.NUM2, KeypadKey.NUM3, KeypadKey.NUM4, KeypadKey.NUM00);
        // 0, then 1234, then 00: the leading zero is dropped, giving 123400.
        assertEquals("123400", edit.getExpression());
        assertEquals("123,400", edit.getText().toString());
        // a second dot is ignored, a third decimal is refused
        keys(edit, KeypadKey.DOT, KeypadKey.NUM5, KeypadKey.DOT, KeypadKey.NUM0, KeypadKey.NUM7);
        // The second dot is ignored and the 7 would be a third decimal, so the expression ends in
        // .50.
        assertEquals("123400.50", edit.getExpression());
        assertEquals("123,400.50", edit.getText().toString());
        keys(edit, KeypadKey.DEL, KeypadKey.DEL);
        // Two DELs remove 0 and 5 but leave the dot.
        assertEquals("123,400.", edit.getText().toString());

        // an operator replaces the one before it; a dot right after it reads "0."
        keys(edit, KeypadKey.PLUS, KeypadKey.MINUS, KeypadKey.DOT, KeypadKey.NUM5);
        assertEquals("123400.-0.5", edit.getExpression());
        // The shown minus is the sign '−', while the expression keeps '-'.
        assertEquals("123,400.−0.5", edit.getText().toString());
        // 123400 - 0.5 = 123399.5.
        assertEquals(123399.5, edit.getValue(), 0);
        assertTrue(edit.evaluate());
        assertEquals("123399.5", edit.getExpression());
        assertEquals("123,399.5", edit.getText().toString());
        // the next operator works out a pending one first; a trailing operator reads the first number
        keys(edit, KeypadKey.MULTIPLY, KeypadKey.NUM2, KeypadKey.DIVIDE);
        // MULTIPLY then DIVIDE works out 123399.5 * 2 = 246799 first. The trailing '/' is not
        // read.
        assertEquals("246799/", edit.getExpression());
        assertEquals(246799, edit.getValue(), 0);

        // 12 integer digits at most
        keys(edit, KeypadKey.CLEAR);
        // 13 nines typed; the 13th is refused.
        for (int i = 0; i < 13; i++) {
            edit.setKey(KeypadKey.NUM9);
        }
        assertEquals("999999999999", edit.getExpression());
        assertEquals("999,999,999,999", edit.getText().toString());

        // ± on an empty field keeps the sign for the next digit; DEL back to the sign clears
        keys(edit, KeypadKey.CLEAR, KeypadKey.PLUSMINUS, KeypadKey.NUM5);
        assertEquals("-5", edit.getExpression());
        keys(edit, KeypadKey.DEL);
        assertEquals("", edit.getText().toString());
        // An empty field reads as the given default.
        assertEquals(7.5, edit.getValueOrDefault(7.5), 0);
        // an operator on an empty field starts from 0
        keys(edit, KeypadKey.PLUS);
        assertEquals("0+", edit.getExpression());
    }

    /** Display rounding of the calculator: half up at the 10th decimal, scientific beyond. */
    @Test
    public void calculatorDisplayRounding() {
        useLocale(Locale.US);
        // as the history list shows a stored result
        assertEquals("0.1234567891", Calculator.formatExpression("0.12345678905", true));
        assertEquals("1,234,567.5", Calculator.formatExpression("1234567.5", true));
        assertEquals("-2+3", Calculator.formatExpression("-2+3", false));

        Calculator calc = new Calculator();
        calc.setExpression("7000");
        // 1 / 7000 = 0.000142857142..., cut to 10 decimals.
        assertEquals("0.0001428571", calc.applyScientificFunction(KeypadKey.DIVIDEX));
        calc.setExpression("100000000000");
        // 1 / 10^11 needs more than 10 decimals, so it turns scientific.
        assertEquals("1E-11", calc.applyScientificFunction(KeypadKey.DIVIDEX));
        calc.setExpression("99999999");
        // 99999999² = 9999999800000001, shown as 9.9999998E15.
        assertEquals("9.9999998E15", calc.applyScientificFunction(KeypadKey.SQUARE));
    }

    /** A ','-decimal locale: the calculator screen, an input field and a result view. */
    @Test
    public void commaDecimalLocale() {
        useLocale(Locale.GERMANY);
        // Set before MainActivity is built so it opens the basic calculator.
        Application.appName = "basic";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two seconds covers work the screen posts after it starts.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ViewPager pager = activity.findViewById(R.id.keypad_viewpager);
        View keys = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Found by type among the pager's children. If none matches, keys stays null and the
            // clicks below fail.
            if (pager.getChildAt(i) instanceof Keypad0View) {
                keys = pager.getChildAt(i);
            }
        }
        TextView formula = activity.findViewById(R.id.calc_formula_edittext);
        for (int id : new int[] {R.id.calc_num_1_button, R.id.calc_num_2_button, R.id.calc_num_3_button,
                R.id.calc_num_4_button, R.id.calc_dot_button}) {
            keys.findViewById(id).performClick();
        }
        // German form: '.' groups thousands, ',' marks the decimal.
        assertEquals("1.234,", formula.getText().toString());
        for (int id : new int[] {R.id.calc_num_5_button, R.id.calc_multiply_button, R.id.calc_num_2_button,
                R.id.calc_result_button}) {
            keys.findViewById(id).performClick();
        }
        ShadowLooper.idleMainLooper();
        // 1234.5 * 2 = 2469.
        assertEquals("2.469", formula.getText().toString());
        assertEquals("1.234,5×2", ((TextView) activity.findViewById(R.id.calc_prev_textview)).getText().toString());
        Calculator calc = new Calculator();
        calc.setExpression("99999999");
        assertEquals("9,9999998E15", calc.applyScientificFunction(KeypadKey.SQUARE));

        MultiEditText edit = new MultiEditText(activity);
        edit.setDigitLimit(12, 2);
        keys(edit, KeypadKey.DOT, KeypadKey.NUM5);
        assertEquals("0,5", edit.getText().toString());
        keys(edit, KeypadKey.CLEAR, KeypadKey.NUM1, KeypadKey.NUM2, KeypadKey.NUM3, KeypadKey.NUM4,
                KeypadKey.DOT, KeypadKey.NUM5);
        assertEquals("1.234,5", edit.getText().toString());
        assertEquals(1234.5, edit.getValue(), 0);
        // text in the locale's form is read back to '.'
        edit.setTextWithFormat("2,5");
        // The expression always keeps '.' as the decimal, whatever the locale.
        assertEquals("2.5", edit.getExpression());
        assertEquals("2,5", edit.getText().toString());

        NumberFormatTextView result = new NumberFormatTextView(activity);
        // half up from the decimal as written (1234.345 is no exact double)
        result.setTextWithFormat("1234.345", 2);
        assertEquals("1.234,35", result.getText().toString());
        result.setTextWithFormatStripZeros("-1234567.10");
        // Trailing zeros go, but grouping and the decimal comma stay.
        assertEquals("-1.234.567,1", result.getText().toString());
    }
}
