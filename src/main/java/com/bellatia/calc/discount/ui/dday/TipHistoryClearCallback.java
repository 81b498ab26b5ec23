/*
 * Dialog callback for deleting all tip history. On confirm it deletes every row of the given
 * TipHistoryTable using the fragment's context, then asks the fragment to update its empty state.
 * Negative and cancel do nothing.
 */
package com.bellatia.calc.discount.ui.dday;

import com.bellatia.calc.discount.db.TipHistoryTable;
import com.bellatia.libjee.ui.DialogListener;

final class TipHistoryClearCallback implements DialogListener {
    final TipHistoryFragment owner;
    final TipHistoryTable table;

    TipHistoryClearCallback(TipHistoryFragment fragment, TipHistoryTable db) {
        this.owner = fragment;
        this.table = db;
    }

    @Override
    public final void onPositive() {
        this.table.deleteAll(this.owner.context);
        this.owner.updateEmptyState();
    }

    @Override
    public final void onNegative() {
    }

    @Override
    public final void onCancel() {
    }
}
