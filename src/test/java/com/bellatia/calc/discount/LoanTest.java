package com.bellatia.calc.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.bellatia.calc.discount.db.LoanHistoryTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The loan calculator (issue 11, job B): each repayment type typed on the keypad, the schedule
 * table, the interest-only period and the history drawer. Expected figures are the standard
 * repayment formulas, worked out here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LoanTest extends UserSteps {
    private View content;

    private void start() {
        // The tables are process-wide singletons: rows of an earlier test would still be there.
        LoanHistoryTable.getInstance(ctx()).deleteAll(ctx());
        inTouchMode();
        content = start("loan", 1000).findViewById(R.id.content_layout);
    }

    private void selectRepayType(int position) {
        select(R.id.repay_type_spinner, position);
    }

    /** Schedule row n (1-based) as shown: payment, principal, interest, balance. */
    private double[] row(int n) {
        ListView list = (ListView) content.findViewById(R.id.listview);
        View view = list.getAdapter().getView(list.getHeaderViewsCount() + n, null, list);
        return new double[]{number(text(view, R.id.payment_textview)), number(text(view, R.id.principal_textview)),
                number(text(view, R.id.interest_textview)), number(text(view, R.id.balance_textview))};
    }

    /** Checks the totals panel and that the table has months rows, each consistent with the last. */
    private void assertSchedule(double principal, int months, double totalInterest) {
        ListView list = (ListView) content.findViewById(R.id.listview);
        // The adapter holds one row before month 1 (position headers + 0, which row() skips), so a
        // schedule of months rows counts months + 1 besides headers and footers.
        assertEquals(list.getHeaderViewsCount() + months + 1 + list.getFooterViewsCount(), list.getAdapter().getCount());
        double balance = principal;
        double paid = 0;
        for (int n = 1; n <= months; n++) {
            double[] r = row(n);
            // Each row's payment must equal its principal plus interest to within half a cent.
            assertEquals("row " + n, r[0], r[1] + r[2], 0.005);
            balance -= r[1];
            // The running balance is the principal less every principal paid so far; the shown
            // balance never goes below 0.
            assertEquals("row " + n, Math.max(balance, 0), r[3], 0.005);
            paid += r[0];
        }
        // The last row must clear the loan exactly: delta 0, not within a cent.
        assertEquals(0, row(months)[3], 0);
        assertEquals(principal + totalInterest, number(text(R.id.total_payment_textview)), 0.005);
        // The sum of the rounded payments may drift from the total by up to a cent, so this check
        // is looser than the one above.
        assertEquals(paid, number(text(R.id.total_payment_textview)), 0.01);
        assertEquals(totalInterest, number(text(R.id.total_interest_textview)), 0.005);
        // The monthly figures are rounded to cents. A quotient landing on a half cent would sit
        // exactly 0.005 away, so 0.0051 leaves room for double error.
        assertEquals((principal + totalInterest) / months, number(text(R.id.monthly_payment_textview)), 0.0051);
        assertEquals(totalInterest / months, number(text(R.id.monthly_interest_textview)), 0.0051);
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
        // 10000 * 0.005 = 50 interest in month 1.
        assertEquals(50.00, row(1)[2], 0);
        // 10000 - (860.66 - 50) = 9189.34.
        assertEquals(9189.34, row(1)[3], 0);
        // 11 * 860.66 + 860.70 = 10,327.96, so the total interest is 327.96.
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
        // 1000 principal + 0.005 * 12000 = 1060. Month 12 is 1000 + 0.005 * 1000 = 1005.
        assertEquals(1060, row(1)[0], 0);
        assertEquals(1005, row(12)[0], 0);
        // Balloon (switched while the results show): 60 a month, the whole principal at the end.
        selectRepayType(2);
        // 0.005 * 12000 = 60 a month for 12 months gives 720.
        assertSchedule(12000, 12, 720);
        assertEquals(60, row(11)[0], 0);
        // No principal is repaid before the last month.
        assertEquals(12000, row(11)[3], 0);
        assertEquals(12060, row(12)[0], 0);

        // With the results showing, the first tap on another field brings the keypad back and
        // the keys go to that field.
        tapInWindow(R.id.period_edittext);
        // The keypad comes back only after the first tap, so the keys wait for it.
        idle(1000);
        keys("C24", 1000);
        assertEquals("24 months", text(R.id.period_edittext));
        // The keys went to the period field alone.
        assertEquals("$12,000", text(R.id.principal_edittext));

        // The 24-month schedule dragged up until the inputs are out of sight, then back down: the
        // first tap on a field still takes the keys (issue 19).
        selectRepayType(0);
        keys("=", 1000);
        View rate = view(R.id.int_rate_edittext);
        for (int i = 0; i < 3; i++) {
            dragInWindow(R.id.listview, true);
        }
        // Three drags are enough to push the inputs off a 640dp-high screen.
        assertFalse(rate.isShown());
        for (int i = 0; i < 3; i++) {
            dragInWindow(R.id.listview, false);
        }
        assertTrue(rate.isShown());
        tapInWindow(R.id.period_edittext);
        idle(1000);
        keys("C6", 1000);
        assertEquals("6 months", text(R.id.period_edittext));
        tapInWindow(R.id.int_rate_edittext);
        idle(1000);
        keys("C12=", 1000);
        assertEquals("12%", text(R.id.int_rate_edittext));
        // Level payment, 12,000 at 1% a month over 6 months.
        assertEquals("$2,070.58", text(R.id.monthly_payment_textview));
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
        // The interest-only months repay no principal, so the balance stays at 12,000.
        assertEquals(0, row(2)[1], 0);
        assertEquals(12000, row(2)[3], 0);
        // 12000 / 10 = 1200 principal + 60 interest.
        assertEquals(1260, row(3)[0], 0);
        // Level payment after the two months: the annuity over the 10 months left.
        selectRepayType(0);
        double r = 0.005;
        // The payment is rounded to cents, as the table shows it.
        double payment = Math.round(12000 * r / (1 - Math.pow(1 + r, -10)) * 100) / 100.0;
        assertEquals(payment, row(3)[0], 0);
        assertEquals(60, row(2)[0], 0);
        double interest = 120;
        double balance = 12000;
        // Months 3 to 12 follow the table: interest is rounded each month on the balance left, and
        // the rest of the payment reduces the balance.
        for (int month = 3; month <= 12; month++) {
            double monthInterest = Math.round(balance * r * 100) / 100.0;
            interest += monthInterest;
            balance -= payment - monthInterest;
        }
        // Rounded to cents so that summing doubles cannot push the total past the 0.005 delta.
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
        // A zero rate is refused like an empty one.
        type(R.id.int_rate_edittext, "0=");
        assertEquals("Enter the interest rate.", ShadowToast.getTextOfLatestToast());
        type(R.id.int_rate_edittext, "C3.3");
        // An interest-only period equal to the whole 12 months is refused with the same message.
        type(R.id.interest_only_period_edittext, "12=");
        assertEquals("Enter the interest-only period.", ShadowToast.getTextOfLatestToast());
        // On a refusal the focus moves to the field at fault and the keypad stays up.
        assertTrue(content.findViewById(R.id.interest_only_period_edittext).isFocused());
        assertTrue(content.findViewById(R.id.keypad_view).isShown());
        // Refused inputs save nothing to history.
        assertEquals(0, history().getAdapter().getCount());

        type(R.id.interest_only_period_edittext, "C3");
        selectRepayType(2);
        type(R.id.int_rate_edittext, "=");
        // Balloon, 5,000 at 3.3%: 13.75 a month for 12 months.
        assertSchedule(5000, 12, 165);
        selectRepayType(0);
        type(R.id.principal_edittext, "CC");
        historyRow(1);
        // The restored row brings back its own repayment type (2, balloon), not the type last
        // selected.
        assertEquals(2, ((Spinner) content.findViewById(R.id.repay_type_spinner)).getSelectedItemPosition());
        assertEquals("3.3%", text(R.id.int_rate_edittext));
        assertEquals("3 months", text(R.id.interest_only_period_edittext));
        assertEquals("$5,000", text(R.id.principal_edittext));

        // 25 ÷ 2 months is 12.5: the schedule has the 12 whole months.
        type(R.id.period_edittext, "C25");
        view(R.id.keypad_view).findViewById(R.id.calc_divide_button).performClick();
        keys("2=", 1000);
        // The first "=" only works out the field's own expression.
        assertEquals("12.5 months", text(R.id.period_edittext));
        // The second "=" computes the loan.
        keys("=", 1000);
        assertSchedule(5000, 12, 165);
    }
}
