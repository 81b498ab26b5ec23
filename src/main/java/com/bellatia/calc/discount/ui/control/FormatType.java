package com.bellatia.calc.discount.ui.control;

/**
 * How MultiEditText and NumberFormatTextView wrap a number: NUMBER uses the given prefix and
 * suffix, CURRENCY the currency affixes from the settings, PERCENT a "%" suffix.
 */
public enum FormatType {
    NUMBER,
    CURRENCY,
    PERCENT
}
