/*
 * Forwards a tap anywhere on a shopping row to the adapter's listener as onItemClick, reaching the
 * adapter through the holder; with no listener set the tap does nothing.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.view.View;

final class ShoppingItemClickListener implements View.OnClickListener {
	final ShoppingViewHolder holder;
	final ShoppingListAdapter adapter;

	ShoppingItemClickListener(ShoppingViewHolder shoppingViewHolder,
			ShoppingListAdapter shoppingListAdapter) {
		this.holder = shoppingViewHolder;
		this.adapter = shoppingListAdapter;
	}

	@Override
	public final void onClick(View v) {
		if (this.holder.adapter.listener != null) {
			this.holder.adapter.listener.onItemClick();
		}
	}
}
