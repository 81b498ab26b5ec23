/*
 * Enumerates length units; LengthUnits picks a locale-specific subset of them.
 */
package com.bellatia.calc.discount.unit;

public enum LengthUnit
{
    MM, CM, DM, M, KM,
    IN, FT, YD,
    MILE, NMILE, JA, GAN, JEONG, LI, LIEUE, LEGUA, MIL
}
