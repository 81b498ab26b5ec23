/*
 * Handles a tap on a shopping row's delete control: it reports the row's position to the listener,
 * then chooses which row should take focus and tells the adapter to remove the row and rebind the
 * focus row. itemCount is read after the listener returns, so the listener's deletion decides the
 * focus choice.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.view.View;

import com.bellatia.calc.discount.log.DebugLog;

final class ShoppingDeleteClickListener implements View.OnClickListener {
    final ShoppingListViewHolder holder;
    final ShoppingListAdapter adapter;

    ShoppingDeleteClickListener(ShoppingListViewHolder shoppingListViewHolder, ShoppingListAdapter shoppingListAdapter) {
        this.holder = shoppingListViewHolder;
        this.adapter = shoppingListAdapter;
    }

    @Override
    public final void onClick(View v) {
        int pos = this.holder.getAdapterPosition();
        this.holder.adapter.items.get(pos);
        if (this.holder.adapter.listener != null) {
            this.holder.adapter.listener.onItemDeleted(pos);
        }
        // With pos 4 and itemCount 4 the deleted row was the last, so focus moves back to 3.
        // Otherwise the row that slid into pos takes it.
        if (pos >= this.holder.adapter.itemCount) {
            this.holder.adapter.focusPosition = pos - 1;
        } else {
            this.holder.adapter.focusPosition = pos;
        }
        this.holder.adapter.notifyItemRemoved(pos);
        this.holder.adapter.notifyItemChanged(this.holder.adapter.focusPosition);
        DebugLog.logInfo("ShoppingListAdapter", "del on click, position: " + pos + ", next pos: " + this.holder.adapter.focusPosition);
    }
}
