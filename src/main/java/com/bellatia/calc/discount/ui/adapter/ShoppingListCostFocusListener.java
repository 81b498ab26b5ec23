package com.bellatia.calc.discount.ui.adapter;

import android.view.View;

import com.bellatia.calc.discount.log.DebugLog;

/**
 * Records the cost column as focused and shows the delete button while it has focus.
 */
final class ShoppingListCostFocusListener implements View.OnFocusChangeListener {

    final ShoppingListAdapter adapter;
    final ShoppingListViewHolder holder;

    ShoppingListCostFocusListener(ShoppingListViewHolder shoppinglistviewholder, ShoppingListAdapter shoppinglistadapter) {
        holder = shoppinglistviewholder;
        adapter = shoppinglistadapter;
    }

    public final void onFocusChange(View view, boolean flag) {
    	DebugLog.logInfo("ShoppingListAdapter", "onFocusChange[cost], pos: " + holder.getAdapterPosition()  + ", focus: " + flag);
        // Losing focus leaves focusColumn as it was.
        if (flag)
        	holder.adapter.focusColumn = 2;
        holder.deleteButton.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
    }
}
