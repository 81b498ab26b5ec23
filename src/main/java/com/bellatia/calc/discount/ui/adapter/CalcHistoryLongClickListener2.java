package com.bellatia.calc.discount.ui.adapter;

import android.view.View;

import com.bellatia.calc.discount.db.CalcHistoryTable;

/**
 * Forwards a long press to the adapter's history menu, and returning true consumes the event.
 */
final class CalcHistoryLongClickListener2 implements View.OnLongClickListener {
    final CalcHistoryAdapter adapter;
    final String text;
    final CalcHistoryTable.CalcHistoryRow row;

    CalcHistoryLongClickListener2(CalcHistoryAdapter adapter, String text, CalcHistoryTable.CalcHistoryRow row) {
        this.adapter = adapter;
        this.text = text;
        this.row = row;
    }

    public final boolean onLongClick(View view) {
        CalcHistoryAdapter.showMenu(this.adapter, this.text, this.row);
        return true;
    }
}
