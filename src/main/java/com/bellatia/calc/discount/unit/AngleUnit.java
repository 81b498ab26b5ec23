/*
 * Enumerates the angle units; declaration order fixes each constant's ordinal.
 */
package com.bellatia.calc.discount.unit;

public enum AngleUnit
{
    DEG, MIN, SEC, DMS, CIRCLE, PERCENT,
    RAD, GRAD, QUAD, MILS6400, MILS6000,
}
