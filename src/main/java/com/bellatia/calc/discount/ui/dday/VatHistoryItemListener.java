/*
 * Handles per-row actions from the VAT history adapter. Sending a row goes to the calculator
 * through MainActivity, and deleting one row is followed by a refresh of the fragment. Delete-all
 * goes through the fragment's confirmation dialog.
 */
package com.bellatia.calc.discount.ui.dday;

import com.bellatia.calc.discount.db.VatHistoryTable;
import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.adapter.VatHistoryListener;

final class VatHistoryItemListener implements VatHistoryListener {
    final VatHistoryFragment fragment;

    VatHistoryItemListener(VatHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSendToCalc(int id) {
        // The cast requires the host to be a MainActivity; the null check covers a fragment with
        // no host.
        MainActivity activity = (MainActivity) this.fragment.getHostActivity();
        if (activity != null) {
            // Passes the database id; the activity loads that row.
            activity.setVatValue(id);
            activity.showContent();
        }
    }

    @Override
    public final void onDeleteHistory(int id) {
        VatHistoryTable db = VatHistoryTable.getInstance(this.fragment.context);
        // Deletes the row by its id, then refreshes the views that depend on the row count.
        db.delete(this.fragment.context, id);
        this.fragment.refreshVisibility();
    }

    @Override
    public final void onDeleteAllHistory() {
        // Goes through confirmDelete, so no dialog appears when the table is already empty.
        this.fragment.confirmDelete();
    }
}
