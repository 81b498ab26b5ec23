/*
 * Reads and writes calculator settings and last-used screen inputs in the app's default
 * SharedPreferences through static methods. Every method takes a Context; when it is null, writers
 * return without storing anything and readers return a built-in default. Each writer opens an
 * editor, puts one or more keys and calls commit(), which writes synchronously before returning.
 * The multi-field input writers skip null arguments so a caller can update only some fields, and
 * they store numeric text with the locale decimal separator replaced by a dot. Enum choices are
 * stored by name() and lists as single strings split on ";" when read back.
 */
package com.bellatia.calc.discount.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.unit.AngleUnit;
import com.bellatia.calc.discount.unit.AreaUnit;
import com.bellatia.calc.discount.unit.DataUnit;
import com.bellatia.calc.discount.unit.EnergyUnit;
import com.bellatia.calc.discount.unit.ForceUnit;
import com.bellatia.calc.discount.unit.FuelUnit;
import com.bellatia.calc.discount.unit.LengthUnit;
import com.bellatia.calc.discount.unit.PowerUnit;
import com.bellatia.calc.discount.unit.PressureUnit;
import com.bellatia.calc.discount.unit.SpeedUnit;
import com.bellatia.calc.discount.unit.TemperatureUnit;
import com.bellatia.calc.discount.unit.TimeUnit;
import com.bellatia.calc.discount.unit.VolumeUnit;
import com.bellatia.calc.discount.unit.WeightUnit;
import com.bellatia.calc.discount.util.NumberFormatter;
import com.bellatia.calc.discount.ui.dday.DiscountMode;
import com.bellatia.calc.discount.ui.dday.FuelCalcType;
import com.bellatia.calc.discount.ui.dday.DepositCalcMode;
import com.bellatia.calc.discount.ui.dday.CompoundPeriod;
import com.bellatia.calc.discount.ui.dday.SavingsType;
import com.bellatia.calc.discount.ui.dday.LoanType;
import com.bellatia.calc.discount.ui.dday.VatRoundingMode;
import com.bellatia.calc.discount.ui.dday.UnitChoice;
import com.bellatia.libjee.utils.CalendarDate;
import com.bellatia.libjee.utils.LocaleUtils;
import com.bellatia.libjee.utils.StrUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;

/**
 * Holds no instance state: every member is static and reads or writes shared keys in the default
 * preference file, so two methods using the same key string see each other's values.
 */
public final class SettingPref {

    /**
     * Tag passed to DebugLog by the methods here that log what they store.
     */
    private static final String LIB_TAG = "SettingPref";

    /**
     * Returns 0 both for a null context and when "run_count" has never been written, so callers
     * cannot tell those two cases apart.
     */
    public static int getRunCount(Context context) {
        if (context == null)
            return 0;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getInt("run_count", 0);
    }

    // Number of calculations stored in history; the review and share popups wait for it.
    public static int getUseCount(Context context) {
        if (context == null)
            return 0;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getInt("use_count", 0);
    }

    /**
     * Reads the current "use_count" (0 if absent), adds one and commits, so a stored 5 becomes 6
     * and a first call stores 1.
     */
    public static void increaseUseCount(Context context) {
        if (context == null)
            return;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("use_count", pref.getInt("use_count", 0) + 1);
        editor.commit();
    }

    /**
     * Stores the code entered on the info screen. It grants nothing: premium is the "apple" flag
     * only.
     */
    public static void setPromoCode(Context context, String code) {
        if (context == null)
            return;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("promo_code", code);
        editor.commit();
    }

    /**
     * Any non-empty stored code counts, whatever its content; a missing key reads as "" and gives
     * false.
     */
    public static boolean hasPromoCode(Context context) {
        if (context == null)
            return false;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString("promo_code", "").length() != 0;
    }

    /**
     * Subtracts the stored "install_time" in milliseconds from the current time and truncates to
     * whole days by integer division. For example, a difference of 90,000,000 ms is 90,000 s,
     * which gives 1 day. With no stored install time the base is 0, so the count runs from the
     * epoch.
     */
    public static int getDaysSinceInstall(Context context) {
        if (context == null)
            return 0;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        long installTime = pref.getLong("install_time", 0);
        long now = System.currentTimeMillis();
        long diffSec = (now - installTime) / 1000;
        return (int) (diffSec / 60 / 60 / 24);
    }

