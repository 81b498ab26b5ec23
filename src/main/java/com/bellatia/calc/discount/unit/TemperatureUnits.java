/*
 * Returns the four temperature units in declaration order, as a new array on each call.
 */
package com.bellatia.calc.discount.unit;

public final class TemperatureUnits
{
    public static TemperatureUnit[] getTemperatureUnits()
    {
        return new TemperatureUnit[] {
                TemperatureUnit.C, TemperatureUnit.F,
                TemperatureUnit.K, TemperatureUnit.R };
    }
}
