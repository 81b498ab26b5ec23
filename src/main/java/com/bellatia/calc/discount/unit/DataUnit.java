/*
 * Enumerates the data units; DataUnits returns them all in this order.
 */
package com.bellatia.calc.discount.unit;

public enum DataUnit
{
    BIT,
    B,
    KB, MB, GB, TB, PB, EB,
    KBPS, MBPS, GBPS, TBPS,
    PACKET
}
