/*
 * Writes name edits back to the row's detail record as the user types. Only the onTextChanged
 * callback does any work.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.discount.db.ShoppingDetailTable;
import com.bellatia.calc.discount.db.ShoppingDetailTable.ShoppingDetailRow;
import com.bellatia.calc.discount.log.DebugLog;

final class ShoppingListNameTextWatcher implements TextWatcher {
	
	final ShoppingListAdapter adapter;
    final ShoppingListViewHolder holder;

    ShoppingListNameTextWatcher(ShoppingListViewHolder holder, ShoppingListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    public final void afterTextChanged(Editable s) {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    	// setText in bindItemViewHolder also fires this callback; ignoring unfocused fields keeps
    	// binding from writing names back to the table.
    	if (!holder.nameEditText.isFocused())
    		return;
    	
    	DebugLog.logInfo("ShoppingListAdapter", "onTextChanged: name");
    	
        int position = holder.getAdapterPosition();
        ShoppingDetailRow item = (ShoppingDetailRow) holder.adapter.items.get(position);
        
        // An unchanged name skips the database write.
        if (item.name.equals(s.toString()))
        	return;

        item.name = s.toString();        
        // Each changed keystroke is saved at once, with the row object changed first so the items
        // list and the table agree.
        ShoppingDetailTable.getInstance(holder.adapter.context).update(holder.adapter.context, item);
    }
}
