/*
 * Enumerates weight units; OZ_T is declared last, after the regional units.
 */
package com.bellatia.calc.discount.unit;

public enum WeightUnit
{
    MG, G, KG, T, T_UK, T_US, STONE_UK, GR, OZ, LB, CARAT, DON, NYANG, GEUN, GWAN,
    OZ_T
}
