package com.bellatia.calc.discount.ui.adapter;

import com.bellatia.calc.discount.db.CalcHistoryTable;
import com.bellatia.libjee.ui.OnOptionSelectedListener;

final class CalcHistoryMenuListener implements OnOptionSelectedListener {
    final CalcHistoryAdapter adapter;
    final CalcHistoryTable.CalcHistoryRow row;

    CalcHistoryMenuListener(CalcHistoryAdapter adapter, CalcHistoryTable.CalcHistoryRow row) {
        this.adapter = adapter;
        this.row = row;
    }

    @Override
    public final void onOptionSelected(int index) {
        // The index follows the order of the shown menu items: 0 to 3 send, copy, delete the row
        // and delete all; any other index does nothing.
        switch (index) {
            case 0:
                CalcHistoryAdapter.sendToCalc(this.adapter, this.row);
                break;
            case 1:
                CalcHistoryAdapter.copyToClipboard(this.adapter, this.row);
                break;
            case 2:
                CalcHistoryAdapter.deleteItem(this.adapter, this.row.id);
                break;
            case 3:
                CalcHistoryAdapter.deleteAll(this.adapter);
        }

    }

    /**
     * Cancelling the menu leaves the row unchanged.
     */
    @Override
    public final void onCancel() {
    }
}
