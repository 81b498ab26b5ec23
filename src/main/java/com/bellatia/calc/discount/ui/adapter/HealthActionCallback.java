/*
 * Events the health list menu fires, carrying a stored row id.
 */
package com.bellatia.calc.discount.ui.adapter;

public interface HealthActionCallback {
    void onListChanged();

    void onItemSelected(int row);

    void onItemAction(int row);
}
