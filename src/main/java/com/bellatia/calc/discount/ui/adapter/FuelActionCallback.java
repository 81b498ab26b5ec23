/*
 * Receives list-change notices and per-row select and action events.
 */
package com.bellatia.calc.discount.ui.adapter;

public interface FuelActionCallback {
    void onListChanged();

    void onItemSelected(int row);

    void onItemAction(int row);
}
