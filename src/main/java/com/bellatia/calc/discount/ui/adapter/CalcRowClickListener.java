package com.bellatia.calc.discount.ui.adapter;

import android.view.View;

import com.bellatia.calc.discount.db.CalcHistoryTable;

/**
 * Tap on a calculation history row; passes the memo text and row to the adapter's handler.
 */
final class CalcRowClickListener implements View.OnClickListener {
    final CalcHistoryAdapter owner;
    final String memo;
    final CalcHistoryTable.CalcHistoryRow row;

    CalcRowClickListener(CalcHistoryAdapter owner, String memo, CalcHistoryTable.CalcHistoryRow row) {
        this.owner = owner;
        this.memo = memo;
        this.row = row;
    }

    @Override
    public final void onClick(View view) {
        CalcHistoryAdapter.showMenu(this.owner, this.memo, this.row);
    }
}
