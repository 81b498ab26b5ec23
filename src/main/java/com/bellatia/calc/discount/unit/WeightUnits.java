/*
 * Chooses the weight units for the locale by country code alone; the language is read only for the
 * log line. Korea gets its regional units, four other countries get STONE_UK, and every other
 * locale gets the eleven shared units, with each list in enum order.
 */
package com.bellatia.calc.discount.unit;

import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.libjee.utils.LocaleUtils;

public final class WeightUnits
{
    public static WeightUnit[] getWeightUnits()
    {
        String lang = LocaleUtils.getLanguage().toLowerCase();
        String country = LocaleUtils.getCountry().toLowerCase();
        DebugLog.logInfo("UnitWeightConverter", "getUnits, lang: " + lang + ", country: " + country);
        WeightUnit[] units;
        // The kr list has fifteen units, adding DON, NYANG, GEUN and GWAN but not STONE_UK.
        if (country.contains("kr"))
        {
            units = new WeightUnit[] {
                    WeightUnit.MG, WeightUnit.G, WeightUnit.KG, WeightUnit.T,
                    WeightUnit.T_UK, WeightUnit.T_US,
                    WeightUnit.GR, WeightUnit.OZ, WeightUnit.LB,
                    WeightUnit.CARAT, WeightUnit.DON, WeightUnit.NYANG,
                    WeightUnit.GEUN, WeightUnit.GWAN,
                    WeightUnit.OZ_T };
        }
        else if (country.contains("gb") || country.contains("ie") || country.contains("au") || country.contains("ca"))
        {
            // Here ca is a country code, so any locale with country CA gets STONE_UK whatever its
            // language; this list has twelve units.
            units = new WeightUnit[] {
                    WeightUnit.MG, WeightUnit.G, WeightUnit.KG, WeightUnit.T, WeightUnit.T_UK, WeightUnit.T_US,
                    WeightUnit.STONE_UK,
                    WeightUnit.GR, WeightUnit.OZ, WeightUnit.LB,
                    WeightUnit.CARAT,
                    WeightUnit.OZ_T};
        }
        else
        {
            // Fallback of eleven units: the kr list without its four regional units, or the list
            // above without STONE_UK.
            units = new WeightUnit[] {
                    WeightUnit.MG, WeightUnit.G, WeightUnit.KG, WeightUnit.T, WeightUnit.T_UK, WeightUnit.T_US,
                    WeightUnit.GR, WeightUnit.OZ, WeightUnit.LB,
                    WeightUnit.CARAT,
                    WeightUnit.OZ_T};
        }
        return units;
    }
}
