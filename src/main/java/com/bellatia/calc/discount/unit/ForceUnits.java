/*
 * Returns all seven force units in declaration order, as a new array on each call.
 */
package com.bellatia.calc.discount.unit;

public final class ForceUnits
{
    public static ForceUnit[] getForceUnits()
    {
        return new ForceUnit[] {
                ForceUnit.N, ForceUnit.KN,
                ForceUnit.DYN, ForceUnit.GF, ForceUnit.KGF,
                ForceUnit.LBF, ForceUnit.PDL };
    }
}
