/*
 * Receives the answer from the delete-all dialog opened by
 * DiscountHistoryFragment.confirmClearHistory. Only confirmation acts; declining or cancelling
 * leaves the rows as they are.
 */
package com.bellatia.calc.discount.ui.dday;

import com.bellatia.calc.discount.db.DiscountHistoryTable;
import com.bellatia.libjee.ui.OnDeleteListener;

/**
 * Runs when clearing the discount history is confirmed.
 */
final class ClearDiscountHistoryCallback implements OnDeleteListener {
    final DiscountHistoryTable table;
    final DiscountHistoryFragment fragment;

    ClearDiscountHistoryCallback(DiscountHistoryFragment f, DiscountHistoryTable t) {
        fragment = f;
        table = t;
    }

    @Override
    public void onConfirmed() {
        table.deleteAll(fragment.context);
        // Refreshes so the empty text replaces the now empty list.
        fragment.updateVisibility();
    }

    @Override
    public void onDeclined() {
    }

    @Override
    public void onCancelled() {
    }
}
