/*
 * Maps the chosen menu index to one of the fuel adapter's static row actions. It uses the row and
 * memo text captured when the menu was opened.
 */
package com.bellatia.calc.discount.ui.adapter;

import com.bellatia.calc.discount.db.FuelHistoryTable;
import com.bellatia.libjee.ui.OnOptionSelectedListener;

final class FuelMenuListener implements OnOptionSelectedListener {
    final FuelHistoryAdapter adapter;
    final FuelHistoryTable.FuelHistoryRow row;
    final String memo;

    FuelMenuListener(FuelHistoryAdapter adapter, FuelHistoryTable.FuelHistoryRow row, String memo) {
        this.adapter = adapter;
        this.row = row;
        this.memo = memo;
    }

    @Override
    public final void onOptionSelected(int which) {
        // Indexes 0 to 5 each run exactly one action; any other value falls to default and does
        // nothing.
        switch (which) {
            case 0:
                FuelHistoryAdapter.popupSetMemo(adapter, row);
                break;
            case 1:
                FuelHistoryAdapter.sendToCalc(adapter, row);
                break;
            case 2:
                FuelHistoryAdapter.copyToClipboard(adapter, memo);
                break;
            case 3:
                FuelHistoryAdapter.sendText(adapter, memo);
                break;
            case 4:
                // Deletion goes by the row's stored id, not by its list position.
                FuelHistoryAdapter.deleteItem(adapter, row.id);
                break;
            case 5:
                FuelHistoryAdapter.deleteAll(adapter);
                break;
            default:
                break;
        }
    }

    /**
     * Dismissing the menu leaves the row unchanged.
     */
    @Override
    public final void onCancel() {
    }
}
