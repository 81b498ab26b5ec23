/*
 * Long-press handler for a discount history row's text. It opens the same history menu as a tap,
 * with the captured row and text, and returns true so the long press counts as handled.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.view.View;

import com.bellatia.calc.discount.db.DiscountHistoryTable.DiscountHistoryRow;

final class DiscountTextLongClickListener implements View.OnLongClickListener {
    final DiscountHistoryAdapter adapter;
    final DiscountHistoryRow row;
    final String text;

    DiscountTextLongClickListener(DiscountHistoryAdapter adapter, DiscountHistoryRow row, String text) {
        this.adapter = adapter;
        this.row = row;
        this.text = text;
    }

    @Override
    public final boolean onLongClick(View v) {
        this.adapter.showHistoryMenu(this.row, this.text);
        return true;
    }
}
