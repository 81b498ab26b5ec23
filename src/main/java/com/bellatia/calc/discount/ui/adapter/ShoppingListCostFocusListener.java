/*
 * Tracks focus on a row's cost field: on gaining focus it records the cost column in the adapter,
 * and it shows the row's delete button only while the field has focus.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.view.View;

import com.bellatia.calc.discount.log.DebugLog;

final class ShoppingListCostFocusListener implements View.OnFocusChangeListener {

    final ShoppingListAdapter adapter;
    final ShoppingListViewHolder holder;

    ShoppingListCostFocusListener(ShoppingListViewHolder holder, ShoppingListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
    	DebugLog.logInfo("ShoppingListAdapter", "onFocusChange[cost], pos: " + holder.getAdapterPosition()  + ", focus: " + hasFocus);
        if (hasFocus)
        	holder.adapter.focusColumn = 2;
        holder.deleteButton.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
    }
}
