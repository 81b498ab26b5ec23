/*
 * Chooses which length units to return from the locale's lowercased language and country codes.
 * The branches are tested in order and the first match wins; each list keeps the enum's relative
 * order, and unmatched locales get the ten shared units MM through NMILE. Nothing is logged here.
 */
package com.bellatia.calc.discount.unit;

import com.bellatia.libjee.utils.LocaleUtils;

public final class LengthUnits
{
    public static LengthUnit[] getLengthUnits()
    {
        LengthUnit[] units;
        String language = LocaleUtils.getLanguage().toLowerCase();
        String country = LocaleUtils.getCountry().toLowerCase();
        // The kr and jp lists are the only ones without DM; kr adds JA, GAN, JEONG and LI, while
        // jp adds only JA and GAN.
        if (country.contains("kr"))
        {
            units = new LengthUnit[] {
                    LengthUnit.MM, LengthUnit.CM, LengthUnit.M, LengthUnit.KM,
                    LengthUnit.IN, LengthUnit.FT, LengthUnit.YD,
                    LengthUnit.MILE, LengthUnit.NMILE,
                    LengthUnit.JA, LengthUnit.GAN, LengthUnit.JEONG, LengthUnit.LI };
        }
        else if (country.contains("jp"))
        {
            units = new LengthUnit[] {
                    LengthUnit.MM, LengthUnit.CM, LengthUnit.M, LengthUnit.KM,
                    LengthUnit.IN, LengthUnit.FT, LengthUnit.YD,
                    LengthUnit.MILE, LengthUnit.NMILE,
                    LengthUnit.JA, LengthUnit.GAN };
        }
        else if (language.contains("fr"))
        {
            // French is matched by language and tested before the se country check, so a locale
            // fr_SE gets LIEUE, not MIL.
            units = new LengthUnit[] {
                    LengthUnit.MM, LengthUnit.CM, LengthUnit.DM, LengthUnit.M,
                    LengthUnit.KM, LengthUnit.IN, LengthUnit.FT, LengthUnit.YD,
                    LengthUnit.MILE, LengthUnit.NMILE, LengthUnit.LIEUE };
        }
        else if (country.contains("se"))
        {
            // Swedish country codes add MIL after NMILE.
            units = new LengthUnit[] {
                    LengthUnit.MM, LengthUnit.CM, LengthUnit.DM, LengthUnit.M,
                    LengthUnit.KM, LengthUnit.IN, LengthUnit.FT, LengthUnit.YD,
                    LengthUnit.MILE, LengthUnit.NMILE,
                    LengthUnit.MIL };
        }
        else if (language.contains("es") || language.contains("ca"))
        {
            // Either es or ca as the language adds LEGUA; here ca is tested against the language,
            // unlike WeightUnits, which tests ca against the country.
            units = new LengthUnit[] {
                    LengthUnit.MM, LengthUnit.CM, LengthUnit.DM, LengthUnit.M,
                    LengthUnit.KM, LengthUnit.IN, LengthUnit.FT, LengthUnit.YD,
                    LengthUnit.MILE, LengthUnit.NMILE, LengthUnit.LEGUA };
        }
        else
        {
            // Fallback: ten units, which every non-Asian branch extends by one regional unit.
            units = new LengthUnit[] {
                    LengthUnit.MM, LengthUnit.CM, LengthUnit.DM, LengthUnit.M,
                    LengthUnit.KM, LengthUnit.IN, LengthUnit.FT, LengthUnit.YD,
                    LengthUnit.MILE, LengthUnit.NMILE };
        }
        return units;
    }
}
