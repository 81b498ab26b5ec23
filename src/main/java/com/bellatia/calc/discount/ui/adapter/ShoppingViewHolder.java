/*
 * Holds one shopping row view and its adapter, attaching a click listener to the whole row at
 * construction so any tap reaches the adapter's listener.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class ShoppingViewHolder extends RecyclerView.ViewHolder {
	final ShoppingListAdapter adapter;

	public ShoppingViewHolder(
			ShoppingListAdapter shoppingListAdapter, View view) {
		super(view);
		this.adapter = shoppingListAdapter;
		view.setOnClickListener(new ShoppingItemClickListener(this,
				shoppingListAdapter));
	}
}
