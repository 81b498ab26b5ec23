/*
 * Handles touch-up on a cost field by posting a runnable that adjusts the cursor once the touch
 * has been handled.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

final class ShoppingListCostTouchListener implements View.OnTouchListener {

    final ShoppingListAdapter adapter;
    final ShoppingListViewHolder holder;

    ShoppingListCostTouchListener(ShoppingListViewHolder holder, ShoppingListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    public final boolean onTouch(View view, MotionEvent event) {
    	if (event.getAction() == MotionEvent.ACTION_UP)
    	{
	    	EditText editText = (EditText) view;
	    	// Posting runs the cursor change after the EditText finishes its own tap handling,
	    	// which would otherwise place the cursor itself.
	    	editText.post(new ShoppingListSelectAllRunnable(this, editText));
    	}
    	// Returning false keeps the EditText's normal touch behaviour.
    	return false;
    }
}
