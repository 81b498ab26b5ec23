/*
 * Tap handler for the touch area of a fuel history item. It opens FuelHistoryAdapter.showMenu with
 * the row and summary text captured at construction.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.view.View;

import com.bellatia.calc.discount.db.FuelHistoryTable.FuelHistoryRow;

final class FuelTouchClickListener implements View.OnClickListener {
    final FuelHistoryAdapter adapter;
    final FuelHistoryRow row;
    final String text;

    FuelTouchClickListener(FuelHistoryAdapter adapter, FuelHistoryRow row, String text) {
        this.adapter = adapter;
        this.row = row;
        this.text = text;
    }

    @Override
    public final void onClick(View v) {
        FuelHistoryAdapter.showMenu(this.adapter, this.row, this.text);
    }
}
