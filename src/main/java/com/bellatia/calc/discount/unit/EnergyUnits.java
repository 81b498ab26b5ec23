/*
 * Returns all 21 energy units in declaration order, the same for every locale.
 */
package com.bellatia.calc.discount.unit;

public final class EnergyUnits
{
    public static EnergyUnit[] getEnergyUnits()
    {
        // Built anew per call; a constant added to EnergyUnit appears here only once it is listed
        // by hand.
        return new EnergyUnit[] {
                EnergyUnit.J, EnergyUnit.KJ, EnergyUnit.MJ, EnergyUnit.GJ,
                EnergyUnit.CAL, EnergyUnit.KCAL, EnergyUnit.WS, EnergyUnit.WH,
                EnergyUnit.KWH, EnergyUnit.MWH, EnergyUnit.GWH,
                EnergyUnit.GFM, EnergyUnit.KGFM, EnergyUnit.FTLB,
                EnergyUnit.FTPDL, EnergyUnit.BTU, EnergyUnit.ERG, EnergyUnit.EV,
                EnergyUnit.KEV, EnergyUnit.MEV, EnergyUnit.GEV };
    }
}