    /**
     * The default is false when the context is null or the "is_calc_keypad_page_xp" key is absent.
     */
    public static boolean isCalcKeypadPage(Context context) {
        if (context == null)
            return false;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean("is_calc_keypad_page_xp", false);
    }

    public static void setBgColor(Context context, int bgColor) {
        if (context == null)
            return;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("bg_color", bgColor);
        editor.commit();
    }

    /**
     * The null-context branch and the missing-key default use the same colour value, so both paths
     * agree with what getBgColor returns before setBgColor is ever called.
     */
    public static int getBgColor(Context context) {
        if (context == null)
            return -13195323;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getInt("bg_color", -13195323);
    }

    public static void setLastFormula(Context context, String lastFormula) {
        if (context == null)
            return;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("last_formula", lastFormula);
        editor.commit();
    }

    public static void setLastInfo(Context context, String lastInfo) {
        if (context == null)
            return;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("last_info", lastInfo);
        editor.commit();
    }

    public static String getLastInfo(Context context) {
        if (context == null)
            return "";

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString("last_info", "");
    }

    /**
     * Stores the value with toPlainString so it is written without exponent notation, and
     * getMemoryValue can rebuild it with new BigDecimal. The bigDecimal argument must not be null,
     * since toPlainString is called on it.
     */
    public static void setMemoryValue(Context context, BigDecimal bigDecimal) {
        if (context == null)
            return;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("memory_value", bigDecimal.toPlainString());
        editor.commit();
    }

    /**
     * Parses the stored text with the BigDecimal string constructor, falling back to "0" when the
     * key is missing. Stored text that is not a decimal number would make the constructor throw
     * NumberFormatException.
     */
    public static BigDecimal getMemoryValue(Context context) {
        if (context == null)
            return new BigDecimal(0);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return new BigDecimal(pref.getString("memory_value", "0"));
    }

    public static void setDegRadSwitch(Context context, String value) {
        if (context == null)
            return;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("deg_rad_switch", value);
        editor.commit();
    }

    /**
     * Returns "Deg" when the context is null or no value has been stored.
     */
    public static String getDegRadSwitch(Context context) {
        if (context == null)
            return "Deg";

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString("deg_rad_switch", "Deg");
    }

    /**
     * Logs the four inputs, then writes only the non-null ones, so passing null keeps the earlier
     * stored value for that field. The amounts have every occurrence of the locale decimal
     * separator replaced by ".". With a comma separator, "1,5" is stored as "1.5".
     */
    public static void setLastExchangeInputs(Context context, String fromCode, String fromAmount, String toCode, String toAmount) {
        if (context == null)
            return;

        DebugLog.logInfo(LIB_TAG, "setLastExchangeInputs: " + fromCode + ", " + fromAmount + ", " + toCode + ", " + toAmount);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        if (fromCode != null)
            editor.putString("last_exchange_from_code", fromCode);
        if (fromAmount != null)
            editor.putString("last_exchange_from_amount", fromAmount.replace(NumberFormatter.getDecimalSeparator(), "."));
        if (toCode != null)
            editor.putString("last_exchange_to_code", toCode);
        if (toAmount != null)
            editor.putString("last_exchange_to_amount", toAmount.replace(NumberFormatter.getDecimalSeparator(), "."));
        editor.commit();
    }

    /**
     * Appends the code to the stored list, adding ";" only when the list is already non-empty.
     * Starting from "" and adding "USD" then "EUR" stores "USD;EUR". Duplicates are not checked,
     * so adding the same code twice stores it twice.
     */
    public static void addFavoriteCurrency(Context context, String code) {
        if (context == null)
            return;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String existing = pref.getString("favorite_currency_string_list", "");
        StringBuilder s = new StringBuilder(existing);
        if (existing.length() > 0)
            s.append(";");
        s.append(code);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("favorite_currency_string_list", s.toString());
        editor.commit();
    }

    /**
     * Splits the stored string on ";" into a new list. A null context or an empty stored string
     * gives an empty list. A code that itself contained ";" would come back as separate entries.
     */
    public static ArrayList getFavoriteCurrencies(Context context) {
        ArrayList<String> codes = new ArrayList<String>();
        if (context == null)
            return codes;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String s = pref.getString("favorite_currency_string_list", "");
        if (s.length() > 0) {
            String[] arr = s.split(";");
            for (int i = 0; i < arr.length; i++) {
                codes.add(arr[i]);
            }
        }
        return codes;
    }

