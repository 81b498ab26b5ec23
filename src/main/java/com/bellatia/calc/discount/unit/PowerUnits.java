/*
 * Returns all fourteen power units in declaration order for every locale; each call creates a new
 * array.
 */
package com.bellatia.calc.discount.unit;

public final class PowerUnits
{
    public static PowerUnit[] getPowerUnits()
    {
        return new PowerUnit[] {
                PowerUnit.MILW, PowerUnit.W, PowerUnit.KW, PowerUnit.MW, PowerUnit.GW,
                PowerUnit.DBM, PowerUnit.DBW,
                PowerUnit.HPI, PowerUnit.HPM, PowerUnit.HPE, PowerUnit.HPS,
                PowerUnit.BTUH, PowerUnit.KCALS, PowerUnit.KCALH };
    }
}
