/*
 * Tap handler for the result area of one discount history row. Each tap passes exactly the row and
 * text captured at construction to showHistoryMenu, so every bind needs a new instance.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.view.View;

import com.bellatia.calc.discount.db.DiscountHistoryTable.DiscountHistoryRow;

/**
 * Opens the discount history menu when the result area is tapped.
 */
final class DiscountResultClickListener implements View.OnClickListener {
    final DiscountHistoryAdapter adapter;
    final DiscountHistoryRow row;
    final String text;

    DiscountResultClickListener(DiscountHistoryAdapter adapter, DiscountHistoryRow row, String text) {
        this.adapter = adapter;
        this.row = row;
        this.text = text;
    }

    @Override
    public final void onClick(View v) {
        this.adapter.showHistoryMenu(this.row, this.text);
    }
}
