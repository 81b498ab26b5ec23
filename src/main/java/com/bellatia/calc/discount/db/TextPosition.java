package com.bellatia.calc.discount.db;

/**
 * Where the memo and day count sit on the D-day home-screen widget.
 */
public enum TextPosition {
    /**
     * Read through Table.getEnum, a NULL or unknown name becomes this first constant.
     */
    LEFT_TOP,
    LEFT_BOTTOM,
    RIGHT_TOP,
    RIGHT_BOTTOM,
    CENTER_TOP,
    CENTER_BOTTOM,
    CENTER
}
