/*
 * Long-press handler for the touch area of a fuel history item. It opens the same menu as a tap,
 * with the captured row and summary, and returns true so the press counts as handled.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.view.View;

import com.bellatia.calc.discount.db.FuelHistoryTable.FuelHistoryRow;

final class FuelTouchLongClickListener implements View.OnLongClickListener {
    final FuelHistoryAdapter adapter;
    final FuelHistoryRow row;
    final String text;

    FuelTouchLongClickListener(FuelHistoryAdapter adapter, FuelHistoryRow row, String text) {
        this.adapter = adapter;
        this.row = row;
        this.text = text;
    }

    @Override
    public final boolean onLongClick(View v) {
        FuelHistoryAdapter.showMenu(this.adapter, this.row, this.text);
        return true;
    }
}
