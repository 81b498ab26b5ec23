package com.bellatia.calc.discount.ui.adapter;

import com.bellatia.calc.discount.db.DiscountHistoryTable.DiscountHistoryRow;
import com.bellatia.libjee.ui.OnOptionSelectedListener;

/**
 * Runs the discount history menu choice that the user picks.
 */
final class DiscountPopupListener implements OnOptionSelectedListener {
    final DiscountHistoryAdapter adapter;
    final DiscountHistoryRow row;
    final String text;

    @Override // com.bellatia.libjee.ui.OnOptionSelectedListener
    public final void onCancel() {
    }

    @Override // com.bellatia.libjee.ui.OnOptionSelectedListener
    public final void onOptionSelected(int index) {
        // The indexes follow the menu order: memo, send to calc, copy, share, delete one, delete
        // all. Any other index does nothing.
        switch (index) {
            case 0:
                DiscountHistoryAdapter.popupSetMemo(this.adapter, this.row);
                break;
            case 1:
                DiscountHistoryAdapter.sendToCalc(this.adapter, this.row);
                break;
            case 2:
                DiscountHistoryAdapter.copyToClipboard(this.adapter, this.text);
                break;
            case 3:
                DiscountHistoryAdapter.sendText(this.adapter, this.text);
                break;
            case 4:
                DiscountHistoryAdapter.deleteItem(this.adapter, this.row.id);
                break;
            case 5:
                DiscountHistoryAdapter.deleteAll(this.adapter);
                break;
        }
    }

    DiscountPopupListener(DiscountHistoryAdapter adapter, DiscountHistoryRow row, String str) {
        this.adapter = adapter;
        this.row = row;
        this.text = str;
    }
}
