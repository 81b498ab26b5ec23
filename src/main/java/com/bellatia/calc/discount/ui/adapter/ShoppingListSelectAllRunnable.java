/*
 * Runs after a touch on a cost field has been handled, so its cursor placement replaces the one
 * the tap made.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.widget.EditText;

final class ShoppingListSelectAllRunnable implements Runnable {

	final ShoppingListCostTouchListener listener;
    final EditText editText;

    ShoppingListSelectAllRunnable(ShoppingListCostTouchListener listener, EditText editText) {
        this.listener = listener;
        this.editText = editText;
    }

    public final void run() {
    	// moves the cursor to the end of the text
    	editText.setSelection(editText.getText().length());
    }
}
