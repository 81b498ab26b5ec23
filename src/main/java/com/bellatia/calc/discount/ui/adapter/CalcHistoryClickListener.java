package com.bellatia.calc.discount.ui.adapter;

import android.view.View;

import com.bellatia.calc.discount.db.CalcHistoryTable;

/**
 * Forwards a click on a history row to the adapter with the name and row bound when the listener
 * was created.
 */
final class CalcHistoryClickListener implements View.OnClickListener {
    final CalcHistoryAdapter adapter;
    final String name;
    final CalcHistoryTable.CalcHistoryRow row;

    CalcHistoryClickListener(CalcHistoryAdapter calcHistoryAdapter, String str, CalcHistoryTable.CalcHistoryRow calcHistoryRow) {
        this.adapter = calcHistoryAdapter;
        this.name = str;
        this.row = calcHistoryRow;
    }

    @Override
    public final void onClick(View view) {
        CalcHistoryAdapter.showMenu(adapter, name, row);
    }
}
