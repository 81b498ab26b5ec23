/*
 * Picks which area units to return from the current locale's language and country codes.
 * getAreaUnits lowercases both codes, logs them, then tests a fixed chain of country and language
 * checks; the first match decides the list, and locales that match nothing get the ten shared
 * units MM2 through AC. Every list keeps the enum's relative order and is built as a new array per
 * call.
 */
package com.bellatia.calc.discount.unit;

import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.libjee.utils.LocaleUtils;

public final class AreaUnits
{
    public static AreaUnit[] getAreaUnits()
    {
        AreaUnit[] units;
        // Lowercasing makes each test below case-insensitive, and contains() matches a code
        // anywhere in the string, so branch order settles overlaps: a locale with country KR and
        // language fr gets the kr list, because kr is tested first.
        String lang = LocaleUtils.getLanguage().toLowerCase();
        String country = LocaleUtils.getCountry().toLowerCase();
        DebugLog.logInfo("UnitAreaConverter", "getUnits, lang: " + lang + ", country: " + country);

        // The kr list is the longest at fourteen units, adding PYJA, PY, DAN and JEONG to the ten
        // shared ones.
        if (country.contains("kr"))
        {
            units = new AreaUnit[] {
                    AreaUnit.MM2, AreaUnit.CM2, AreaUnit.M2, AreaUnit.A, AreaUnit.HA,
                    AreaUnit.KM2, AreaUnit.IN2, AreaUnit.FT2, AreaUnit.YD2, AreaUnit.AC,
                    AreaUnit.PYJA, AreaUnit.PY, AreaUnit.DAN, AreaUnit.JEONG};
        }
        else if (country.contains("jp"))
        {
            // jp keeps PY and DAN but drops PYJA and JEONG.
            units = new AreaUnit[] {
                    AreaUnit.MM2, AreaUnit.CM2, AreaUnit.M2, AreaUnit.A, AreaUnit.HA,
                    AreaUnit.KM2, AreaUnit.IN2, AreaUnit.FT2, AreaUnit.YD2, AreaUnit.AC,
                    AreaUnit.PY, AreaUnit.DAN};
        }
        else if (lang.contains("th"))
        {
            // Thai is matched by language, not country, so any region whose language is th gets
            // TARANG and RAI.
            units = new AreaUnit[] {
                    AreaUnit.MM2, AreaUnit.CM2, AreaUnit.M2, AreaUnit.A, AreaUnit.HA,
                    AreaUnit.KM2, AreaUnit.IN2, AreaUnit.FT2, AreaUnit.YD2, AreaUnit.AC,
                    AreaUnit.TARANG, AreaUnit.RAI};
        }
        else if (country.contains("tw"))
        {
            units = new AreaUnit[] {
                    AreaUnit.MM2, AreaUnit.CM2, AreaUnit.M2, AreaUnit.A, AreaUnit.HA,
                    AreaUnit.KM2, AreaUnit.IN2, AreaUnit.FT2, AreaUnit.YD2, AreaUnit.AC,
                    AreaUnit.PY};
        }
        else if (lang.contains("hu"))
        {
            // Hungarian is also matched by language and adds only NOL.
            units = new AreaUnit[] {
                    AreaUnit.MM2, AreaUnit.CM2, AreaUnit.M2, AreaUnit.A, AreaUnit.HA,
                    AreaUnit.KM2, AreaUnit.IN2, AreaUnit.FT2, AreaUnit.YD2, AreaUnit.AC,
                    AreaUnit.NOL};
        }
        else if (lang.contains("tr"))
        {
            // The tr and fr lists are identical: they are the only lists with DM2, and they add no
            // regional unit.
            units = new AreaUnit[] {
                    AreaUnit.MM2, AreaUnit.CM2, AreaUnit.DM2, AreaUnit.M2, AreaUnit.A,
                    AreaUnit.HA, AreaUnit.KM2, AreaUnit.IN2, AreaUnit.FT2, AreaUnit.YD2,
                    AreaUnit.AC};
        }
        else if (lang.contains("fr"))
        {
            units = new AreaUnit[] {
                    AreaUnit.MM2, AreaUnit.CM2, AreaUnit.DM2, AreaUnit.M2, AreaUnit.A,
                    AreaUnit.HA, AreaUnit.KM2, AreaUnit.IN2, AreaUnit.FT2, AreaUnit.YD2,
                    AreaUnit.AC};
        }
        else if (country.contains("au"))
        {
            // au is matched by country and adds ROOD and PERCH2 after AC.
            units = new AreaUnit[] {
                    AreaUnit.MM2, AreaUnit.CM2, AreaUnit.M2, AreaUnit.A, AreaUnit.HA,
                    AreaUnit.KM2, AreaUnit.IN2, AreaUnit.FT2, AreaUnit.YD2, AreaUnit.AC,
                    AreaUnit.ROOD, AreaUnit.PERCH2};
        }
        else
        {
            // Fallback for every unmatched locale: the ten units that all other lists also
            // contain.
            units = new AreaUnit[] {
                    AreaUnit.MM2, AreaUnit.CM2, AreaUnit.M2, AreaUnit.A, AreaUnit.HA,
                    AreaUnit.KM2, AreaUnit.IN2, AreaUnit.FT2, AreaUnit.YD2, AreaUnit.AC};
        }
        return units;
    }
}
