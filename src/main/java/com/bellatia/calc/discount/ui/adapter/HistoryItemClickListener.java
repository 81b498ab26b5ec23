/*
 * Tapping a history row opens its menu, passing the row and the text getView already built for it,
 * so nothing is recomputed on click.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.view.View;

import com.bellatia.calc.discount.db.DiscountHistoryTable;

final class HistoryItemClickListener implements View.OnClickListener {
    final DiscountHistoryAdapter owner;
    final DiscountHistoryTable.DiscountHistoryRow row;
    final String text;

    HistoryItemClickListener(DiscountHistoryAdapter owner, DiscountHistoryTable.DiscountHistoryRow row, String text) {
        this.owner = owner;
        this.row = row;
        this.text = text;
    }

    @Override
    public final void onClick(View v) {
        owner.showHistoryMenu(row, text);
    }
}
