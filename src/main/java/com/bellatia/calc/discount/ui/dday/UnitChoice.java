/*
 * Enum with exactly two constants, UNIT_A at ordinal 0 and UNIT_B at ordinal 1.
 */
package com.bellatia.calc.discount.ui.dday;

public enum UnitChoice {
    UNIT_A,
    UNIT_B
}
