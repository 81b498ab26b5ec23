/*
 * Returns all eight fuel units in declaration order, the same for every locale, in a new array.
 */
package com.bellatia.calc.discount.unit;

public final class FuelUnits
{
    public static FuelUnit[] getFuelUnits()
    {
        return new FuelUnit[] {
                FuelUnit.KML, FuelUnit.KMGAL_UK, FuelUnit.KMGAL_US,
                FuelUnit.MIGAL_UK, FuelUnit.MIGAL_US, FuelUnit.L100KM,
                FuelUnit.GAL100MI_UK, FuelUnit.GAL100MI_US };
    }
}
