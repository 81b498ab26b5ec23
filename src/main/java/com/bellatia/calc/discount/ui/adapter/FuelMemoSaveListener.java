/*
 * Applies text entered in the memo dialog to its fuel row, writes that row back through the fuel
 * table, then refreshes the adapter's list.
 */
package com.bellatia.calc.discount.ui.adapter;

import com.bellatia.calc.discount.db.FuelHistoryTable;
import com.bellatia.libjee.ui.OnTextInputListener;

final class FuelMemoSaveListener implements OnTextInputListener {
    final FuelHistoryAdapter adapter;
    final FuelHistoryTable.FuelHistoryRow row;

    FuelMemoSaveListener(FuelHistoryAdapter adapter, FuelHistoryTable.FuelHistoryRow row) {
        this.adapter = adapter;
        this.row = row;
    }

    @Override
    public final void onTextInput(String memo) {
        // The row object is changed before updateRow, so the stored copy carries the new memo when
        // the list is redrawn.
        this.row.memo = memo;
        FuelHistoryTable.getInstance(this.adapter.context).updateRow(this.adapter.context, this.row);
        this.adapter.updateList();
    }
}