    /**
     * Records whether the interest screen's keypad was hidden.
     */
    public static void setLastInterestKeypadState(Context context, boolean keypadHidden) {
        if (context == null)
            return;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("last_interest_keypad_state", keypadHidden);
        editor.commit();
    }

    /**
     * Stores only the non-null arguments, so omitted fields keep their previous values. Text
     * amounts, period and rates are saved with the locale separator turned into ".". The two
     * Boolean options are saved as the strings "1" or "0" rather than as booleans. The three enum
     * choices are saved by name().
     */
    public static void setLastInterestInputs(Context context, SavingsType savingsType, CompoundPeriod interestType, DepositCalcMode calcMode,
                                             String amount, String period, String interestRate, String taxRate, Boolean ignoreFirstMonth,
                                             String initialDeposit, Boolean isInitDepositShow, String monthlyDeposit) {
        if (context == null)
            return;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        if (savingsType != null)
            editor.putString("last_interest_savings_type", savingsType.name());
        if (interestType != null)
            editor.putString("last_interest_interest_type", interestType.name());
        if (calcMode != null)
            editor.putString("last_interest_calc_type", calcMode.name());
        if (amount != null)
            editor.putString("last_interest_amount", amount.replace(NumberFormatter.getDecimalSeparator(), "."));
        if (period != null)
            editor.putString("last_interest_period", period.replace(NumberFormatter.getDecimalSeparator(), "."));
        if (interestRate != null)
            editor.putString("last_interest_rate", interestRate.replace(NumberFormatter.getDecimalSeparator(), "."));
        if (taxRate != null)
            editor.putString("last_interest_tax_rate", taxRate.replace(NumberFormatter.getDecimalSeparator(), "."));
        if (ignoreFirstMonth != null)
            editor.putString("last_interest_ignore_first_month", ignoreFirstMonth.booleanValue() ? "1" : "0");
        // The initial deposit goes under the key "last_interest_amount2", not a key named for
        // deposits.
        if (initialDeposit != null)
            editor.putString("last_interest_amount2", initialDeposit.replace(NumberFormatter.getDecimalSeparator(), "."));
        if (isInitDepositShow != null)
            editor.putString("last_interest_initial_option_show", isInitDepositShow.booleanValue() ? "1" : "0");
        if (monthlyDeposit != null)
            editor.putString("last_interest_monthly_deposit", monthlyDeposit.replace(NumberFormatter.getDecimalSeparator(), "."));
        editor.commit();
    }

    /**
     * Overwrites the stored id unconditionally, since an int argument cannot be null.
     */
    public static void setLastDdayId(Context context, int ddayId) {
        if (context == null)
            return;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("last_dday_id", ddayId);
        editor.commit();
    }

    /**
     * Records whether the discount screen's keypad was hidden.
     */
    public static void setLastDiscountKeypadState(Context context, boolean keypadHidden) {
        if (context == null)
            return;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("last_discount_keypad_state", keypadHidden);
        editor.commit();
    }

    /**
     * Numeric fields get the decimal-separator normalisation. The unit and unitExtra strings are
     * stored exactly as given. A null argument leaves that field's stored value unchanged.
     */
    public static void setLastDiscountInputs(Context context, DiscountMode mode, String principal, String taxRate,
        String rate, String unit, String rateExtra, String unitExtra, String minusAmount, String finalAmount) {

        if (context == null)
            return;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        if (mode != null)
            editor.putString("last_discount_calc_type", mode.name());
        if (principal != null)
            editor.putString("last_discount_principal", principal.replace(NumberFormatter.getDecimalSeparator(), "."));
        if (taxRate != null)
            editor.putString("last_discount_tax_rate", taxRate.replace(NumberFormatter.getDecimalSeparator(), "."));
        if (rate != null)
            editor.putString("last_discount_rate", rate.replace(NumberFormatter.getDecimalSeparator(), "."));
        if (unit != null)
            editor.putString("last_discount_unit", unit);
        if (rateExtra != null)
            editor.putString("last_discount_rate_extra", rateExtra.replace(NumberFormatter.getDecimalSeparator(), "."));
        if (unitExtra != null)
            editor.putString("last_discount_unit_extra", unitExtra);
        if (minusAmount != null)
            editor.putString("last_discount_minus_amount", minusAmount.replace(NumberFormatter.getDecimalSeparator(), "."));
        if (finalAmount != null)
            editor.putString("last_discount_final_amount", finalAmount.replace(NumberFormatter.getDecimalSeparator(), "."));
        editor.commit();
    }

