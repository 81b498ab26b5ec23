/*
 * Selects the volume units for the current locale from its lowercased language and country codes,
 * after logging both. Four branches are tested in order and the first match wins; each list keeps
 * the enum's relative order and is a new array. The kr/jp list is the only one with CUP_KR, HOP,
 * DOE and MAL, and the only one without BUSEL.
 */
package com.bellatia.calc.discount.unit;

import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.libjee.utils.LocaleUtils;

public final class VolumeUnits
{
    public static VolumeUnit[] getVolumeUnits()
    {
        String language = LocaleUtils.getLanguage().toLowerCase();
        String country = LocaleUtils.getCountry().toLowerCase();
        DebugLog.logInfo("UnitVolumeConverter", "getUnits, lang: " + language + ", country: " + country);
        VolumeUnit[] units;
        // kr and jp share one 26-unit list, and this country test comes first, so a
        // Russian-language locale with country KR still gets this list rather than the ru one.
        if (country.contains("kr") || country.contains("jp"))
        {
            units = new VolumeUnit[] {
                    VolumeUnit.ML, VolumeUnit.DL, VolumeUnit.L,
                    VolumeUnit.CM3, VolumeUnit.M3,
                    VolumeUnit.IN3, VolumeUnit.FT3, VolumeUnit.YD3,
                    VolumeUnit.GAL_UK, VolumeUnit.GAL_US,
                    VolumeUnit.QT_UK, VolumeUnit.QT_US, VolumeUnit.PT_UK, VolumeUnit.PT_US,
                    VolumeUnit.FL_OZ_UK, VolumeUnit.FL_OZ_US, VolumeUnit.BBL,
                    VolumeUnit.HOP, VolumeUnit.DOE, VolumeUnit.MAL,
                    VolumeUnit.CUP, VolumeUnit.CUP_KR, VolumeUnit.CUP_UK, VolumeUnit.CUP_US,
                    VolumeUnit.TBLS, VolumeUnit.TEAS };
        }
        else if (language.contains("ru"))
        {
            // ru is matched by language and has 24 units; it is the only list with DM3.
            units = new VolumeUnit[] {
                    VolumeUnit.ML, VolumeUnit.DL, VolumeUnit.L,
                    VolumeUnit.CM3, VolumeUnit.DM3, VolumeUnit.M3,
                    VolumeUnit.IN3, VolumeUnit.FT3, VolumeUnit.YD3,
                    VolumeUnit.GAL_UK, VolumeUnit.GAL_US, VolumeUnit.QT_UK,
                    VolumeUnit.QT_US, VolumeUnit.PT_UK, VolumeUnit.PT_US,
                    VolumeUnit.FL_OZ_UK, VolumeUnit.FL_OZ_US, VolumeUnit.BBL,
                    VolumeUnit.CUP, VolumeUnit.CUP_UK, VolumeUnit.CUP_US,
                    VolumeUnit.TBLS, VolumeUnit.TEAS, VolumeUnit.BUSEL };
        }
        else if (country.contains("br"))
        {
            // br is the only list with HL; apart from HL it matches the default list exactly,
            // giving 24 units.
            units = new VolumeUnit[] {
                    VolumeUnit.ML, VolumeUnit.DL, VolumeUnit.L,
                    VolumeUnit.HL,
                    VolumeUnit.CM3, VolumeUnit.M3,
                    VolumeUnit.IN3, VolumeUnit.FT3, VolumeUnit.YD3,
                    VolumeUnit.GAL_UK, VolumeUnit.GAL_US,
                    VolumeUnit.QT_UK, VolumeUnit.QT_US,
                    VolumeUnit.PT_UK, VolumeUnit.PT_US,
                    VolumeUnit.FL_OZ_UK, VolumeUnit.FL_OZ_US,
                    VolumeUnit.BBL, VolumeUnit.CUP, VolumeUnit.CUP_UK, VolumeUnit.CUP_US,
                    VolumeUnit.TBLS, VolumeUnit.TEAS, VolumeUnit.BUSEL };
        }
        else
        {
            // Fallback of 23 units, used when neither country kr/jp/br nor language ru matches.
            units = new VolumeUnit[] {
                    VolumeUnit.ML, VolumeUnit.DL, VolumeUnit.L,
                    VolumeUnit.CM3, VolumeUnit.M3,
                    VolumeUnit.IN3, VolumeUnit.FT3, VolumeUnit.YD3,
                    VolumeUnit.GAL_UK, VolumeUnit.GAL_US, VolumeUnit.QT_UK,
                    VolumeUnit.QT_US, VolumeUnit.PT_UK, VolumeUnit.PT_US,
                    VolumeUnit.FL_OZ_UK, VolumeUnit.FL_OZ_US, VolumeUnit.BBL,
                    VolumeUnit.CUP, VolumeUnit.CUP_UK, VolumeUnit.CUP_US,
                    VolumeUnit.TBLS, VolumeUnit.TEAS, VolumeUnit.BUSEL };
        }
        return units;
    }
}
