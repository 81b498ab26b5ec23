/*
 * Opens the soft keyboard for a row's name field; it is posted from bindItemViewHolder after the
 * field requests focus.
 */
package com.bellatia.calc.discount.ui.adapter;

import com.bellatia.libjee.utils.DisplayUtils;

final class ShoppingListFocusRunnable implements Runnable {

    final ShoppingListAdapter adapter;
    final ShoppingListViewHolder holder;

    ShoppingListFocusRunnable(ShoppingListAdapter adapter, ShoppingListViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public final void run() {
        DisplayUtils.showKeyboard(holder.nameEditText);
    }
}
