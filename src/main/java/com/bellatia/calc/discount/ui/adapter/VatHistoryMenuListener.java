/*
 * Performs the record-menu choice for one VAT history row: edit its memo in an input dialog, send
 * its id to the calculator, copy or share the prebuilt text, or ask the adapter's listener to
 * delete this row or all rows. Sending and deleting go through VatHistoryListener, so with none
 * set those entries do nothing.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.widget.Toast;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.db.VatHistoryTable.VatHistoryRow;
import com.bellatia.libjee.ui.AlertDialogs;
import com.bellatia.libjee.ui.OnOptionSelectedListener;
import com.bellatia.libjee.utils.DisplayUtils;
import com.bellatia.calc.discount.log.DebugLog;

final class VatHistoryMenuListener implements OnOptionSelectedListener {
    final VatHistoryAdapter adapter;
    final VatHistoryRow row;
    final String text;

    VatHistoryMenuListener(VatHistoryAdapter adapter, VatHistoryRow row, String text) {
        this.adapter = adapter;
        this.row = row;
        this.text = text;
    }

    @Override
    public final void onOptionSelected(int option) {
        // Indices match the menu arrays built by the six VAT history click and long-click
        // listeners.
        switch (option) {
            case 0:
                DebugLog.logInfo("VatHistoryAdapter", "popupSetMemo");
                // The input dialog opens with the current memo filled in; VatHistoryNoteListener
                // receives the entered text for this row.
                AlertDialogs.showInputDialog(adapter.activity, adapter.context.getString(R.string.menu_set_memo), this.row.memo, null, 50, adapter.context.getString(android.R.string.ok), adapter.context.getString(android.R.string.cancel), new VatHistoryNoteListener(adapter, this.row));
                break;
            case 1:
                DebugLog.logInfo("VatHistoryAdapter", "sendToCalc");
                if (adapter.listener != null)
                    adapter.listener.onSendToCalc(this.row.id);
                break;
            case 2:
                DisplayUtils.copyToClipboard(this.text);
                Toast.makeText(adapter.context, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
                break;
            case 3:
                // Shares the same text that option 2 copies.
                AlertDialogs.shareText(adapter.activity, adapter.context.getString(R.string.menu_send), this.text);
                break;
            case 4:
                if (adapter.listener != null)
                    adapter.listener.onDeleteHistory(this.row.id);
                break;
            case 5:
                if (adapter.listener != null)
                    adapter.listener.onDeleteAllHistory();
        }

    }

    /**
     * Dismissing the menu needs no action.
     */
    @Override
    public final void onCancel() {
    }
}
