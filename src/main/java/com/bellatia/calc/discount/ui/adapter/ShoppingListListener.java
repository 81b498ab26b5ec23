/*
 * Callbacks from shopping rows: a saved cost edit, a deletion by position, a row tap.
 */
package com.bellatia.calc.discount.ui.adapter;

public interface ShoppingListListener {
    void onDataChanged();

    void onItemDeleted(int position);

    void onItemClick();
}
