/*
 * Enumerates fuel units, with separate _UK and _US gallon constants.
 */
package com.bellatia.calc.discount.unit;

public enum FuelUnit
{
    KML, KMGAL_UK, KMGAL_US, MIGAL_UK, MIGAL_US,
    L100KM, GAL100MI_UK, GAL100MI_US
}
