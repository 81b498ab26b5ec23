package com.bellatia.calc.discount.ui.adapter;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.discount.db.ShoppingDetailTable;
import com.bellatia.calc.discount.db.ShoppingDetailTable.ShoppingDetailRow;
import com.bellatia.calc.discount.log.DebugLog;

/**
 * Writes name edits to the stored item.
 */
final class ShoppingListNameTextWatcher implements TextWatcher {
	
	final ShoppingListAdapter adapter;
    final ShoppingListViewHolder holder;

    ShoppingListNameTextWatcher(ShoppingListViewHolder shoppinglistviewholder, ShoppingListAdapter shoppinglistadapter) {
        holder = shoppinglistviewholder;
        adapter = shoppinglistadapter;
    }

    public final void afterTextChanged(Editable editable) {
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    	// Text set by bindItemViewHolder comes in while the field is not focused, so it is not
    	// written back.
    	if (!holder.nameEditText.isFocused())
    		return;
    	
    	DebugLog.logInfo("ShoppingListAdapter", "onTextChanged: name");
    	
        int position = holder.getAdapterPosition();
        ShoppingDetailRow item = (ShoppingDetailRow) holder.adapter.items.get(position);
        
        // Unchanged text causes no database write.
        if (item.name.equals(s.toString()))
        	return;

        item.name = s.toString();        
        ShoppingDetailTable.getInstance(holder.adapter.context).update(holder.adapter.context, item);
    }
}
