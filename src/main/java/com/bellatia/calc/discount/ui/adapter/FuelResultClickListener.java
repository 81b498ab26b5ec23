package com.bellatia.calc.discount.ui.adapter;

import android.view.View;

import com.bellatia.calc.discount.db.FuelHistoryTable;

/**
 * Tap on the results area of a fuel row; runs the same adapter handler as the long-press
 * listeners, so tap and long press act alike.
 */
final class FuelResultClickListener implements View.OnClickListener {
    final FuelHistoryAdapter adapter;
    final FuelHistoryTable.FuelHistoryRow row;
    final String memo;

    FuelResultClickListener(FuelHistoryAdapter adapter, FuelHistoryTable.FuelHistoryRow row, String memo) {
        this.adapter = adapter;
        this.row = row;
        this.memo = memo;
    }

    @Override
    public final void onClick(View view) {
        // A tap on the results area opens the same menu as the inputs area, with the same row and
        // memo.
        FuelHistoryAdapter.showMenu(adapter, row, memo);
    }
}