    /**
     * Records whether the loan screen's keypad was hidden.
     */
    public static void setLastLoanKeypadState(Context context, boolean keypadHidden) {
        if (context == null)
            return;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("last_loan_keypad_state", keypadHidden);
        editor.commit();
    }

    /**
     * Stores the repayment type by name() and the four numeric texts with "." as the decimal
     * separator, skipping any null argument.
     */
    public static void setLastLoanInputs(Context context, LoanType loanType, String gracePeriod,
                                         String principal, String period, String interestRate) {
        if (context == null)
            return;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        if (loanType != null)
            editor.putString("last_loan_repay_type", loanType.name());
        if (gracePeriod != null)
            editor.putString("last_loan_grace_period", gracePeriod.replace(NumberFormatter.getDecimalSeparator(), "."));
        if (principal != null)
            editor.putString("last_loan_principal", principal.replace(NumberFormatter.getDecimalSeparator(), "."));
        if (period != null)
            editor.putString("last_loan_period", period.replace(NumberFormatter.getDecimalSeparator(), "."));
        if (interestRate != null)
            editor.putString("last_loan_int_rate", interestRate.replace(NumberFormatter.getDecimalSeparator(), "."));

        editor.commit();
    }

    /**
     * Returns 0 when the context is null or nothing has been stored.
     */
    public static int getLastUnitSelectPos(Context context) {
        if (context == null)
            return 0;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getInt("last_unit_select_pos", 0);
    }

    /**
     * Writes nothing when the array is null, although commit() still runs.
     */
    public static void setLastUnitValues(Context context, String[] unitValues) {
        if (context == null)
            return;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        if (unitValues != null)
            editor.putString("last_unit_values", StrUtils.join(unitValues, "x"));
        editor.commit();
    }

