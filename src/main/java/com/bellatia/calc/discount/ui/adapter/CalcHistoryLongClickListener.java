package com.bellatia.calc.discount.ui.adapter;

import android.view.View;

import com.bellatia.calc.discount.db.CalcHistoryTable.CalcHistoryRow;

/**
 * Passes a long press to the calc history adapter with its title and row.
 */
final class CalcHistoryLongClickListener implements View.OnLongClickListener {
    final CalcHistoryRow row;
    final CalcHistoryAdapter adapter;
    final String title;

    CalcHistoryLongClickListener(CalcHistoryAdapter adapter, String title, CalcHistoryRow row) {
        this.adapter = adapter;
        this.title = title;
        this.row = row;
    }

    @Override
    public boolean onLongClick(View view) {
        CalcHistoryAdapter.showMenu(adapter, title, row);
        // Consumes the long press so no click follows it.
        return true;
    }
}
