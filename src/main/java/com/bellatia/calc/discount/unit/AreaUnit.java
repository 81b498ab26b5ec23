/*
 * Enumerates the area units; AreaUnits picks which ones each locale gets.
 */
package com.bellatia.calc.discount.unit;

public enum AreaUnit
{
    MM2, CM2, DM2, M2, A, HA, KM2,
    IN2, FT2, YD2, AC, PYJA, PY,
    DAN, JEONG, TARANG, RAI, NOL, ROOD, PERCH2
}
