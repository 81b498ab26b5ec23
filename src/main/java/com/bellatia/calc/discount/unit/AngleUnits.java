/*
 * Supplies the angle units to list, the same for every locale.
 */
package com.bellatia.calc.discount.unit;

public final class AngleUnits
{
    public static AngleUnit[] getAngleUnits()
    {
        // Lists all eleven AngleUnit constants in declaration order, in a new array on each call,
        // so changing one result leaves later calls unaffected.
        return new AngleUnit[] {
                AngleUnit.DEG, AngleUnit.MIN, AngleUnit.SEC, AngleUnit.DMS, AngleUnit.CIRCLE,
                AngleUnit.PERCENT, AngleUnit.RAD, AngleUnit.GRAD, AngleUnit.QUAD,
                AngleUnit.MILS6400, AngleUnit.MILS6000 };
    }
}
