/*
 * Tracks focus on a row's name field, recording the name column in the adapter and showing the
 * row's delete button only while the field has focus.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.view.View;

import com.bellatia.calc.discount.log.DebugLog;

final class ShoppingListNameFocusListener implements View.OnFocusChangeListener {

    final ShoppingListAdapter adapter;
    final ShoppingListViewHolder holder;

    ShoppingListNameFocusListener(ShoppingListViewHolder holder, ShoppingListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
    	DebugLog.logInfo("ShoppingListAdapter", "onFocusChange[name], pos: " + holder.getAdapterPosition() + ", focus: " + hasFocus);
        // Column 1 makes bindItemViewHolder refocus the name field after a rebind.
        if (hasFocus)
        	holder.adapter.focusColumn = 1;
        holder.deleteButton.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
    }
}
