/*
 * Handles the answer to the delete-all dialog: confirming wipes every row of the health history
 * table and makes the fragment redraw, while declining or cancelling changes nothing.
 */
package com.bellatia.calc.discount.ui.dday;

import com.bellatia.calc.discount.db.HealthHistoryTable;
import com.bellatia.libjee.ui.OnDeleteListener;

final class ConfirmClearListener implements OnDeleteListener {
    final HealthHistoryFragment fragment;
    final HealthHistoryTable table;

    ConfirmClearListener(HealthHistoryFragment fragment, HealthHistoryTable table) {
        this.fragment = fragment;
        this.table = table;
    }

    @Override
    public final void onConfirmed() {
        // Deleting must come before refreshVisibility, because the refresh re-reads the row count
        // to choose between the list and the empty text.
        table.deleteAll(fragment.context);
        fragment.refreshVisibility();
    }

    @Override
    public final void onDeclined() {
    }

    @Override
    public final void onCancelled() {
    }
}
