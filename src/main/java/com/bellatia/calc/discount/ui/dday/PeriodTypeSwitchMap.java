package com.bellatia.calc.discount.ui.dday;

/**
 * Maps each CompoundPeriod ordinal to a switch case number: MONTHLY 1, QUARTERLY 2, HALFYEARLY 3,
 * YEARLY 4.
 */
final class PeriodTypeSwitchMap {
    /**
     * Sized by values(), so a constant missing from the map stays 0.
     */
    static final int[] $SwitchMap$com$jee$calc$discount$ui$dday$PeriodType = new int[CompoundPeriod.values().length];

    static {
        // Each entry has its own try, so a missing constant skips only that entry.
        try {
            $SwitchMap$com$jee$calc$discount$ui$dday$PeriodType[CompoundPeriod.MONTHLY.ordinal()] = 1;
        }
        catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$jee$calc$discount$ui$dday$PeriodType[CompoundPeriod.QUARTERLY.ordinal()] = 2;
        }
        catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$jee$calc$discount$ui$dday$PeriodType[CompoundPeriod.HALFYEARLY.ordinal()] = 3;
        }
        catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$jee$calc$discount$ui$dday$PeriodType[CompoundPeriod.YEARLY.ordinal()] = 4;
        }
        catch (NoSuchFieldError ignored) {
        }
    }
}
