/*
 * Empties the fuel history table when the delete-all dialog is confirmed, then refreshes
 * FuelHistoryFragment; the decline and cancel callbacks do nothing.
 */
package com.bellatia.calc.discount.ui.dday;

import com.bellatia.calc.discount.db.FuelHistoryTable;
import com.bellatia.libjee.ui.OnDeleteListener;

final class ClearFuelHistoryCallback implements OnDeleteListener {
    final FuelHistoryTable table;
    final FuelHistoryFragment fragment;

    ClearFuelHistoryCallback(FuelHistoryFragment frag, FuelHistoryTable t) {
        fragment = frag;
        table = t;
    }

    @Override
    public void onConfirmed() {
        table.deleteAll(fragment.appContext);
        // Refreshing after deleteAll makes the fragment read the table once the rows are gone.
        fragment.refreshView();
    }

    @Override
    public void onDeclined() {
    }

    @Override
    public void onCancelled() {
    }
}
