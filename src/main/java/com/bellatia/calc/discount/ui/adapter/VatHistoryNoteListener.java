/*
 * Saves text entered for a VAT history row as its memo. The row object is changed, written with
 * updateRow, and the adapter list is then reloaded so the new memo shows.
 */
package com.bellatia.calc.discount.ui.adapter;

import com.bellatia.calc.discount.db.VatHistoryTable;
import com.bellatia.libjee.ui.TextInputListener;

final class VatHistoryNoteListener implements TextInputListener {
    final VatHistoryAdapter adapter;
    final VatHistoryTable.VatHistoryRow row;

    VatHistoryNoteListener(VatHistoryAdapter adapter, VatHistoryTable.VatHistoryRow row) {
        this.adapter = adapter;
        this.row = row;
    }

    @Override
    public final void onTextInput(String memo) {
        this.row.memo = memo;
        VatHistoryTable.getInstance(this.adapter.context).updateRow(this.adapter.context, this.row);
        this.adapter.updateList();
    }
}
