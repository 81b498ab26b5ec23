package com.bellatia.calc.discount.ui.adapter;

import android.view.View;

import com.bellatia.calc.discount.db.DiscountHistoryTable.DiscountHistoryRow;

/**
 * Opens the discount history menu when the row area is tapped.
 */
final class DiscountTouchClickListener implements View.OnClickListener {
    final DiscountHistoryAdapter adapter;
    final DiscountHistoryRow row;
    final String text;

    DiscountTouchClickListener(DiscountHistoryAdapter adapter, DiscountHistoryRow row, String str) {
        this.adapter = adapter;
        this.row = row;
        this.text = str;
    }

    @Override
    public final void onClick(View v) {
        this.adapter.showHistoryMenu(this.row, this.text);
    }
}
