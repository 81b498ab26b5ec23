package com.bellatia.calc.discount.ui.adapter;

import android.view.View;

import com.bellatia.calc.discount.db.FuelHistoryTable;

/**
 * Long press on the inputs area of a fuel row; forwards the row and its prebuilt memo text to the
 * adapter's shared handler.
 */
final class FuelInputsLongClickListener implements View.OnLongClickListener {
    final FuelHistoryAdapter adapter;
    final FuelHistoryTable.FuelHistoryRow row;
    final String memo;

    FuelInputsLongClickListener(FuelHistoryAdapter adapter, FuelHistoryTable.FuelHistoryRow row, String memo) {
        this.adapter = adapter;
        this.row = row;
        this.memo = memo;
    }

    @Override
    public final boolean onLongClick(View view) {
        // The menu gets the row and memo fixed at construction, not values read from the view.
        FuelHistoryAdapter.showMenu(adapter, row, memo);
        // Returning true consumes the long press so no click fires after it.
        return true;
    }
}
