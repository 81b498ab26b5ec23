package com.bellatia.calc.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellatia.calc.discount.db.FuelHistoryTable;
import com.bellatia.calc.discount.db.TipHistoryTable;
import com.bellatia.calc.discount.db.VatHistoryTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/**
 * The tip, VAT and fuel calculators (issue 11), typed on their keypads as a user would, with the
 * rules their results rest on and their history drawers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TipVatFuelTest extends UserSteps {

    /**
     * Captured when the test object is built, so tearDown can restore it after a test such as
     * vatUnitAndRoundingInWon sets Korea.
     */
    private final Locale locale = Locale.getDefault();
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // process-wide singletons that outlive each test's application
        TipHistoryTable.getInstance(context).deleteAll(context);
        VatHistoryTable.getInstance(context).deleteAll(context);
        FuelHistoryTable.getInstance(context).deleteAll(context);
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    /** Lets time pass as frames do: a drawer slides only in DrawerLayout.computeScroll. */
    private void frames() {
        // 40 steps of 20 ms give 800 ms of simulated frames.
        for (int i = 0; i < 40; i++) {
            idle(20);
            view(R.id.drawer_layout).computeScroll();
        }
    }

    private void assertToast(int resId) {
        assertEquals(context.getString(resId), ShadowToast.getTextOfLatestToast());
        // Cleared so the next check cannot match a toast left over from an earlier step.
        ShadowToast.reset();
    }

    /** Opens the history drawer; its list. */
    private ListView openHistory() {
        click(R.id.history_list_btn_layout);
        frames();
        assertTrue(activity.isRightDrawerOpen());
        return (ListView) view(R.id.history_listview);
    }

    /** The texts the n-th history row shows, one a line. */
    private String rowText(int row) {
        // The drawer is opened, read and closed again, so each call leaves the content showing.
        StringBuilder sb = new StringBuilder();
        // Row 0 holds the latest calculation in the tests below; the index counts the list's
        // laid-out children.
        collect(openHistory().getChildAt(row), sb);
        activity.showContent();
        frames();
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // Hidden text views are left out, but their children are still walked.
        if (v instanceof TextView && v.isShown()) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** Opens the history drawer and picks a menu option of its n-th row. */
    private void historyOption(int row, int option) {
        // performClick returns true only when a click listener is set, so this also checks that
        // the row reacts.
        assertTrue(openHistory().getChildAt(row).findViewById(R.id.item_touch_view).performClick());
        idle(500);
        // In these tests option 1 sends the row back to the calculator and option 4 deletes it.
        pickItem(option);
        frames();
    }

    /** Deletes all rows through the drawer's delete button and its confirm dialog. */
    private void deleteAllHistory() {
        click(R.id.history_list_btn_layout);
        frames();
        click(R.id.delete_button);
        clickButton(AlertDialog.BUTTON_POSITIVE);
        idle(500);
        assertTrue(view(R.id.history_empty_textview).isShown());
        // When the list is empty, the delete button is gone rather than disabled.
        assertEquals(View.GONE, view(R.id.delete_button).getVisibility());
    }

    // ---- tip ----

    @Test
    public void tipSplitPerPersonRounded() {
        start("tip", 2000);
        touch(R.id.bill_amount_edittext);
        type("84.9");
        touch(R.id.tip_percent_edittext);
        // C clears the preset percentage before 18 is typed.
        type("C18");
        touch(R.id.num_people_edittext);
        type("C4=");
        // 18% of 84.90 is 15.282; per person 21.225 + 3.8205 = 25.0455, each rounded half up
        assertTrue(view(R.id.result_layout).isShown());
        assertEquals("$84.90", text(R.id.result_tip_basis_textview));
        assertEquals("$15.28", text(R.id.result_tip_amount_textview));
        // The rounded tip is added: 84.90 + 15.28 = 100.18.
        assertEquals("$100.18", text(R.id.result_total_to_pay_textview));
        assertEquals("$21.23", text(R.id.result_bill_per_person_textview));
        assertEquals("$3.82", text(R.id.result_tip_per_person_textview));
        assertEquals("$25.05", text(R.id.result_total_per_person_textview));
        // Only the = press stores a row.
        assertEquals(1, TipHistoryTable.getInstance(context).getCount(context));
    }

    @Test
    public void tipEmptyFieldsTaxAndButtons() {
        start("tip", 2000);
        // no bill: a toast, the bill field focused, nothing shown or stored
        type("=");
        assertToast(R.string.alert_tip_bill_amount);
        assertTrue(view(R.id.bill_amount_edittext).isFocused());
        // An empty result field shows that nothing was calculated.
        assertEquals("", text(R.id.result_tip_amount_textview));

        // the sales tax inside the bill is left out of the tip basis
        type("110");
        touch(R.id.sales_tax_edittext);
        type("10");
        touch(R.id.num_people_edittext);
        type("C3=");
        // 110 / 1.10 = 100.00 is the basis. With the default 15% the total is 110 + 15 = 125, and
        // 125 / 3 = 41.666... rounds to 41.67.
        assertEquals("$100.00", text(R.id.result_tip_basis_textview));
        assertEquals("$15.00", text(R.id.result_tip_amount_textview));
        assertEquals("$125.00", text(R.id.result_total_to_pay_textview));
        assertEquals("$41.67", text(R.id.result_total_per_person_textview));

        // the + button raises the tip a point and recalculates
        click(R.id.tip_percent_up_imageview);
        // The default 15% goes up to 16%; 16% of the 100.00 basis is 16.00.
        assertEquals("16%", text(R.id.tip_percent_edittext));
        assertEquals("$16.00", text(R.id.result_tip_amount_textview));

        // people down to 0: a toast and the people field focused
        click(R.id.num_people_down_imageview);
        click(R.id.num_people_down_imageview);
        click(R.id.num_people_down_imageview);
        assertEquals("0", text(R.id.num_people_edittext));
        assertToast(R.string.alert_tip_num_people);
        assertTrue(view(R.id.num_people_edittext).isFocused());
        // below 0 likewise, no negative shares
        click(R.id.num_people_down_imageview);
        assertEquals("-1", text(R.id.num_people_edittext));
        assertToast(R.string.alert_tip_num_people);
        // $126.00 is the whole 110 + 16 total.
        assertEquals("$126.00", text(R.id.result_total_per_person_textview));
        // up/down presses store nothing
        assertEquals(1, TipHistoryTable.getInstance(context).getCount(context));
    }

    @Test
    public void tipHistorySentBackAndDeleted() {
        start("tip", 2000);
        // 50 with the defaults of 15% and one person.
        type("50=");
        touch(R.id.bill_amount_edittext);
        type("C80=");
        // The same calculation again; the count below shows it is not stored twice.
        type("=");
        // the same calculation is stored once
        assertEquals(2, TipHistoryTable.getInstance(context).getCount(context));
        String shown = rowText(0);
        assertTrue(shown, shown.contains(context.getString(R.string.tip_bill_amount) + ": 80.00\n"));
        // 80 plus 15% is 92.00.
        assertTrue(shown, shown.contains(context.getString(R.string.tip_total_to_pay) + "\n92.00\n"));

        // the older row (50, 15%, 1) sent back: the fields and the keypad return
        historyOption(1, 1);
        assertFalse(activity.isRightDrawerOpen());
        assertTrue(view(R.id.keypad_view).isShown());
        assertEquals("$50", text(R.id.bill_amount_edittext));
        assertEquals("15%", text(R.id.tip_percent_edittext));
        assertEquals("1", text(R.id.num_people_edittext));
        type("=");
        // 50 + 7.50 from the restored 15%.
        assertEquals("$57.50", text(R.id.result_total_to_pay_textview));

        // one row deleted, then all
        historyOption(0, 4);
        assertEquals(1, TipHistoryTable.getInstance(context).getCount(context));
        deleteAllHistory();
        assertEquals(0, TipHistoryTable.getInstance(context).getCount(context));
    }

    // ---- vat ----

    @Test
    public void vatAddedAndIncluded() {
        start("vat", 2000);
        // no rate known for the US: typed
        touch(R.id.vat_rate_edittext);
        type("C20");
        // VAT added to a net amount
        touch(R.id.vat_net_amount_edittext);
        type("100");
        // 100 net at 20% gives 120 gross and 20 VAT; whole amounts show no decimals.
        assertEquals("$120", text(R.id.vat_gross_amount_edittext));
        assertEquals("$20", text(R.id.vat_vat_amount_edittext));
        // VAT included in a gross amount: 59.99 / 1.2 = 49.991..., the VAT the rest
        touch(R.id.vat_gross_amount_edittext);
        type("C59.99=");
        // The VAT is the rest of the gross: 59.99 - 49.99 = 10.
        assertEquals("$49.99", text(R.id.vat_net_amount_edittext));
        assertEquals("$10", text(R.id.vat_vat_amount_edittext));
        // from the VAT amount
        touch(R.id.vat_vat_amount_edittext);
        type("C21");
        // The VAT amount drives the others: 21 / 0.20 = 105 net, and 105 + 21 = 126 gross.
        assertEquals("$105", text(R.id.vat_net_amount_edittext));
        assertEquals("$126", text(R.id.vat_gross_amount_edittext));
        // Only the = at the gross step stored a row; typing alone stores nothing.
        assertEquals(1, VatHistoryTable.getInstance(context).getCount(context));

        // a zero rate changes nothing
        touch(R.id.vat_rate_edittext);
        type("C0");
        touch(R.id.vat_gross_amount_edittext);
        type("C200");
        assertEquals("$105", text(R.id.vat_net_amount_edittext));
    }

    @Test
    public void vatUnitAndRoundingInWon() {
        // tearDown puts the default locale back.
        Locale.setDefault(Locale.KOREA);
        start("vat", 2000);
        // Korea: 10% known, whole won, the unit and rounding choices shown
        assertEquals("10%", text(R.id.vat_rate_edittext));
        assertTrue(view(R.id.vat_unit_spinner).isShown());
        touch(R.id.vat_gross_amount_edittext);
        type("12380");
        // 12380 / 1.1 = 11254.5... gives 11255 and VAT 1125
        assertEquals("11,255\uc6d0", text(R.id.vat_net_amount_edittext));
        assertEquals("1,125\uc6d0", text(R.id.vat_vat_amount_edittext));
        // VAT in tens of won: cut, then rounded; the net takes the rest
        select(R.id.vat_unit_spinner, 1);
        // The VAT of 1125 is cut to tens, giving 1120; the net is 12380 - 1120 = 11260.
        assertEquals("1,120\uc6d0", text(R.id.vat_vat_amount_edittext));
        assertEquals("11,260\uc6d0", text(R.id.vat_net_amount_edittext));
        select(R.id.vat_round_spinner, 1);
        // Rounding instead of cutting takes 1125 to 1130; the net becomes 12380 - 1130 = 11250.
        assertEquals("1,130\uc6d0", text(R.id.vat_vat_amount_edittext));
        assertEquals("11,250\uc6d0", text(R.id.vat_net_amount_edittext));
        type("=");
        String shown = rowText(0);
        // The history row shows the VAT without the currency sign.
        assertTrue(shown, shown.contains(context.getString(R.string.vat_vat_amount) + ": 1,130\n"));

        // the choices come back with a history row
        select(R.id.vat_unit_spinner, 0);
        select(R.id.vat_round_spinner, 0);
        touch(R.id.vat_gross_amount_edittext);
        type("C5000");
        // The unsaved 5000 is replaced, and both spinners go back to position 1 from the row.
        historyOption(0, 1);
        assertEquals(1, ((Spinner) view(R.id.vat_unit_spinner)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) view(R.id.vat_round_spinner)).getSelectedItemPosition());
        assertEquals("12,380\uc6d0", text(R.id.vat_gross_amount_edittext));
        assertEquals("1,130\uc6d0", text(R.id.vat_vat_amount_edittext));
        deleteAllHistory();
    }

    // ---- fuel ----

    @Test
    public void fuelEconomyForEachUnitAndHistory() {
        start("fuel", 2000);
        touch(R.id.fuel_amount_edittext);
        type("40");
        touch(R.id.fuel_distance_edittext);
        type("520=");
        // 520 km / 40 l = 13.00 km/l.
        assertEquals("13.00", text(R.id.result1_value_textview));
        assertEquals("\u339e/\u2113", text(R.id.result1_unit_textview));
        assertEquals(1, FuelHistoryTable.getInstance(context).getCount(context));

        // l/100km: the inputs stay in litres and km
        select(R.id.fuel_unit_spinner, 1);
        // 40 × 100 / 520 = 7.69 l/100km.
        assertEquals("7.69", text(R.id.result1_value_textview));
        // mpg: 40 l is 10.5669 gal, 520 km is 323.113 mi
        select(R.id.fuel_unit_spinner, 2);
        assertEquals("10.5669 gal", text(R.id.fuel_amount_edittext));
        assertEquals("323.113 mi", text(R.id.fuel_distance_edittext));
        // 323.113 / 10.5669 = 30.58 mpg.
        assertEquals("30.58", text(R.id.result1_value_textview));
        // gal/100mi
        select(R.id.fuel_unit_spinner, 3);
        // 100 / 30.58 = 3.27 gal/100mi.
        assertEquals("3.27", text(R.id.result1_value_textview));

        // the row (km/l, 40, 520) sent back after other input: unit, fields and result return
        click(R.id.keypad_back_imageview);
        touch(R.id.fuel_amount_edittext);
        // This unsaved 10 l is what the history row must overwrite.
        type("C10");
        String shown = rowText(0);
        assertTrue(shown, shown.contains(context.getString(R.string.fuel_economy) + "\n13.00\u339e/\u2113\n"));
        historyOption(0, 1);
        assertEquals(0, ((Spinner) view(R.id.fuel_unit_spinner)).getSelectedItemPosition());
        assertEquals("40 \u2113", text(R.id.fuel_amount_edittext));
        assertEquals("520 \u339e", text(R.id.fuel_distance_edittext));
        type("=");
        assertEquals("13.00", text(R.id.result1_value_textview));
        // a later switch converts from the restored unit
        select(R.id.fuel_unit_spinner, 2);
        // The conversion starts from the restored km/l fields: 40 l gives 10.5669 gal again.
        assertEquals("10.5669 gal", text(R.id.fuel_amount_edittext));
        // One row remains because the = after the restore repeated the stored calculation.
        historyOption(0, 4);
        assertEquals(0, FuelHistoryTable.getInstance(context).getCount(context));
    }

    @Test
    public void fuelUsedCostDistanceAndEmptyFields() {
        start("fuel", 2000);
        select(R.id.fuel_unit_spinner, 1);
        // Unit 1 is l/100km, and calculation type 1 is fuel used.
        select(R.id.calc_type_spinner, 1);
        // fuel used: 250 km at 6.5 l/100km, 16.25 l at 1.69 a litre (27.4625)
        touch(R.id.fuel_amount_edittext);
        type("250");
        touch(R.id.fuel_distance_edittext);
        type("6.5");
        touch(R.id.fuel_price_edittext);
        type("1.69=");
        assertEquals("16.25", text(R.id.result1_value_textview));
        assertEquals("27.46", text(R.id.result2_value_textview));
        assertTrue(view(R.id.result2_layout).isShown());
        // the price cleared: no cost row
        click(R.id.keypad_back_imageview);
        touch(R.id.fuel_price_edittext);
        type("C=");
        assertEquals("16.25", text(R.id.result1_value_textview));
        assertFalse(view(R.id.result2_layout).isShown());

        // distance: 40 l at 6.5 l/100km
        select(R.id.calc_type_spinner, 2);
        click(R.id.keypad_back_imageview);
        touch(R.id.fuel_amount_edittext);
        type("C40=");
        // 40 / 6.5 × 100 = 615.38 km.
        assertEquals("615.38", text(R.id.result1_value_textview));
        assertFalse(view(R.id.result2_layout).isShown());

        // an empty economy: a toast, that field focused, the keypad back
        touch(R.id.fuel_distance_edittext);
        type("C=");
        assertToast(R.string.alert_fuel_economy);
        assertTrue(view(R.id.fuel_distance_edittext).isFocused());
        assertTrue(view(R.id.keypad_view).isShown());
        // Three rows: fuel used with a price, fuel used without one, and the distance; the failed
        // = stores nothing.
        assertEquals(3, FuelHistoryTable.getInstance(context).getCount(context));
    }
}
