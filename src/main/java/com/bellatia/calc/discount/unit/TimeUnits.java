/*
 * Returns all fifteen time units in declaration order, so SEC through MILL precede MS through FS;
 * each call makes one new array.
 */
package com.bellatia.calc.discount.unit;

public final class TimeUnits
{
    public static TimeUnit[] getTimeUnits()
    {
        return new TimeUnit[] {
                TimeUnit.SEC, TimeUnit.MIN, TimeUnit.HOUR, TimeUnit.DAY, TimeUnit.WEEK,
                TimeUnit.MONTH, TimeUnit.YEAR, TimeUnit.DECADE, TimeUnit.CENT, TimeUnit.MILL,
                TimeUnit.MS, TimeUnit.US, TimeUnit.NS, TimeUnit.PS, TimeUnit.FS };
    }
}
