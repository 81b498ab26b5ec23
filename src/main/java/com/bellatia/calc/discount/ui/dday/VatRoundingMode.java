/*
 * Enum with exactly two constants, FLOOR at ordinal 0 and ROUNDING at ordinal 1.
 */
package com.bellatia.calc.discount.ui.dday;

public enum VatRoundingMode {
    FLOOR,
    ROUNDING
}
