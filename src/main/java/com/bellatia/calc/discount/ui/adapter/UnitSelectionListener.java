/*
 * Callback that receives the index of the unit a user chose as standard from a unit row menu.
 */
package com.bellatia.calc.discount.ui.adapter;

public interface UnitSelectionListener {
    void onUnitSelected(int unitIndex);
}
