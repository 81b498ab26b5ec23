/*
 * Enumerates the seven force units, N through PDL.
 */
package com.bellatia.calc.discount.unit;

public enum ForceUnit
{
    N, KN, DYN, GF, KGF, LBF, PDL
}
