package com.bellatia.calc.discount.ui.adapter;

import android.view.View;

import com.bellatia.calc.discount.db.CalcHistoryTable;

/**
 * Tap on a calculation history row; passes the formula text and row to the adapter's handler.
 */
final class CalcRowClickListener implements View.OnClickListener {
    final CalcHistoryAdapter owner;
    final String title;
    final CalcHistoryTable.CalcHistoryRow row;

    CalcRowClickListener(CalcHistoryAdapter owner, String title, CalcHistoryTable.CalcHistoryRow row) {
        this.owner = owner;
        this.title = title;
        this.row = row;
    }

    @Override
    public final void onClick(View view) {
        CalcHistoryAdapter.showMenu(this.owner, this.title, this.row);
    }
}
