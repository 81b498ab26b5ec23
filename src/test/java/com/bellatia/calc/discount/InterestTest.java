package com.bellatia.calc.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellatia.calc.discount.db.InterestHistoryTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The interest calculator (issue 11, job A): savings and deposits typed on the keypad, each savings
 * type, compound period and solve mode, tax, and the history drawer. Expected figures come from the
 * textbook formulas worked out here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class InterestTest extends UserSteps {
    /**
     * The activity's content_layout, which holds the calculator fields; set by start().
     */
    private View content;

    private void start() {
        // The tables are process-wide singletons: rows of an earlier test would still be there.
        InterestHistoryTable.getInstance(ctx()).deleteAll(ctx());
        inTouchMode();
        content = start("interest", 1000).findViewById(R.id.content_layout);
    }

    private double shown(int id) {
        return number(text(id));
    }

    /** Checks the result panel against total savings before tax and the principal paid in. */
    private void assertResults(double principal, double grossTotal, double taxRate, double apr) {
        double interest = grossTotal - principal;
        assertEquals(principal, shown(R.id.total_principal_textview), 0.0051);
        assertEquals(interest, shown(R.id.pre_tax_interest_textview), 0.0051);
        assertEquals(interest * taxRate, shown(R.id.taxes_textview), 0.0051);
        assertEquals(interest * (1 - taxRate), shown(R.id.after_tax_interest_textview), 0.0051);
        assertEquals(grossTotal - interest * taxRate, shown(R.id.total_savings_textview), 0.0051);
        assertEquals(apr, shown(R.id.apr_textview), 0.0051);
    }

    @Test
    public void installmentSavingsIsComputedSavedSentBackAndDeleted() {
        start();
        type(R.id.deposit_edittext, "100");
        type(R.id.period_edittext, "12");
        type(R.id.interest_rate_edittext, "5");
        type(R.id.tax_rate_edittext, "10=");
        // 12 deposits of 100; simple interest: 100 * 5%/12 for 12+11+...+1 = 78 deposit-months.
        assertResults(1200, 1200 + 100 * 0.05 / 12 * 78, 0.10, 5);
        // 78 deposit-months give 32.50 interest; less 3.25 tax, 1229.25.
        assertEquals("$1,229.25", text(R.id.total_savings_textview));
        assertEquals(View.VISIBLE, content.findViewById(R.id.result_layout).getVisibility());

        // Saved once: the same result again adds no row.
        type(R.id.tax_rate_edittext, "=");
        assertEquals(1, history().getAdapter().getCount());
        List<String> row = historyRow(-1);
        assertTrue(row.toString(), row.contains("$1,229.25") && row.contains("Tax rate: 10.00%"));

        // Cleared (C, then AC), then brought back from history.
        type(R.id.deposit_edittext, "CC");
        // After AC the other fields are empty too.
        assertEquals("", text(R.id.period_edittext));
        historyRow(1);
        assertEquals("$100", text(R.id.deposit_edittext));
        // The restored fields are shown with their units.
        assertEquals("12 months", text(R.id.period_edittext));
        assertEquals("5%", text(R.id.interest_rate_edittext));
        assertEquals("10%", text(R.id.tax_rate_edittext));
        type(R.id.deposit_edittext, "=");
        assertEquals("$1,229.25", text(R.id.total_savings_textview));

        historyRow(4);
        assertEquals(0, history().getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.right_drawer)
                .findViewById(R.id.history_empty_textview).getVisibility());
    }

    @Test
    public void eachCompoundPeriodForInstallmentAndRegularDeposit() {
        start();
        type(R.id.deposit_edittext, "100");
        type(R.id.period_edittext, "12");
        type(R.id.interest_rate_edittext, "5");
        select(R.id.calc_type_spinner, 3);
        select(R.id.interest_type_spinner, 1);
        // Compound interest offers only the first two modes; the period mode falls back.
        Spinner calcType = (Spinner) content.findViewById(R.id.calc_type_spinner);
        assertEquals(2, calcType.getCount());
        assertEquals(0, calcType.getSelectedItemPosition());
        type(R.id.deposit_edittext, "=");
        // Compoundings a year for each interest type position; position 0 is simple interest,
        // where m = 1 only enters the APR.
        double[] perYear = {1, 12, 4, 2, 1};
        for (int savings = 0; savings < 2; savings++) {
            select(R.id.savings_type_spinner, savings);
            for (int period = 4; period >= 0; period--) {
                // The switch recalculates while the results are showing.
                select(R.id.interest_type_spinner, period);
                double m = perYear[period];
                double gross;
                if (savings == 0 && period > 0) {
                    // Deposit k (k = 1..12) grows for 12 - k + 1 months: (1 + r/m)^(months * m / 12).
                    gross = 0;
                    for (int months = 1; months <= 12; months++) {
                        // months * m / 12 compounding periods: 12 with monthly compounding and 12
                        // months, 1/12 with yearly compounding and 1 month.
                        gross += 100 * Math.pow(1 + 0.05 / m, months * m / 12);
                    }
                } else if (savings == 0) {
                    gross = 1200 + 100 * 0.05 / 12 * 78;
                } else {
                    // A single 100 deposited for a year; simple interest gives 105.
                    gross = period == 0 ? 105 : 100 * Math.pow(1 + 0.05 / m, m);
                }
                // Effective yearly rate, e.g. m = 12: 1.0041667^12 - 1 = 5.12%.
                assertResults(savings == 0 ? 1200 : 100, gross, 0, (Math.pow(1 + 0.05 / m, m) - 1) * 100);
            }
        }
        // Hand-checked: monthly compounding of 5% gives 5.12% a year.
        select(R.id.interest_type_spinner, 1);
        assertEquals("5.12%", text(R.id.apr_textview));
        // 100 * 1.0512 = 105.12.
        assertEquals("$105.12", text(R.id.total_savings_textview));
    }

    private static double luminance(int color) {
        double l = 0;
        double[] weights = {0.2126, 0.7152, 0.0722};
        for (int i = 0; i < 3; i++) {
            // Red, green and blue from bits 16, 8 and 0; alpha is ignored.
            double c = ((color >> (16 - 8 * i)) & 0xFF) / 255.0;
            // sRGB channel to linear light before weighting, giving relative luminance.
            l += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return l;
    }

    /** The field's text reads on its background as drawn in its current state (contrast at least 4.5). */
    private void assertReadable(int id) {
        TextView field = (TextView) view(id);
        // getCurrent() is the drawable for the field's present state, so focus and disabled looks
        // are the ones checked.
        int fill = ((GradientDrawable) field.getBackground().getCurrent()).getColor().getDefaultColor();
        double text = luminance(field.getCurrentTextColor()), back = luminance(fill);
        // Contrast ratio (lighter + 0.05) / (darker + 0.05).
        assertTrue(text(id), (Math.max(text, back) + 0.05) / (Math.min(text, back) + 0.05) >= 4.5);
    }

    @Test
    public void solvingForDepositRateOrPeriodMeetsTheTarget() {
        start();
        for (int savings = 0; savings < 2; savings++) {
            select(R.id.savings_type_spinner, savings);
            select(R.id.calc_type_spinner, 3);
            // CC clears the field, then the other fields, before 1230 is typed as the target.
            type(R.id.deposit_edittext, "CC1230");
            type(R.id.monthly_deposit_edittext, savings == 0 ? "100" : "1100");
            type(R.id.tax_rate_edittext, "10");
            // The period is the unknown: its field is disabled and may stay empty.
            type(R.id.interest_rate_edittext, "5=");
            // white values on the fields, the focused one, and the solved period in yellow
            assertReadable(R.id.deposit_edittext);
            assertReadable(R.id.interest_rate_edittext);
            assertReadable(R.id.period_edittext);
            // Period, then rate, then deposit solved while the results show: each meets the
            // 1,230 target after tax, within the rounding of the solved value.
            for (int mode = 3; mode >= 1; mode--) {
                select(R.id.calc_type_spinner, mode);
                assertEquals("mode " + mode, 1230, shown(R.id.total_savings_textview), mode == 3 ? 0.5 : 0.15);
            }
        }
        // Regular deposit, rate solved for 1,100 to 1,230 over 12 months after 10% tax:
        // (1230 / 1100 - 1) / 0.9 = 13.13%.
        select(R.id.calc_type_spinner, 2);
        type(R.id.period_edittext, "C12");
        type(R.id.monthly_deposit_edittext, "C1100=");
        assertEquals("13.13%", text(R.id.interest_rate_edittext));
        // Brought back from history, the known deposit returns with the rest.
        type(R.id.monthly_deposit_edittext, "C");
        historyRow(1);
        assertEquals("$1,100", text(R.id.monthly_deposit_edittext));
        // Installment, deposit solved: 1230 / (12 + 78 * 5% * 0.9 / 12) = 100.06.
        select(R.id.savings_type_spinner, 0);
        select(R.id.calc_type_spinner, 1);
        type(R.id.interest_rate_edittext, "C5=");
        assertEquals("$100.06", text(R.id.expected_deposit_textview));
        assertEquals("$100.06", text(R.id.monthly_deposit_edittext));
    }

    @Test
    public void emptyZeroOrImpossibleInputsStopWithAMessage() {
        start();
        type(R.id.deposit_edittext, "=");
        // The test runs in the default English locale, so the messages are compared as text.
        assertEquals("Enter the amount.", ShadowToast.getTextOfLatestToast());
        type(R.id.deposit_edittext, "100");
        // A zero rate counts as missing.
        type(R.id.interest_rate_edittext, "0=");
        assertEquals("Enter the interest rate.", ShadowToast.getTextOfLatestToast());
        type(R.id.interest_rate_edittext, "C5=");
        assertEquals("Enter the period.", ShadowToast.getTextOfLatestToast());
        assertTrue(content.findViewById(R.id.period_edittext).isFocused());
        select(R.id.calc_type_spinner, 2);
        type(R.id.period_edittext, "12=");
        assertEquals("Enter the amount.", ShadowToast.getTextOfLatestToast());
        // Solving for the rate, the deposit is required, and focus moves to it.
        assertTrue(content.findViewById(R.id.monthly_deposit_edittext).isFocused());
        // Deposits of 12 x 100 already pass a 100 target: no rate can give it.
        type(R.id.monthly_deposit_edittext, "100=");
        assertEquals("Invalid operation", ShadowToast.getTextOfLatestToast());
        // After the failure the keypad stays up and nothing is stored.
        assertTrue(content.findViewById(R.id.keypad_view).isShown());
        assertEquals(0, history().getAdapter().getCount());
    }

    @Test
    public void initialDepositAndSkippedFirstMonth() {
        start();
        content.findViewById(R.id.initial_deposit_option_checkbox).performClick();
        type(R.id.initial_deposit_edittext, "1000");
        type(R.id.deposit_edittext, "100");
        type(R.id.period_edittext, "12");
        type(R.id.interest_rate_edittext, "5=");
        // No tax typed: no tax. The initial 1,000 earns a year at 5%.
        assertResults(2200, 1050 + 1232.5, 0, 5);
        content.findViewById(R.id.ignore_first_month_checkbox).performClick();
        idle(1000);
        // 11 deposits: 11 + 66 deposit-months at 5%/12.
        assertResults(2100, 1050 + 1100 + 100 * 0.05 / 12 * 66, 0, 5);
        // Solving for the deposit that reaches 100 offers no initial deposit, and counts none.
        select(R.id.calc_type_spinner, 1);
        // The tolerance allows for the solved deposit being rounded.
        assertEquals(100, shown(R.id.total_savings_textview), 0.15);
    }

    @Test
    @Config(qualifiers = "ko-w360dp-h640dp")
    public void koreanTaxChoiceIsKeptInHistory() {
        start();
        // With the ko locale a tax choice spinner replaces the typed tax rate.
        assertEquals(View.GONE, content.findViewById(R.id.tax_rate_edittext_layout).getVisibility());
        select(R.id.tax_rate_spinner, 2);
        type(R.id.deposit_edittext, "100000");
        type(R.id.period_edittext, "12");
        type(R.id.interest_rate_edittext, "5=");
        // 32,500 interest, 1.4% farmers' tax.
        assertResults(1200000, 1232500, 0.014, 5);
        // Reset first, so the restored choice shows as a change.
        select(R.id.tax_rate_spinner, 0);
        historyRow(1);
        assertEquals(2, ((Spinner) content.findViewById(R.id.tax_rate_spinner)).getSelectedItemPosition());
    }
}
