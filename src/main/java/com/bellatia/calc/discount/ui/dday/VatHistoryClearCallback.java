/*
 * Dialog callback for deleting all VAT history. On confirm it deletes every row of the given
 * VatHistoryTable using the fragment's context, then refreshes the fragment's list, delete button
 * and empty text. Negative and cancel do nothing.
 */
package com.bellatia.calc.discount.ui.dday;

import com.bellatia.calc.discount.db.VatHistoryTable;
import com.bellatia.libjee.ui.DialogListener;

final class VatHistoryClearCallback implements DialogListener {
    final VatHistoryFragment fragment;
    final VatHistoryTable table;

    VatHistoryClearCallback(VatHistoryFragment fragment, VatHistoryTable db) {
        this.fragment = fragment;
        this.table = db;
    }

    @Override
    public final void onPositive() {
        this.table.deleteAll(this.fragment.context);
        this.fragment.refreshVisibility();
    }

    @Override
    public final void onNegative() {
    }

    @Override
    public final void onCancel() {
    }
}
