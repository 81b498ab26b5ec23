/*
 * Enumerates the four temperature units C, F, K and R.
 */
package com.bellatia.calc.discount.unit;

public enum TemperatureUnit
{
    C, F, K, R
}
