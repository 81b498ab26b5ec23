package com.bellatia.calc.discount.unit;

public final class DataUnits
{
    public static DataUnit[] getDataUnits()
    {
        // BIT comes first, ahead of B, as in the enum's declaration order.
        return new DataUnit[] {
                DataUnit.BIT,
                DataUnit.B, DataUnit.KB, DataUnit.MB, DataUnit.GB, DataUnit.TB, DataUnit.PB, DataUnit.EB,
                DataUnit.KBPS, DataUnit.MBPS, DataUnit.GBPS, DataUnit.TBPS,
                DataUnit.PACKET };
    }
}
