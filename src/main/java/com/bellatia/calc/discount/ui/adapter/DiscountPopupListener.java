/*
 * Maps a choice from the discount history option list to the matching DiscountHistoryAdapter
 * action. It uses the row and display text captured when the listener was built. Cancelling the
 * dialog does nothing.
 */
package com.bellatia.calc.discount.ui.adapter;

import com.bellatia.calc.discount.db.DiscountHistoryTable.DiscountHistoryRow;
import com.bellatia.libjee.ui.OnOptionSelectedListener;

final class DiscountPopupListener implements OnOptionSelectedListener {
    final DiscountHistoryAdapter adapter;
    final DiscountHistoryRow row;
    final String text;

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onOptionSelected(int index) {
        // Index mapping: 0 sets the memo, 1 sends to the calculator, 2 copies the text, 3 shares
        // it, 4 deletes this row by its id, and 5 deletes all. Any other index does nothing.
        switch (index) {
            case 0:
                this.adapter.popupSetMemo(this.row);
                break;
            case 1:
                this.adapter.sendToCalc(this.row);
                break;
            case 2:
                this.adapter.copyToClipboard(this.text);
                break;
            case 3:
                this.adapter.sendText(this.text);
                break;
            case 4:
                this.adapter.requestDeleteItem(this.row.id);
                break;
            case 5:
                this.adapter.requestDeleteAll();
                break;
        }
    }

    DiscountPopupListener(DiscountHistoryAdapter adapter, DiscountHistoryRow row, String text) {
        this.adapter = adapter;
        this.row = row;
        this.text = text;
    }
}
