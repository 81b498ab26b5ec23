package com.bellatia.calc.discount.ui.adapter;

import android.view.View;

import com.bellatia.calc.discount.db.CalcHistoryTable;

/**
 * Forwards a click on a history row to the adapter with the title and row bound when the listener
 * was created.
 */
final class CalcHistoryClickListener implements View.OnClickListener {
    final CalcHistoryAdapter adapter;
    final String title;
    final CalcHistoryTable.CalcHistoryRow row;

    CalcHistoryClickListener(CalcHistoryAdapter adapter, String title, CalcHistoryTable.CalcHistoryRow row) {
        this.adapter = adapter;
        this.title = title;
        this.row = row;
    }

    @Override
    public final void onClick(View view) {
        CalcHistoryAdapter.showMenu(adapter, title, row);
    }
}
