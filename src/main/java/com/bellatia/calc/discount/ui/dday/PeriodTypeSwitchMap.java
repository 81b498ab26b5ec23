/*
 * Lookup table indexed by CompoundPeriod ordinal that turns each period into a fixed case number.
 * An assignment that throws NoSuchFieldError is skipped, and that slot keeps 0.
 */
package com.bellatia.calc.discount.ui.dday;

/**
 * Maps each CompoundPeriod ordinal to a switch case number: MONTHLY 1, QUARTERLY 2, HALFYEARLY 3,
 * YEARLY 4.
 */
final class PeriodTypeSwitchMap {
    /**
     * Sized from values(), so every ordinal is a valid index; any slot not assigned below keeps
     * the default 0.
     */
    static final int[] CASE_NUMBERS = new int[CompoundPeriod.values().length];

    static {
        try {
            CASE_NUMBERS[CompoundPeriod.MONTHLY.ordinal()] = 1;
        }
        catch (NoSuchFieldError ignored) {
        }
        try {
            CASE_NUMBERS[CompoundPeriod.QUARTERLY.ordinal()] = 2;
        }
        catch (NoSuchFieldError ignored) {
        }
        try {
            CASE_NUMBERS[CompoundPeriod.HALFYEARLY.ordinal()] = 3;
        }
        catch (NoSuchFieldError ignored) {
        }
        try {
            CASE_NUMBERS[CompoundPeriod.YEARLY.ordinal()] = 4;
        }
        catch (NoSuchFieldError ignored) {
        }
    }
}
