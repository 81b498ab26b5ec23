/*
 * Saves a checkbox tap to the item's detail row and tells the adapter's listener that the data
 * changed.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.bellatia.calc.discount.db.ShoppingDetailTable;
import com.bellatia.calc.discount.db.ShoppingDetailTable.ShoppingDetailRow;

final class ShoppingListCheckListener implements View.OnClickListener {

    final ShoppingListAdapter adapter;
    final ShoppingListViewHolder holder;

    ShoppingListCheckListener(ShoppingListViewHolder holder, ShoppingListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    public final void onClick(View view) {
		// Looks the item up by its current adapter position, so recycled holders update the row
		// they now show.
		int position = holder.getAdapterPosition();
		ShoppingDetailRow item = (ShoppingDetailRow) holder.adapter.items.get(position);
	    // Reads the new checked state from the clicked box.
	    item.checked = ((CheckBox)view).isChecked();
	    ShoppingDetailTable.getInstance(holder.adapter.context).update(holder.adapter.context, item);
		
		// The listener is optional; without it the change is stored but nothing else is told.
		if (holder.adapter.listener != null)
			holder.adapter.listener.onDataChanged();
    }
}
