package com.bellatia.calc.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellatia.calc.discount.db.LoanHistoryTable;
import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.utils.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The loan calculator (issue 11, job B): each repayment type typed on the keypad, the schedule
 * table, the interest-only period and the history drawer. Expected figures are the standard
 * repayment formulas, worked out here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LoanTest {
    private static final int[] DIGITS = {R.id.calc_num_0_button, R.id.calc_num_1_button, R.id.calc_num_2_button,
            R.id.calc_num_3_button, R.id.calc_num_4_button, R.id.calc_num_5_button, R.id.calc_num_6_button,
            R.id.calc_num_7_button, R.id.calc_num_8_button, R.id.calc_num_9_button};

    private MainActivity activity;
    private View content;

    private void start() {
        Application.appName = "loan";
        // The tables are process-wide singletons: rows of an earlier test would still be there.
        LoanHistoryTable.getInstance(RuntimeEnvironment.getApplication()).deleteAll(RuntimeEnvironment.getApplication());
        // A finger-driven device is in touch mode (a focused field keeps its focus through layouts).
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        content = activity.findViewById(R.id.content_layout);
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Taps the field (down and up), then the keys: digits, '.', '=' (result), 'C' (clear). */
    private void type(int fieldId, String keys) {
        View field = content.findViewById(fieldId);
        long now = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        for (char c : keys.toCharArray()) {
            int id = c == '.' ? R.id.calc_dot_button : c == '=' ? R.id.calc_result_button
                    : c == 'C' ? R.id.calc_clear_button : DIGITS[c - '0'];
            content.findViewById(id).performClick();
            idle();
        }
    }

    private String text(int id) {
        return ((TextView) content.findViewById(id)).getText().toString();
    }

    private static double number(String text) {
        return Double.parseDouble(text.replaceAll("[^0-9.\\-]", ""));
    }

    private void selectRepayType(int position) {
        ((Spinner) content.findViewById(R.id.repay_type_spinner)).setSelection(position);
        idle();
    }

    /** Schedule row n (1-based) as shown: payment, principal, interest, balance. */
    private double[] row(int n) {
        ListView list = (ListView) content.findViewById(R.id.listview);
        View view = list.getAdapter().getView(list.getHeaderViewsCount() + n, null, list);
        return new double[]{number(((TextView) view.findViewById(R.id.payment_textview)).getText().toString()),
                number(((TextView) view.findViewById(R.id.principal_textview)).getText().toString()),
                number(((TextView) view.findViewById(R.id.interest_textview)).getText().toString()),
                number(((TextView) view.findViewById(R.id.balance_textview)).getText().toString())};
    }

    /** Checks the totals panel and that the table has months rows, each consistent with the last. */
    private void assertSchedule(double principal, int months, double totalInterest) {
        ListView list = (ListView) content.findViewById(R.id.listview);
        assertEquals(list.getHeaderViewsCount() + months + 1 + list.getFooterViewsCount(), list.getAdapter().getCount());
        double balance = principal;
        double paid = 0;
        for (int n = 1; n <= months; n++) {
            double[] r = row(n);
            assertEquals("row " + n, r[0], r[1] + r[2], 0.005);
            balance -= r[1];
            assertEquals("row " + n, Math.max(balance, 0), r[3], 0.005);
            paid += r[0];
        }
        assertEquals(0, row(months)[3], 0);
        assertEquals(principal + totalInterest, number(text(R.id.total_payment_textview)), 0.005);
        assertEquals(paid, number(text(R.id.total_payment_textview)), 0.01);
        assertEquals(totalInterest, number(text(R.id.total_interest_textview)), 0.005);
        assertEquals((principal + totalInterest) / months, number(text(R.id.monthly_payment_textview)), 0.0051);
        assertEquals(totalInterest / months, number(text(R.id.monthly_interest_textview)), 0.0051);
    }

    private ListView history() {
        return (ListView) activity.findViewById(R.id.right_drawer).findViewById(R.id.history_listview);
    }

    private List<String> historyRow(int menuItem) {
        ListView list = history();
        View row = list.getAdapter().getView(0, null, list);
        List<String> out = new ArrayList<>();
        collect(row, out);
        if (menuItem >= 0) {
            row.findViewById(R.id.item_touch_view).performClick();
            idle();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(menuItem);
            idle();
        }
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void levelPaymentScheduleIsSavedSentBackAndDeleted() {
        start();
        type(R.id.principal_edittext, "10000");
        type(R.id.period_edittext, "12");
        type(R.id.int_rate_edittext, "6=");
        // Annuity: 10000 * r / (1 - (1 + r)^-12) with r = 0.5% a month is 860.66 (hand-checked);
        // each month's interest is rounded, the last payment takes the residue.
        double r = 0.06 / 12;
        assertEquals(860.66, 10000 * r / (1 - Math.pow(1 + r, -12)), 0.005);
        assertEquals(860.66, row(1)[0], 0);
        assertEquals(50.00, row(1)[2], 0);
        assertEquals(9189.34, row(1)[3], 0);
        assertEquals(860.70, row(12)[0], 0);
        assertEquals(4.28, row(12)[2], 0);
        assertSchedule(10000, 12, 327.96);
        assertEquals("$860.66", text(R.id.monthly_payment_textview));

        // Saved once; shown in the history drawer.
        type(R.id.int_rate_edittext, "=");
        assertEquals(1, history().getAdapter().getCount());
        List<String> saved = historyRow(-1);
        assertTrue(saved.toString(), saved.contains("Level payment") && saved.contains("10,327.96"));

        // Cleared (C, then AC), then brought back and computed again.
        type(R.id.principal_edittext, "CC");
        assertEquals("", text(R.id.int_rate_edittext));
        historyRow(1);
        assertEquals("$10,000", text(R.id.principal_edittext));
        assertEquals("12 months", text(R.id.period_edittext));
        assertEquals("6%", text(R.id.int_rate_edittext));
        type(R.id.principal_edittext, "=");
        assertEquals("$10,327.96", text(R.id.total_payment_textview));

        historyRow(4);
        assertEquals(0, history().getAdapter().getCount());
    }

    @Test
    public void levelPrincipalAndBalloon() {
        start();
        selectRepayType(1);
        type(R.id.principal_edittext, "12000");
        type(R.id.period_edittext, "12");
        type(R.id.int_rate_edittext, "6=");
        // 1,000 principal a month; interest 0.5% of 12,000, 11,000, ... 1,000: 0.005 * 1000 * 78.
        assertSchedule(12000, 12, 390);
        assertEquals(1060, row(1)[0], 0);
        assertEquals(1005, row(12)[0], 0);
        // Balloon (switched while the results show): 60 a month, the whole principal at the end.
        selectRepayType(2);
        assertSchedule(12000, 12, 720);
        assertEquals(60, row(11)[0], 0);
        assertEquals(12000, row(11)[3], 0);
        assertEquals(12060, row(12)[0], 0);
    }

    @Test
    public void interestOnlyMonthsComeFirst() {
        start();
        selectRepayType(1);
        type(R.id.principal_edittext, "12000");
        type(R.id.period_edittext, "12");
        type(R.id.interest_only_period_edittext, "2");
        type(R.id.int_rate_edittext, "6=");
        // Two months of 60 interest, then 1,200 a month over 10: 120 + 0.005 * 1200 * 55.
        assertSchedule(12000, 12, 450);
        assertEquals(0, row(2)[1], 0);
        assertEquals(12000, row(2)[3], 0);
        assertEquals(1260, row(3)[0], 0);
        // Level payment after the two months: the annuity over the 10 months left.
        selectRepayType(0);
        double r = 0.005;
        double payment = Math.round(12000 * r / (1 - Math.pow(1 + r, -10)) * 100) / 100.0;
        assertEquals(payment, row(3)[0], 0);
        assertEquals(60, row(2)[0], 0);
        double interest = 120;
        double balance = 12000;
        for (int month = 3; month <= 12; month++) {
            double monthInterest = Math.round(balance * r * 100) / 100.0;
            interest += monthInterest;
            balance -= payment - monthInterest;
        }
        assertSchedule(12000, 12, Math.round(interest * 100) / 100.0);
    }

    @Test
    public void missingInputsStopAndARowComesBackWithItsTypeAndPeriods() {
        start();
        type(R.id.principal_edittext, "=");
        assertEquals("Enter the amount.", ShadowToast.getTextOfLatestToast());
        type(R.id.principal_edittext, "5000");
        type(R.id.period_edittext, "=");
        assertEquals("Enter the period.", ShadowToast.getTextOfLatestToast());
        // Whole months only: the dot is ignored.
        type(R.id.period_edittext, "1.2");
        assertEquals("12 months", text(R.id.period_edittext));
        type(R.id.int_rate_edittext, "0=");
        assertEquals("Enter the interest rate.", ShadowToast.getTextOfLatestToast());
        type(R.id.int_rate_edittext, "C3.3");
        type(R.id.interest_only_period_edittext, "12=");
        assertEquals("Enter the interest-only period.", ShadowToast.getTextOfLatestToast());
        assertTrue(content.findViewById(R.id.interest_only_period_edittext).isFocused());
        assertTrue(content.findViewById(R.id.keypad_view).isShown());
        assertEquals(0, history().getAdapter().getCount());

        type(R.id.interest_only_period_edittext, "C3");
        selectRepayType(2);
        type(R.id.int_rate_edittext, "=");
        // Balloon, 5,000 at 3.3%: 13.75 a month for 12 months.
        assertSchedule(5000, 12, 165);
        selectRepayType(0);
        type(R.id.principal_edittext, "CC");
        historyRow(1);
        assertEquals(2, ((Spinner) content.findViewById(R.id.repay_type_spinner)).getSelectedItemPosition());
        assertEquals("3.3%", text(R.id.int_rate_edittext));
        assertEquals("3 months", text(R.id.interest_only_period_edittext));
        assertEquals("$5,000", text(R.id.principal_edittext));
    }
}
