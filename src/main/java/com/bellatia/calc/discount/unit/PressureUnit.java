/*
 * Enumerates fifteen pressure units, with ATM first rather than PA.
 */
package com.bellatia.calc.discount.unit;

public enum PressureUnit
{
    ATM, PA, HPA, KPA, MPA, DYNECM2, MB, BAR, KGFCM2, PSI, TORR,
    MMHG, INHG, MMH2O, INH2O
}
