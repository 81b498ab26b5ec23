/*
 * Saves text from the memo dialog onto its health row, writes the row through the health table,
 * then reloads the adapter list.
 */
package com.bellatia.calc.discount.ui.adapter;

import com.bellatia.calc.discount.db.HealthHistoryTable;
import com.bellatia.libjee.ui.OnTextInputListener;

final class HealthMemoSaveListener implements OnTextInputListener {
    final HealthHistoryAdapter adapter;
    final HealthHistoryTable.HealthHistoryRow row;

    HealthMemoSaveListener(HealthHistoryAdapter adapter, HealthHistoryTable.HealthHistoryRow row) {
        this.adapter = adapter;
        this.row = row;
    }

    @Override
    public final void onTextInput(String memo) {
        // The shared row object is changed first, so updateRow stores the new memo and the reload
        // then shows it.
        this.row.memo = memo;
        HealthHistoryTable.getInstance(this.adapter.appContext).updateRow(this.adapter.appContext, this.row);
        this.adapter.reloadList();
    }
}
