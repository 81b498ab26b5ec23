/*
 * Robolectric tests that drive MainActivity as the unit converter the way a user would: they pick
 * a tab, press keypad keys, choose a unit in a page's spinner and read each row's value. The
 * helpers always run in the same order: start builds the activity, tab brings a page on screen,
 * page finds that page's view, press types into it, and row, shown and check read the list back.
 * The saved value and unit for each page live in the default shared preferences of the test's
 * application. valueUnitAndPageAreKeptPerPage relies on them staying in place across several start
 * calls within one test.
 */
package com.bellatia.calc.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellatia.calc.discount.settings.SettingPref;
import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.view.UnitPageView;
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

import java.text.DecimalFormatSymbols;

/**
 * The unit converter: values typed on the keypad converted on each page, the temperature and fuel
 * paths, the saved value/unit per page and the row menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class UnitTest {

    /**
     * Metres per inch, foot and mile, and kilograms per pound, from the international definitions;
     * the expected row values are computed from these rather than written out.
     */
    private static final double INCH = 0.0254, FOOT = 0.3048, MILE = 1609.344, LB = 0.45359237;
    /**
     * Litres per US and UK gallon, and pascals per pound per square inch.
     */
    private static final double GAL_US = 3.785411784, GAL_UK = 4.54609, PSI = 6894.757293168;

    private static MainActivity start() {
        // The app name is set before the activity is built, so it is already in place when setup()
        // runs the activity's creation.
        Application.appName = "unit";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work the activity posted during setup, so the pages and their saved values exist
        // before a test looks them up.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void press(Activity a, int... ids) {
        // Keys are looked up inside the keypad view only, so an id that also appears elsewhere in
        // the layout cannot be clicked by mistake.
        View keypad = a.findViewById(R.id.keypad_view);
        for (int id : ids) {
            keypad.findViewById(id).performClick();
        }
        // The looper runs once after the whole key sequence, so the rows are read only after every
        // key's update has been handled.
        ShadowLooper.idleMainLooper();
    }

    private static void tab(Activity a, String title) {
        // Assumes the first child of the tab bar is the strip that holds one TextView per tab
        // title.
        ViewGroup strip = (ViewGroup) ((ViewGroup) a.findViewById(R.id.sliding_tabs)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (((TextView) strip.getChildAt(i)).getText().toString().equals(title)) {
                strip.getChildAt(i).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Reached when no tab carries this exact title.
        throw new AssertionError("no tab " + title);
    }

    /** The page whose unit spinner lists firstUnit first. */
    private static UnitPageView page(Activity a, String firstUnit) {
        // Only pages the ViewPager currently holds as children are searched, so tests switch to a
        // page's tab before looking the page up.
        ViewGroup pager = (ViewGroup) a.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            Spinner spinner = (Spinner) pager.getChildAt(i).findViewById(R.id.unit_spinner);
            // Pages are told apart by the first entry of their unit spinner, not by their position
            // in the pager.
            if (spinner.getAdapter().getItem(0).toString().equals(firstUnit)) {
                return (UnitPageView) pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + firstUnit);
    }

    /** The row drawn for unitName ("Foot (ft)"), as the list's adapter draws it. */
    private static View row(UnitPageView page, String unitName) {
        ListView list = (ListView) page.findViewById(R.id.listview);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convert view makes the adapter build a fresh row, so the row reflects the
            // adapter's current data even when it is not on screen.
            View row = adapter.getView(i, null, list);
            TextView unit = (TextView) row.findViewById(R.id.unit_textview);
            TextView desc = (TextView) row.findViewById(R.id.unit_desc_textview);
            // Rows without a unit text view are skipped; unit and description are joined with a
            // space, so "Foot" and "(ft)" match "Foot (ft)", and an empty description still
            // matches the unit alone.
            if (unit != null && (unit.getText() + " " + desc.getText()).trim().equals(unitName)) {
                return row;
            }
        }
        throw new AssertionError("no row " + unitName);
    }

    private static String shown(UnitPageView page, String unitName) {
        // Returns the text exactly as displayed, grouping separators included, such as "100,000".
        return ((TextView) row(page, unitName).findViewById(R.id.value_textview)).getText().toString();
    }

    /** The row's value, read with the locale's separators, is expected. */
    private static void check(UnitPageView page, String unitName, double expected) {
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
        // Strips the locale's grouping separator and maps its decimal separator to '.', so in
        // English "68,038,855.5" parses as 68038855.5.
        double shown = Double.parseDouble(shown(page, unitName).replace(String.valueOf(symbols.getGroupingSeparator()), "")
                .replace(symbols.getDecimalSeparator(), '.'));
        // The tolerance is 0.01 % of the expected value plus 1e-9, so an expected 212 accepts
        // 211.9788 to 212.0212, and an expected 0 still needs a value very close to zero.
        assertEquals(unitName, expected, shown, Math.abs(expected) * 1e-4 + 1e-9);
    }

    private static void select(UnitPageView page, int position) {
        ((Spinner) page.findViewById(R.id.unit_spinner)).setSelection(position);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Keys 1, 0, 0, which type "100".
     */
    private static final int[] TYPE_100 = {R.id.calc_num_1_button, R.id.calc_num_0_button, R.id.calc_num_0_button};

    @Test
    public void typedValueConvertsOnEveryLinearPage() {
        MainActivity a = start();
        // Each page: tab, its first unit, then unit name / value of 100 of the default unit.
        Object[][] pages = {
            {"Length", "Millimetre (mm)", "Millimetre (mm)", 100000.0, "Inch (in)", 100 / INCH,
                "Foot (ft)", 100 / FOOT, "Mile (mi)", 100 / MILE, "Nautical mile (nmi)", 100 / 1852.0},
            {"Area", "Square millimetre (mm²)", "Hectare (ha)", 0.01, "Square foot (ft²)", 100 / (FOOT * FOOT),
                "Acre (ac)", 100 / 4046.8564224},
            {"Weight", "Milligram (mg)", "Pound (lb)", 100 / LB, "Ounce (oz)", 1600 / LB,
                "Short ton (US)", 100 / (2000 * LB), "Carat (ct)", 500000.0},
            {"Volume", "Millilitre (mL)", "Gallon US (gal)", 100 / GAL_US, "Gallon UK (gal)", 100 / GAL_UK,
                "Cubic foot (ft³)", 0.1 / (FOOT * FOOT * FOOT), "Fluid ounce US (fl oz)", 12800 / GAL_US},
            {"Time", "Second (s)", "Minute (min)", 6000.0, "Day (d)", 100 / 24.0, "Second (s)", 360000.0},
            {"Speed", "Metre per second (m/s)", "Kilometre per hour (km/h)", 360.0,
                "Mile per hour (mph)", 100 / 0.44704, "Knot (kn)", 100 / (1852 / 3600.0)},
            {"Pressure", "Atmosphere (atm)", "Kilopascal (kPa)", 10132.5, "Pound per square inch (psi)",
                10132500 / PSI, "Bar (bar)", 101.325},
            {"Force", "Newton (N)", "Kilogram-force (kgf)", 100 / 9.80665, "Pound-force (lbf)",
                100 / (LB * 9.80665), "Dyne (dyn)", 1e7},
            {"Energy", "Joule (J)", "Kilowatt-hour (kWh)", 100 / 3.6e6, "Kilocalorie (kcal)", 100 / 4184.0,
                "British thermal unit (BTU)", 100 / 1055.05585},
            {"Power", "Milliwatt (mW)", "Kilowatt (kW)", 0.1, "Horsepower imperial (hp)", 100 / 745.69987,
                "Decibel-milliwatt (dBm)", 50.0, "Decibel-watt (dBW)", 20.0},
            {"Angle", "Degree (°)", "Radian (rad)", Math.toRadians(100), "Gradian (grad)", 1000 / 9.0,
                "Minute of arc (′)", 6000.0},
            {"Data", "Bit (bit)", "Kilobyte (KB)", 102400.0, "Gigabyte (GB)", 100 / 1024.0, "Bit (bit)", 838860800.0},
        };
        // The expected values show each page's default unit: 100 m is 100000 mm, 100 h is 6000
        // min, 100 MB is 102400 KB, and 100 W is 50 dBm because 10·log10(100000 mW) = 50.
        for (Object[] p : pages) {
            tab(a, (String) p[0]);
            press(a, TYPE_100);
            UnitPageView page = page(a, (String) p[1]);
            // Confirms the field holds exactly the typed text before any row is read.
            assertEquals((String) p[0], "100", page.getValue());
            // Unit names and expected values alternate from index 2 onwards, so the loop steps by
            // two.
            for (int i = 2; i < p.length; i += 2) {
                check(page, (String) p[i], (Double) p[i + 1]);
            }
        }
        // Typing on one page leaves the others' values alone.
        tab(a, "Length");
        // Length was typed on first and is back on screen with 100, so later typing on other pages
        // left its value unchanged.
        assertEquals("100", page(a, "Millimetre (mm)").getValue());
        // Length is the pager's first page.
        assertEquals(0, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void temperatureOffsetsAndFuelReciprocals() {
        MainActivity a = start();
        tab(a, "Temperature");
        UnitPageView temp = page(a, "Celsius (°C)");
        press(a, TYPE_100);
        // 100 °C: 100·1.8 + 32 = 212 °F, 100 + 273.15 = 373.15 K, and 373.15·1.8 = 671.67 °R.
        check(temp, "Fahrenheit (°F)", 212);
        check(temp, "Kelvin (K)", 373.15);
        check(temp, "Rankine (°R)", 671.67);
        // The same 100 read as Fahrenheit.
        select(temp, 1);
        // Position 1 is Fahrenheit, so the same field now means 100 °F, which is (100 − 32)/1.8 ≈
        // 37.78 °C.
        check(temp, "Celsius (°C)", 100 / 1.8 - 32 / 1.8);
        check(temp, "Kelvin (K)", (100 - 32) / 1.8 + 273.15);
        // Zero is converted (no zero shortcut here): 0 °F; and -40 is the same in both scales.
        press(a, R.id.calc_clear_button, R.id.calc_num_0_button);
        check(temp, "Celsius (°C)", -32 / 1.8);
        // The digits 4 and 0 give 40, and ± negates the field's value to −40.
        press(a, R.id.calc_clear_button, R.id.calc_num_4_button, R.id.calc_num_0_button, R.id.calc_plusminus_button);
        assertEquals("-40", temp.getValue());
        check(temp, "Celsius (°C)", -40);
        // the binary noise of the conversion is rounded away as the calculator display does
        assertEquals("233.15", shown(temp, "Kelvin (K)"));

        tab(a, "Fuel");
        UnitPageView fuel = page(a, "Kilometre per litre (km/L)");
        press(a, R.id.calc_num_2_button, R.id.calc_num_0_button);
        // 20 km/L is 100/20 = 5 L/100 km; for mpg, 20 km/L times litres per gallon, divided by
        // 1.609344 km per mile.
        check(fuel, "Litre per 100 km (L/100km)", 5);
        check(fuel, "Mile per gallon US (mpg)", 20 * GAL_US / 1.609344);
        check(fuel, "Mile per gallon UK (mpg)", 20 * GAL_UK / 1.609344);
        check(fuel, "Gallon US per 100 mi (gal/100mi)", 100 / (20 * GAL_US / 1.609344));
        // 20 read as litres per 100 km.
        select(fuel, 5);
        check(fuel, "Kilometre per litre (km/L)", 5);
        check(fuel, "Mile per gallon US (mpg)", 5 * GAL_US / 1.609344);
        // Zero shows 0 in every row, not infinity.
        press(a, R.id.calc_clear_button, R.id.calc_num_0_button);
        // A zero input gives 0, not an infinite reciprocal, on both the km/L row and the
        // gallons-per-100-mi row.
        assertEquals("0", shown(fuel, "Kilometre per litre (km/L)"));
        assertEquals("0", shown(fuel, "Gallon UK per 100 mi (gal/100mi)"));
        // An empty field converts 1 of the chosen unit.
        press(a, R.id.calc_clear_button);
        assertEquals("", fuel.getValue());
        // With an empty field the page converts 1 of the chosen unit: 1 L/100 km is 100 km/L.
        check(fuel, "Kilometre per litre (km/L)", 100);
    }

    /** Decibel inputs at zero and far below, and a division by zero, on the value field. */
    @Test
    public void decibelsAndDivisionByZero() {
        MainActivity a = start();
        tab(a, "Power");
        UnitPageView power = page(a, "Milliwatt (mW)");
        // The decibel-milliwatt unit becomes the input, so the field is read as dBm.
        select(power, 5); // Decibel-milliwatt (dBm)
        // 0 dBm is 1 mW (no zero shortcut for a decibel input)
        press(a, R.id.calc_num_0_button);
        // 0 dBm is 10^0 = 1 mW, which is 0.001 W or −30 dBW.
        check(power, "Milliwatt (mW)", 1);
        check(power, "Decibel-watt (dBW)", -30);
        // -4000 dBm: the watts underflow to 0, so the decibel-watt row is minus infinity
        press(a, R.id.calc_clear_button, R.id.calc_num_4_button, R.id.calc_num_0_button, R.id.calc_num_0_button,
                R.id.calc_num_0_button, R.id.calc_plusminus_button);
        assertEquals("-4000", power.getValue());
        // −4000 dBm is 10^−400 mW, below the smallest positive double, so the watts become 0 and
        // 10·log10(0) gives negative infinity, shown as "-∞".
        assertEquals("-\u221e", shown(power, "Decibel-watt (dBW)"));
        // 5 ÷ 0 then ±: the infinite result takes no sign in the field, which keeps 5 ÷ 0
        press(a, R.id.calc_clear_button, R.id.calc_num_5_button, R.id.calc_divide_button, R.id.calc_num_0_button,
                R.id.calc_plusminus_button);
        // The ± press leaves the expression "5/0" in the field unchanged.
        assertEquals("5/0", power.getValue());
    }

    @Test
    public void valueUnitAndPageAreKeptPerPage() {
        MainActivity a = start();
        tab(a, "Weight");
        press(a, R.id.calc_num_7_button, R.id.calc_num_5_button);
        // Position 8 of the weight spinner is the pound in the default list.
        select(page(a, "Milligram (mg)"), 8); // Pound (lb)
        // Moving to Volume makes page index 3 the current page, which the second start checks.
        tab(a, "Volume");

        Context context = RuntimeEnvironment.getApplication();
        String[] values = SettingPref.getLastUnitValues(context);
        String[] units = SettingPref.getLastUnitUnits(context);
        // One saved value and one saved unit for each of the 14 pages.
        assertEquals(14, values.length);
        assertEquals(14, units.length);
        // Index 2 is the weight page (Length, Area, Weight); the untouched Length page saved an
        // empty value and its default unit code "M".
        assertEquals("75", values[2]);
        assertEquals("", values[0]);
        assertEquals("LB", units[2]);
        assertEquals("M", units[0]);

        // Opened again: the last page, and the weight page with its value and unit.
        MainActivity again = start();
        // The reopened activity returns to the page that was on screen last.
        assertEquals(3, ((ViewPager) again.findViewById(R.id.viewpager)).getCurrentItem());
        tab(again, "Weight");
        UnitPageView weight = page(again, "Milligram (mg)");
        assertEquals("75", weight.getValue());
        assertEquals(8, ((Spinner) weight.findViewById(R.id.unit_spinner)).getSelectedItemPosition());
        // 75 lb is 75 × 0.45359237 ≈ 34.019 kg.
        check(weight, "Kilogram (kg)", 75 * LB);
        assertEquals("75", shown(weight, "Pound (lb)"));
        // 150 lb: the rows show no more digits than a double holds (issue 20).
        press(again, R.id.calc_clear_button, R.id.calc_num_1_button, R.id.calc_num_5_button, R.id.calc_num_0_button);
        // 150 × 453592.37 mg = 68,038,855.5; 150 lb × 7000 grains = 1,050,000; 150 × 453.59237 g /
        // 0.2 g per carat = 340,194.2775.
        assertEquals("68,038,855.5", shown(weight, "Milligram (mg)"));
        assertEquals("1,050,000", shown(weight, "Grain (gr)"));
        assertEquals("340,194.2775", shown(weight, "Carat (ct)"));

        // A list saved before the power page existed (13 units) gets W at the power slot.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("last_unit_units", "M;M2;KG;L;C;HOUR;MS;ATM;N;J;RAD;MB;KML").commit();
        MainActivity old = start();
        tab(old, "Power");
        // In the 13-code list the code at the power page's index belongs to another page, so the
        // power page falls back to position 1; the saved Angle code still lands on the Angle page
        // at position 6.
        assertEquals(1, ((Spinner) page(old, "Milliwatt (mW)").findViewById(R.id.unit_spinner)).getSelectedItemPosition());
        tab(old, "Angle");
        assertEquals(6, ((Spinner) page(old, "Degree (°)").findViewById(R.id.unit_spinner)).getSelectedItemPosition());
    }

    /** The UK weight list adds the stone; its names come from values-en-rGB, one per unit. */
    @Test
    @Config(qualifiers = "en-rGB-w360dp-h640dp")
    public void ukWeightPageNamesEveryRow() {
        MainActivity a = start();
        tab(a, "Weight");
        UnitPageView weight = page(a, "Milligram (mg)");
        // With the stone added to the list, the pound moves to position 9.
        select(weight, 9); // Pound (lb)
        press(a, TYPE_100);
        check(weight, "Kilogram (kg)", 100 * LB);
        // 100 lb at 14 lb per stone is about 7.14 st.
        check(weight, "Stone (st)", 100 / 14.0);
        check(weight, "Ounce (oz)", 1600);
        check(weight, "Troy ounce (oz t)", 100 * LB / 0.0311034768);

        row(weight, "Pound (lb)").performLongClick();
        // Item 2 of the row menu copies every row, one per line.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // copy all
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        String[] lines = clipboard.getPrimaryClip().getItemAt(0).getText().toString().split("\n");
        // 12 lines, with the pound line at index 9 and the troy ounce line last.
        assertEquals(12, lines.length);
        assertTrue(lines[9], lines[9].endsWith(" Pound (lb)"));
        assertTrue(lines[11], lines[11].endsWith(" Troy ounce (oz t)"));
    }

    /** French outside Canada: the default weight list, each row under its own name (issue 20). */
    @Test
    @Config(qualifiers = "fr-rFR-w360dp-h640dp")
    public void frenchWeightPageNamesEveryRow() {
        MainActivity a = start();
        tab(a, "Weight");
        UnitPageView weight = page(a, "Milligram (mg)");
        // The French list keeps the default order, so the pound is at position 8 here, as in
        // English.
        select(weight, 8); // Pound (lb)
        press(a, TYPE_100);
        check(weight, "Kilogram (kg)", 100 * LB);
        // 100 lb × 7000 grains per pound is 700000 grains.
        check(weight, "Grain (gr)", 700000);
        check(weight, "Ounce (oz)", 1600);
        check(weight, "Troy ounce (oz t)", 100 * LB / 0.0311034768);
    }

    @Test
    public void rowMenuCopiesOneRowOrAll() {
        MainActivity a = start();
        press(a, TYPE_100);
        UnitPageView length = page(a, "Millimetre (mm)");

        // A plain click on a row opens the same menu as a long click, with the page's tab name as
        // its title.
        row(length, "Millimetre (mm)").performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("Length", shadowOf(dialog).getTitle().toString());
        // Item 1 copies only the clicked row: its shown value, a space, then its name.
        shadowOf(dialog).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("100,000 Millimetre (mm)", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The copy is confirmed with a toast.
        assertEquals(a.getString(R.string.copy_to_clipboard_success), ShadowToast.getTextOfLatestToast());

        row(length, "Foot (ft)").performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        ShadowLooper.idleMainLooper();
        String all = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        String[] lines = all.split("\n");
        // Copy all writes 10 lines for the length page, in row order, so the metre is at index 3
        // and the foot at index 6.
        assertEquals(10, lines.length);
        assertEquals("100,000 Millimetre (mm)", lines[0]);
        assertEquals("100 Metre (m)", lines[3]);
        // 100 m / 0.3048 is 328.0839895…, so only the leading digits are compared.
        assertTrue(lines[6], lines[6].startsWith("328.08398950") && lines[6].endsWith(" Foot (ft)"));
    }
}
