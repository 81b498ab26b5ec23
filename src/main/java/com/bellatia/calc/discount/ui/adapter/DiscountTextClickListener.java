/*
 * Tap handler for a discount history row's text view. It keeps the row and text given at
 * construction and passes both to the adapter's showHistoryMenu on each click.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.view.View;

import com.bellatia.calc.discount.db.DiscountHistoryTable.DiscountHistoryRow;

final class DiscountTextClickListener implements View.OnClickListener {
    final DiscountHistoryAdapter adapter;
    final DiscountHistoryRow row;
    final String text;

    DiscountTextClickListener(DiscountHistoryAdapter adapter, DiscountHistoryRow row, String text) {
        this.adapter = adapter;
        this.row = row;
        this.text = text;
    }

    @Override
    public final void onClick(View v) {
        this.adapter.showHistoryMenu(this.row, this.text);
    }
}
