/*
 * Handles a long press on a calculation history row by passing the adapter, title and row captured
 * at construction to CalcHistoryAdapter.showMenu.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.view.View;

import com.bellatia.calc.discount.db.CalcHistoryTable;

final class CalcFormulaLongClickListener implements View.OnLongClickListener {
    final CalcHistoryAdapter adapter;
    final String title;
    final CalcHistoryTable.CalcHistoryRow row;

    CalcFormulaLongClickListener(CalcHistoryAdapter adapter, String title, CalcHistoryTable.CalcHistoryRow row) {
        this.adapter = adapter;
        this.title = title;
        this.row = row;
    }

    public final boolean onLongClick(View view) {
        CalcHistoryAdapter.showMenu(this.adapter, this.title, this.row);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
