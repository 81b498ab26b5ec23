/*
 * Handles the keyboard's next action on a cost field. On the last item it asks the adapter's
 * listener for a new item through onItemClick.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.bellatia.calc.discount.log.DebugLog;

final class ShoppingListEditorActionListener implements TextView.OnEditorActionListener {

    final ShoppingListAdapter adapter;
    final ShoppingListViewHolder holder;

    ShoppingListEditorActionListener(ShoppingListViewHolder holder, ShoppingListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
    	DebugLog.logInfo("ShoppingListAdapter", "onEditorAction, actionId: " + actionId);
    	// Only the next action is handled here; any other action is left to the default handling.
    	if(actionId != EditorInfo.IME_ACTION_NEXT)
    		return false;

    	int pos = holder.getAdapterPosition();
    	// Only the last row triggers it; with 3 items, that is position 2.
    	if (pos == holder.adapter.itemCount - 1)
    		if (holder.adapter.listener != null)
    			holder.adapter.listener.onItemClick();
    	
        // Returning false lets the default next action still move focus.
        return false;
    }
}