    /**
     * The default is fourteen empty strings, one per unit category. A stored string is split on
     * ";", and any entry that is exactly "x" is turned back into "". The length of the result then
     * follows the stored data rather than the fourteen-entry default.
     */
    public static String[] getLastUnitValues(Context context) {
        String[] arr = new String[] {"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        if (context == null)
            return arr;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String vals = pref.getString("last_unit_values", "");
        if (vals.length() > 0) {
            arr = vals.split(";");
            // empty string should be changed back.
            for (int i = 0; i < arr.length; ++i) {
                if (arr[i].equals("x"))
                    arr[i] = "";
            }
        }
        return arr;
    }

    public static void setLastUnitUnits(Context context, String[] unitUnits) {
        if (context == null)
            return;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        // A null array leaves the stored value unchanged. The entries are joined by StrUtils with
        // ";", the separator getLastUnitUnits splits on.
        if (unitUnits != null)
            editor.putString("last_unit_units", StrUtils.join(unitUnits, ""));
        editor.commit();
    }

    /**
     * The default array holds fourteen unit names in a fixed category order: length, area, weight,
     * volume, temperature, time, speed, pressure, force, energy, power, angle, data and fuel.
     * Index 10 is the power slot.
     */
    public static String[] getLastUnitUnits(Context context) {
        String[] arr = new String[] { LengthUnit.M.name(), AreaUnit.M2.name(), WeightUnit.KG.name(), VolumeUnit.L.name(),
            TemperatureUnit.C.name(), TimeUnit.HOUR.name(), SpeedUnit.MS.name(), PressureUnit.ATM.name(),
            ForceUnit.N.name(), EnergyUnit.J.name(), PowerUnit.W.name(), AngleUnit.DEG.name(),
            DataUnit.MB.name(), FuelUnit.KML.name() };
        if (context == null)
            return arr;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String units = pref.getString("last_unit_units", "");
        if (units.length() > 0) {
            arr = units.split(";");
            // An older 13-entry list lacks the power unit at index 10.
            if (arr.length == 13) {
                String[] newArr = new String[14];
                // Copies the old entries with i while j walks the new array, and skips i forward
                // only for copied slots. Old entries 0 to 9 land at 0 to 9, W fills slot 10, and
                // old entries 10 to 12 move to 11 to 13.
                for (int i = 0, j = 0; j < newArr.length; ) {
                    if (j == 10) {
                        newArr[j] = PowerUnit.W.name();
                        ++j;
                    } else {
                        newArr[j] = arr[i];
                        ++i;
                        ++j;
                    }
                }
                arr = newArr;
            }
        }
        return arr;
    }

    /**
     * Records whether the health screen's keypad was hidden.
     */
    public static void setLastHealthKeypadState(Context context, boolean keypadHidden) {
        if (context == null)
            return;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("last_health_keypad_state", keypadHidden);
        editor.commit();
    }

    /**
     * The measurement texts and age are saved with "." as the decimal separator. The gender and
     * unit strings are saved as given. A null argument keeps that field's earlier value.
     */
    public static void setLastHealthInputs(Context context, String age, String gender, String heightCm, String heightUnit,
                                           String weightKg, String weightUnit, String waistCm, String waistUnit, String neckCm, String neckUnit,
                                           String hipCm, String hipUnit) {
        if (context == null)
            return;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        if (age != null)
            editor.putString("last_health_age", age.replace(NumberFormatter.getDecimalSeparator(), "."));
        if (gender != null)
            editor.putString("last_health_gender", gender);
        if (heightCm != null)
            editor.putString("last_health_height_cm", heightCm.replace(NumberFormatter.getDecimalSeparator(), "."));
        if (heightUnit != null)
            editor.putString("last_health_height_unit", heightUnit);
        if (weightKg != null)
            editor.putString("last_health_weight_kg", weightKg.replace(NumberFormatter.getDecimalSeparator(), "."));
        if (weightUnit != null)
            editor.putString("last_health_weight_unit", weightUnit);
        if (waistCm != null)
            editor.putString("last_health_waist_cm", waistCm.replace(NumberFormatter.getDecimalSeparator(), "."));
        if (waistUnit != null)
            editor.putString("last_health_waist_unit", waistUnit);
        if (neckCm != null)
            editor.putString("last_health_neck_cm", neckCm.replace(NumberFormatter.getDecimalSeparator(), "."));
        if (neckUnit != null)
            editor.putString("last_health_neck_unit", neckUnit);
        if (hipCm != null)
            editor.putString("last_health_hip_cm", hipCm.replace(NumberFormatter.getDecimalSeparator(), "."));
        if (hipUnit != null)
            editor.putString("last_health_hip_unit", hipUnit);
        editor.commit();
    }

    /**
     * Records whether the tip screen's keypad was hidden.
     */
    public static void setLastTipKeypadState(Context context, boolean keypadHidden) {
        if (context == null)
            return;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("last_tip_keypad_state", keypadHidden);
        editor.commit();
    }

    /**
     * All four tip fields, including the people count, get the separator normalisation, and a null
     * argument is skipped.
     */
    public static void setLastTipInputs(Context context, String amount, String percent, String salesTax, String numPeople) {
        if (context == null)
            return;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        if (amount != null)
            editor.putString("last_tip_bill_amount", amount.replace(NumberFormatter.getDecimalSeparator(), "."));
        if (percent != null)
            editor.putString("last_tip_percent", percent.replace(NumberFormatter.getDecimalSeparator(), "."));
        if (salesTax != null)
            editor.putString("last_tip_sales_tax", salesTax.replace(NumberFormatter.getDecimalSeparator(), "."));
        if (numPeople != null)
            editor.putString("last_tip_num_people", numPeople.replace(NumberFormatter.getDecimalSeparator(), "."));
        editor.commit();
    }

    /**
     * Unlike the other keypad-state writers, this one takes no argument and always stores false.
     */
    public static void resetLastVatKeypadState(Context context) {
        if (context == null)
            return;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("last_vat_keypad_state", false);
        editor.commit();
    }

    /**
     * The four amount strings are normalised to a "." decimal separator, while the unit choice and
     * rounding mode are saved by name(). A null argument leaves its key untouched.
     */
    public static void setLastVatInputs(Context context, String rate, String gross, String net, String vat, UnitChoice unit, VatRoundingMode rounding) {
        if (context == null)
            return;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        if (rate != null)
            editor.putString("last_vat_rate", rate.replace(NumberFormatter.getDecimalSeparator(), "."));
        if (gross != null)
            editor.putString("last_vat_gross_amount", gross.replace(NumberFormatter.getDecimalSeparator(), "."));
        if (net != null)
            editor.putString("last_vat_net_amount", net.replace(NumberFormatter.getDecimalSeparator(), "."));
        if (vat != null)
            editor.putString("last_vat_vat_amount", vat.replace(NumberFormatter.getDecimalSeparator(), "."));
        if (unit != null)
            editor.putString("last_vat_unit", unit.name());
        if (rounding != null)
            editor.putString("last_vat_round", rounding.name());

        editor.commit();
    }

    /**
     * Records whether the fuel screen's keypad was hidden.
     */
    public static void setLastFuelKeypadState(Context context, boolean keypadHidden) {
        if (context == null)
            return;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("last_fuel_keypad_state", keypadHidden);
        editor.commit();
    }

    /**
     * The fuel unit parameter is written with its full package name because the simple name
     * FuelUnit refers to the imported unit.FuelUnit class. The calc type and unit are saved by
     * name() and the four numbers with "." as the separator.
     */
    public static void setLastFuelInputs(Context context, FuelCalcType calcType, com.bellatia.calc.discount.ui.dday.FuelUnit fuelUnit, String amount, String distance,
                                         String economy, String price) {
        if (context == null)
            return;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        if (calcType != null)
            editor.putString("last_fuel_calc_type", calcType.name());
        if (fuelUnit != null)
            editor.putString("last_fuel_unit", fuelUnit.name());
        if (amount != null)
            editor.putString("last_fuel_amount", amount.replace(NumberFormatter.getDecimalSeparator(), "."));
        if (distance != null)
            editor.putString("last_fuel_distance", distance.replace(NumberFormatter.getDecimalSeparator(), "."));
        if (economy != null)
            editor.putString("last_fuel_economy", economy.replace(NumberFormatter.getDecimalSeparator(), "."));
        if (price != null)
            editor.putString("last_fuel_price", price.replace(NumberFormatter.getDecimalSeparator(), "."));

        editor.commit();
    }

    /**
     * Returns the fields in the order calc type, unit, amount, distance, economy and price,
     * matching the keys setLastFuelInputs writes. When isKeepLastInput is false the stored values
     * are ignored and the defaults come back: fuel economy mode, the km-per-litre unit and empty
     * numbers.
     */
    public static String[] getLastFuelInputs(Context context) {
        String[] arr = new String[] {
            FuelCalcType.FUEL_ECONOMY.name(), com.bellatia.calc.discount.ui.dday.FuelUnit.FUEL_KMPL.name(), "", "", "", ""
        };
        if (context == null)
            return arr;
        if (!SettingPref.isKeepLastInput(context))
            return arr;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        arr[0] = pref.getString("last_fuel_calc_type", FuelCalcType.FUEL_ECONOMY.name());
        arr[1] = pref.getString("last_fuel_unit", com.bellatia.calc.discount.ui.dday.FuelUnit.FUEL_KMPL.name());
        arr[2] = pref.getString("last_fuel_amount", "");
        arr[3] = pref.getString("last_fuel_distance", "");
        arr[4] = pref.getString("last_fuel_economy", "");
        arr[5] = pref.getString("last_fuel_price", "");

        return arr;
    }

    /**
     * Sound is on by default, both for a null context and when the setting is absent.
     */
    public static boolean isTouchSoundOn(Context context) {
        if (context == null)
            return true;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean("setting_keypad_touch_sound_onoff", true);
    }

    /**
     * Maps the stored position 0, 1 or 2 to one of three raw sound resources. Any other position,
     * and a missing setting, keep the R.raw.blob default.
     */
    public static int getTouchSoundResId(Context context) {
        int resId = R.raw.blob;
        if (context == null)
            return resId;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        int pos = pref.getInt("setting_keypad_touch_sound_select", 0);
        switch (pos) {
            case 0:
                resId = R.raw.blob;
                break;
            case 1:
                resId = R.raw.keyboard;
                break;
            case 2:
                resId = R.raw.tick;
                break;
        }
        return resId;
    }

    /**
     * Vibration is on by default when the context is null or the setting is absent.
     */
    public static boolean isTouchVibrationOn(Context context) {
        if (context == null)
            return true;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean("setting_keypad_touch_vibration_onoff", true);
    }

    public static boolean isUseSystemFont(Context context) {
        if (context == null)
            return false;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean("setting_use_system_font_onoff", false);
    }

    /**
     * Defaults to true, so screens restore their last inputs until the user turns this off.
     * getLastFuelInputs reads this flag here.
     */
    public static boolean isKeepLastInput(Context context) {
        if (context == null)
            return true;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean("setting_keep_last_input_onoff", true);
    }

    /**
     * Builds a locale default first: for KRW, JPY and CNY a fixed character becomes the suffix and
     * the prefix stays empty, while any other currency uses its symbol as the prefix. Stored
     * prefix and postfix settings then replace each slot separately. A null context still returns
     * the locale-based pair.
     */
    public static String[] getMyCurrencyAffixes(Context context) {
        String[] arr = { "", "" };

        Currency cur = LocaleUtils.getDefaultCurrency();
        String currencyCode = cur.getCurrencyCode();
        if (currencyCode.equals("KRW")) {
            arr[1] = "\uc6d0";
        } else if (currencyCode.equals("JPY")) {
            arr[1] = "\u5186";
        } else if (currencyCode.equals("CNY")) {
            arr[1] = "\u5143";
        } else {
            arr[0] = cur.getSymbol();
        }

        if (context == null)
            return arr;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        arr[0] = pref.getString("setting_my_currency_prefix", arr[0]);
        arr[1] = pref.getString("setting_my_currency_postfix", arr[1]);
        return arr;
    }

    // Next interstitial ads
    public static void updateInterstitialAdsSchedule(Context context) {
        if (context == null)
            return;

        final int adsInterval = 2;
        int nextRunCount = adsInterval;
        CalendarDate date = new CalendarDate();
        date.add(Calendar.HOUR_OF_DAY, 24);
        long nextAdsReqTime = date.getTimeInMillis();
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();
            nextRunCount = pref.getInt("interstitial_ads_next_run_count", adsInterval) + adsInterval;
            editor.putInt("interstitial_ads_next_run_count", nextRunCount);
            DebugLog.logInfo(LIB_TAG, "setInterstitialAdsNextReqTime: " + nextAdsReqTime);
            editor.putLong("interstitial_ads_next_req_time", nextAdsReqTime);
            editor.commit();
        }
    }

