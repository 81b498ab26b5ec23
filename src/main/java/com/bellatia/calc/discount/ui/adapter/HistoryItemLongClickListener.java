/*
 * Long press opens the same history menu as a tap, with the bound row and its prebuilt text, and
 * returns true so no click follows.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.view.View;

import com.bellatia.calc.discount.db.DiscountHistoryTable;

final class HistoryItemLongClickListener implements View.OnLongClickListener {
    final DiscountHistoryAdapter owner;
    final DiscountHistoryTable.DiscountHistoryRow row;
    final String text;

    HistoryItemLongClickListener(DiscountHistoryAdapter owner, DiscountHistoryTable.DiscountHistoryRow row, String text) {
        this.owner = owner;
        this.row = row;
        this.text = text;
    }

    @Override
    public final boolean onLongClick(View v) {
        owner.showHistoryMenu(row, text);
        return true;
    }
}
