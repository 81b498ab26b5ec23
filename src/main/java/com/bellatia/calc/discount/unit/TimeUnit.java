/*
 * Enumerates time units: SEC upward first, then MS through FS.
 */
package com.bellatia.calc.discount.unit;

public enum TimeUnit
{
    SEC, MIN, HOUR, DAY, WEEK, MONTH, YEAR, DECADE, CENT, MILL,
    MS, US, NS, PS, FS
}