    // New app ads
    public static void scheduleNewAppAdsReqTime(Context context) {
        CalendarDate date = new CalendarDate();
        date.add(Calendar.DATE, 7);
        long nextReqTime = date.getTimeInMillis();
        setNewAppAdsNextReqTime(context, nextReqTime);
    }

    /**
     * Logs the time, then stores it in milliseconds under "new_app_ads_next_req_time", replacing
     * any earlier value.
     */
    public static void setNewAppAdsNextReqTime(Context context, long nextReqTime) {
        if (context == null)
            return;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        DebugLog.logInfo(LIB_TAG, "setNewAppAdsNextReqTime: " + nextReqTime);
        editor.putLong("new_app_ads_next_req_time", nextReqTime);
        editor.commit();
    }

    public static void setNewAppAdsName(Context context, String name) {
        if (context == null)
            return;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("new_app_ads_name", name);
        editor.commit();
    }

    // Apple flag of this app.
    public static void setAppleFlag(Context context, boolean isAppleFlag) {
        if (context == null)
            return;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("apple", isAppleFlag);
        editor.commit();
    }

    /**
     * Returns false for a null context or when the "apple" key is absent.
     */
    public static boolean isAppleFlag(Context context) {
        if (context == null)
            return false;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean("apple", false);
    }

    /**
     * Returns the negation of the stored flag. A null context still yields false, so in that case
     * this and isAppleFlag both return false rather than opposite values.
     */
    public static boolean isNotAppleFlag(Context context) {
        if (context == null)
            return false;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return ! pref.getBoolean("apple", false);
    }

    // Review popup related.
    public static void setNoMoreReviewPopup(Context context) {
        if (context == null)
            return;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("no_more_review_popup", true);
        editor.commit();
    }

    // Share popup related.
    public static void setNoMoreSharePopup(Context context) {
        if (context == null)
            return;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("no_more_share_popup", true);
        editor.commit();
    }
}
