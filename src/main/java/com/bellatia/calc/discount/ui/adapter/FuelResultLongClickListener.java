package com.bellatia.calc.discount.ui.adapter;

import android.view.View;

import com.bellatia.calc.discount.db.FuelHistoryTable;

/**
 * Long press on the results area of a fuel row; same handler as the row long press, so both
 * gestures behave identically.
 */
final class FuelResultLongClickListener implements View.OnLongClickListener {
    final FuelHistoryAdapter adapter;
    final FuelHistoryTable.FuelHistoryRow row;
    final String memo;

    FuelResultLongClickListener(FuelHistoryAdapter adapter, FuelHistoryTable.FuelHistoryRow row, String memo) {
        this.adapter = adapter;
        this.row = row;
        this.memo = memo;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Same call as FuelResultClickListener, so a hold on the results acts like a tap.
        FuelHistoryAdapter.showMenu(adapter, row, memo);
        // Consumes the event so a click does not also fire.
        return true;
    }
}
