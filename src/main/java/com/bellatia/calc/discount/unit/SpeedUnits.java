/*
 * Returns all seventeen speed units in declaration order for every locale, three per prefix group
 * followed by KN and MACH, in a new array on each call.
 */
package com.bellatia.calc.discount.unit;

public final class SpeedUnits
{
    public static SpeedUnit[] getSpeedUnits()
    {
        return new SpeedUnit[] {
                SpeedUnit.MS, SpeedUnit.MM, SpeedUnit.MH,
                SpeedUnit.KMS, SpeedUnit.KMM, SpeedUnit.KMH,
                SpeedUnit.INS, SpeedUnit.INM, SpeedUnit.INH,
                SpeedUnit.FTS, SpeedUnit.FTM, SpeedUnit.FTH,
                SpeedUnit.MIS, SpeedUnit.MIM, SpeedUnit.MIH,
                SpeedUnit.KN, SpeedUnit.MACH };
    }
}
