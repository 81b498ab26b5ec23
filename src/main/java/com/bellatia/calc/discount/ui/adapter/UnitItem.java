/*
 * Holds one unit list row: an index into the category's unit-name array, and the converted value
 * for it.
 */
package com.bellatia.calc.discount.ui.adapter;

public final class UnitItem {
    int unitIndex;
    double value;

    public UnitItem(int index, double value) {
        this.unitIndex = index;
        this.value = value;
    }
}
