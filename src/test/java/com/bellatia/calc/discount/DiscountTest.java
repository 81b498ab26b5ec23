/*
 * Drives the discount calculator through the UserSteps helpers: start() launches it under this
 * app's name, touch and type use the on-screen keypad, select changes spinners, and the asserts
 * read result text, toasts, preferences and the DiscountHistoryTable count. setUp sets the app
 * name and clears the history before each test, so counts start at zero. The history drawer opens
 * from history_list_btn_layout, and rowMenu picks an entry from a row's menu. idle is overridden
 * so that every wait also moves the drawers.
 */
package com.bellatia.calc.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellatia.calc.discount.db.DiscountHistoryTable;
import com.bellatia.calc.discount.ui.dday.DiscountMode;
import com.bellatia.calc.discount.ui.dday.MenuType;
import com.bellatia.calc.discount.utils.Application;
import com.bellatia.iabhelper.utils.IabHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The discount calculator (issue 10): the start with the billing check, DiscountFragment typed on
 * its keypad in each mode, keep-last-input, and the history drawer (DiscountHistoryFragment).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DiscountTest extends UserSteps {

    /**
     * The Robolectric application, used for preferences, strings, the clipboard and the history
     * table.
     */
    private Context context;

    @Before
    public void setUp() {
        // Set before any start() so that the launch picks it up.
        Application.appName = "discount";
        context = RuntimeEnvironment.getApplication();
        // The table is a process-wide singleton that outlives each test's application.
        DiscountHistoryTable.getInstance(context).deleteAll(context);
    }

    private void start() {
        start("discount", 2000);
    }

    /** Each step lets the drawers slide too. */
    @Override
    void idle(long ms) {
        // The history tests wait for the right drawer with idle and then check isRightDrawerOpen,
        // so the wait must also advance the slide.
        slide(ms);
    }

    @Test
    public void startRunsUnpaidWithAdsAndPremiumOffered() {
        start();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // The billing check has answered (no purchase), so the flag is written and is false.
        assertTrue(pref.contains("apple"));
        // The default of true means this passes only when false is actually stored, not merely
        // when the key is missing.
        assertFalse(pref.getBoolean("apple", true));
        assertTrue(view(R.id.ad_layout).isShown());
        assertEquals(View.VISIBLE, view(R.id.ad_view).getVisibility());
        // The drawer's menu rows are found by using the MenuType ordinal as the view id.
        View premium = view(R.id.left_drawer).findViewById(MenuType.BUYPREMIUM.ordinal());
        assertEquals(View.VISIBLE, premium.findViewById(R.id.menu_textview).getVisibility());
        assertTrue(premium.hasOnClickListeners());
        assertTrue(view(R.id.principal_edittext).isShown());
    }

    @Test
    public void purchaseReportedByBillingHidesAds() {
        // Purchase state is static, so the finally block resets it and the other tests still start
        // unpaid.
        IabHelper.setPurchasedSkuForTest("calc_no_ads");
        try {
            start();
            assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("apple", false));
            assertEquals(View.GONE, view(R.id.ad_view).getVisibility());
        } finally {
            IabHelper.setPurchasedSkuForTest(null);
        }
    }

    @Test
    public void priceAndRateTypedGiveSalePriceAndSaving() {
        start();
        touch(R.id.principal_edittext);
        type("100");
        touch(R.id.discount_edittext);
        // The "=" on the keypad runs the calculation: 20% of 100 is 20 off, which leaves 80.
        type("20=");
        assertTrue(view(R.id.result_layout).isShown());
        assertEquals("$20.00", text(R.id.result_discount_minus_amount_textview));
        assertEquals("$80.00", text(R.id.result_discount_final_amount_textview));
        // A successful calculation stores one history row.
        assertEquals(1, DiscountHistoryTable.getInstance(context).getCount(context));
    }

    @Test
    public void eachModeAndUnit() {
        start();
        // tax 10%, 20% then 10% extra: total 110, 22 off, 8.8 off the remaining 88, 79.2 left.
        touch(R.id.principal_edittext);
        type("100");
        touch(R.id.tax_rate_edittext);
        type("10");
        touch(R.id.discount_edittext);
        type("20");
        touch(R.id.discount_extra_edittext);
        type("10=");
        // The 10% tax turns 100 into 110. The total rate is (110 - 79.20) / 110 = 30.80 / 110 =
        // 28%.
        assertEquals("$110.00", text(R.id.result_principal_textview));
        assertEquals("$22.00", text(R.id.result_discount_minus_amount_textview));
        assertEquals("$8.80", text(R.id.result_discount_extra_minus_amount_textview));
        assertEquals("$79.20", text(R.id.result_discount_final_amount_textview));
        assertEquals("28.00%", text(R.id.result_discount_total_rate_textview));

        // The first discount as an amount of money: the showing result follows at once (20 off,
        // then 10% of 90), then 15 off and 10% of the remaining 95.
        select(R.id.discount_unit_spinner, 1);
        assertEquals("$9.00", text(R.id.result_discount_extra_minus_amount_textview));
        assertEquals("$81.00", text(R.id.result_discount_final_amount_textview));
        touch(R.id.discount_edittext);
        // The leading C clears the field, so 15 replaces 20 rather than being appended to it.
        type("C15=");
        assertEquals("$15.00", text(R.id.result_discount_minus_amount_textview));
        assertEquals("$9.50", text(R.id.result_discount_extra_minus_amount_textview));
        assertEquals("$85.50", text(R.id.result_discount_final_amount_textview));

        // Solving for the rate: both amounts are required; 25 off 100 is 25%.
        select(R.id.calc_type_spinner, DiscountMode.DISCOUNT_RATE.ordinal());
        // Rate mode hides the discount field and asks for the two amounts instead.
        assertFalse(view(R.id.discount_edittext).isShown());
        touch(R.id.discount_minus_amount_edittext);
        type("25=");
        // With only the amount off entered, "=" shows a toast instead of a result.
        assertEquals(context.getString(R.string.alert_deposit_amount), ShadowToast.getTextOfLatestToast());
        touch(R.id.discount_final_amount_edittext);
        type("75=");
        assertEquals("25.00%", text(R.id.result_discount_rate_textview));
        // In this mode the result is a rate, so the final amount row is hidden.
        assertFalse(view(R.id.result_discount_final_amount_textview).isShown());

        // The row with 15 off as money, sent back while the unit is percent: its unit comes back
        // too, so the result is the saved one.
        select(R.id.discount_unit_spinner, 0);
        view(R.id.history_list_btn_layout).performClick();
        idle(1000);
        // Menu item 1 sends row 1 back to the calculator; the unit spinner returns to money even
        // though it was just set to percent.
        rowMenu(1, 1);
        assertEquals(1, ((Spinner) view(R.id.discount_unit_spinner)).getSelectedItemPosition());
        // "=" recomputes with the restored inputs and unit, which reproduces the saved $85.50.
        type("=");
        assertEquals("$85.50", text(R.id.result_discount_final_amount_textview));
    }

    @Test
    public void emptyFieldGivesNoResult() {
        start();
        // With nothing typed, the missing principal is reported first.
        type("=");
        assertEquals(context.getString(R.string.alert_discount_principal_amount), ShadowToast.getTextOfLatestToast());
        assertFalse(view(R.id.result_layout).isShown());
        // With a principal but no rate, focus moves to the rate field and the keypad stays up for
        // it.
        type("100=");
        assertEquals(context.getString(R.string.alert_discount_rate), ShadowToast.getTextOfLatestToast());
        assertTrue(view(R.id.discount_edittext).isFocused());
        assertFalse(view(R.id.result_layout).isShown());
        assertTrue(view(R.id.keypad_view).isShown());
        // Calculations that fail store no history.
        assertEquals(0, DiscountHistoryTable.getInstance(context).getCount(context));
    }

    @Test
    public void lastInputsKeptAsTheSettingSays() {
        start();
        touch(R.id.principal_edittext);
        type("200");
        touch(R.id.discount_edittext);
        type("20=");
        select(R.id.discount_unit_spinner, 1);
        // With money as the unit: 200 - 20 = 180.
        assertEquals("$180.00", text(R.id.result_discount_final_amount_textview));

        // a new start shows the inputs and, as the keypad was put away, their result
        start();
        assertEquals("$200", text(R.id.principal_edittext));
        assertEquals("20", text(R.id.discount_edittext));
        assertEquals(1, ((Spinner) view(R.id.discount_unit_spinner)).getSelectedItemPosition());
        assertTrue(view(R.id.result_layout).isShown());
        assertEquals("$180.00", text(R.id.result_discount_final_amount_textview));
        // Restoring the last inputs does not add another history row.
        assertEquals(1, DiscountHistoryTable.getInstance(context).getCount(context));

        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("setting_keep_last_input_onoff", false).commit();
        start();
        // With the setting off, the fields, the unit and the result start empty and the keypad is
        // shown.
        assertEquals("", text(R.id.principal_edittext));
        assertEquals("", text(R.id.discount_edittext));
        assertEquals(0, ((Spinner) view(R.id.discount_unit_spinner)).getSelectedItemPosition());
        assertFalse(view(R.id.result_layout).isShown());
        assertTrue(view(R.id.keypad_view).isShown());
    }

    /** The history row's menu: 0 memo, 1 send to calc, 2 copy, 3 send, 4 delete, 5 delete all. */
    private void rowMenu(int row, int item) {
        ListView list = (ListView) view(R.id.history_listview);
        // The menu opens from the row's item_touch_view, not from the row itself.
        list.getChildAt(row).findViewById(R.id.item_touch_view).performClick();
        idle(100);
        pickItem(item);
        idle(500);
    }

    @Test
    public void historySavesListsAndBringsBack() {
        start();
        touch(R.id.principal_edittext);
        type("100");
        touch(R.id.discount_edittext);
        type("20=");
        touch(R.id.principal_edittext);
        // C clears the principal, so 200 replaces 100, and "=" stores a second row.
        type("C200=");
        // The same calculation again is not stored twice.
        touch(R.id.principal_edittext);
        // "=" with the inputs unchanged leaves the count at 2.
        type("=");
        assertEquals(2, DiscountHistoryTable.getInstance(context).getCount(context));

        view(R.id.history_list_btn_layout).performClick();
        idle(1000);
        assertTrue(activity.isRightDrawerOpen());
        ListView list = (ListView) view(R.id.history_listview);
        assertEquals(2, list.getChildCount());
        assertFalse(view(R.id.history_empty_textview).isShown());

        // memo on the newest row (200 at 20%)
        rowMenu(0, 0);
        AlertDialog memoDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) shadowOf(memoDialog).getView()).setText("shoes");
        memoDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(500);
        assertEquals("shoes", ((TextView) list.getChildAt(0).findViewById(R.id.memo_textview)).getText().toString());

        // copy
        rowMenu(0, 2);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text starts with the memo in brackets and holds the principal 200.00 and the
        // final 160.00 (200 less 20%).
        assertTrue(copied, copied.startsWith("[shoes]") && copied.contains("200.00") && copied.contains("160.00"));
        assertEquals(context.getString(R.string.copy_to_clipboard_success), ShadowToast.getTextOfLatestToast());

        // send the older row (100, 20%) back to the calculator
        rowMenu(1, 1);
        // Sending a row back closes the drawer and returns to the keypad with the row's inputs
        // filled in.
        assertFalse(activity.isRightDrawerOpen());
        assertEquals("$100", text(R.id.principal_edittext));
        assertEquals("20", text(R.id.discount_edittext));
        assertTrue(view(R.id.keypad_view).isShown());

        // delete one, then all after confirming
        view(R.id.history_list_btn_layout).performClick();
        idle(1000);
        // Deleting one row through the menu takes effect at once, without a confirmation.
        rowMenu(0, 4);
        assertEquals(1, DiscountHistoryTable.getInstance(context).getCount(context));
        assertEquals(1, list.getChildCount());
        // The drawer's delete button clears every row, but only after the confirmation below.
        view(R.id.delete_button).performClick();
        idle(100);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(500);
        assertEquals(0, DiscountHistoryTable.getInstance(context).getCount(context));
        // With no rows left, the empty-history text is shown.
        assertTrue(view(R.id.history_empty_textview).isShown());
    }
}
