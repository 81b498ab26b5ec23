/*
 * Enumerates energy units; the Korean comments group them as energy, heat and other.
 */
package com.bellatia.calc.discount.unit;

public enum EnergyUnit
{
    J, KJ, MJ, GJ, // 에너지
    CAL, KCAL, // 열량
    WS, WH, KWH, MWH, GWH,
    GFM, KGFM, FTLB, FTPDL,
    BTU, ERG, EV, KEV, MEV, GEV // 기타
}
