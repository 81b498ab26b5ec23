/*
 * Returns all fifteen pressure units in declaration order, with ATM first, for every locale.
 */
package com.bellatia.calc.discount.unit;

public final class PressureUnits
{
    public static PressureUnit[] getPressureUnits()
    {
        // Built anew per call; a constant added to PressureUnit stays out of this list until it is
        // added here.
        return new PressureUnit[] {
                PressureUnit.ATM, PressureUnit.PA, PressureUnit.HPA, PressureUnit.KPA,
                PressureUnit.MPA, PressureUnit.DYNECM2, PressureUnit.MB,
                PressureUnit.BAR, PressureUnit.KGFCM2, PressureUnit.PSI, PressureUnit.TORR,
                PressureUnit.MMHG, PressureUnit.INHG, PressureUnit.MMH2O, PressureUnit.INH2O };
    }
}
