/*
 * Enumerates power units from MILW to KCALH, including DBM and DBW.
 */
package com.bellatia.calc.discount.unit;

public enum PowerUnit
{
    MILW, W, KW, MW, GW, DBM, DBW, HPI, HPM, HPE, HPS,
    BTUH, KCALS, KCALH
}
