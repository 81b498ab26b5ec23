package com.bellatia.calc.discount.ui.adapter;

import android.view.View;

import com.bellatia.calc.discount.db.CalcHistoryTable.CalcHistoryRow;

/**
 * Passes a long press to the calc history adapter with its text and row.
 */
final class CalcHistoryLongClickListener implements View.OnLongClickListener {
    final CalcHistoryRow row;
    final CalcHistoryAdapter adapter;
    final String text;

    CalcHistoryLongClickListener(CalcHistoryAdapter adapter, String text, CalcHistoryRow row) {
        this.adapter = adapter;
        this.text = text;
        this.row = row;
    }

    @Override
    public boolean onLongClick(View view) {
        CalcHistoryAdapter.showMenu(adapter, text, row);
        // Consumes the long press so no click follows it.
        return true;
    }
}
