/*
 * Handles the answer to the delete-all dialog that ShoppingHistoryFragment opens. Only a
 * confirmation acts: it clears the table given at construction and then refreshes the fragment;
 * declining or cancelling leaves everything as it was.
 */
package com.bellatia.calc.discount.ui.dday;

import com.bellatia.calc.discount.db.ShoppingHistoryTable;
import com.bellatia.libjee.ui.OnDeleteListener;

/**
 * Runs when delete-all is confirmed; every kept list goes, the working list stays.
 */
final class ShoppingHistoryClearCallback implements OnDeleteListener {
    final ShoppingHistoryFragment fragment;
    final ShoppingHistoryTable table;

    ShoppingHistoryClearCallback(ShoppingHistoryFragment frag, ShoppingHistoryTable t) {
        fragment = frag;
        table = t;
    }

    @Override
    public void onConfirmed() {
        table.deleteAll(fragment.context);
        // Runs after the delete so the row count it reads already reflects the cleared table and
        // the drawer switches to its empty text.
        fragment.updateEmptyState();
    }

    @Override
    public void onDeclined() {
    }

    @Override
    public void onCancelled() {
    }
}
