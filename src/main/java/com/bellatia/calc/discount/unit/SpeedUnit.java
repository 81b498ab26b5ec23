/*
 * Enumerates seventeen speed units, grouped in threes before KN and MACH.
 */
package com.bellatia.calc.discount.unit;

public enum SpeedUnit
{
    MS, MM, MH, KMS, KMM, KMH,
    INS, INM, INH,
    FTS, FTM, FTH,
    MIS, MIM, MIH, KN, MACH
}
