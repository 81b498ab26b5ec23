package com.bellatia.calc.discount.ui.adapter;

import android.view.View;

import com.bellatia.calc.discount.db.DiscountHistoryTable.DiscountHistoryRow;

/**
 * Opens the discount history menu on a long press of the result area and consumes the event.
 */
final class DiscountResultLongClickListener implements View.OnLongClickListener {
    final DiscountHistoryAdapter adapter;
    final DiscountHistoryRow row;
    final String text;

    DiscountResultLongClickListener(DiscountHistoryAdapter adapter, DiscountHistoryRow row, String text) {
        this.adapter = adapter;
        this.row = row;
        this.text = text;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Same call as DiscountResultClickListener, so a long press and a tap lead to one menu.
        // The row and text are fixed at construction.
        this.adapter.showHistoryMenu(this.row, this.text);
        // Returning true stops a click from also firing after the long press.
        return true;
    }
}
