/*
 * Carries out the choice made in the record menu for one loan history row. It can open the memo
 * editor, pass the row id on to the adapter's LoanHistoryListener to send or delete, or copy or
 * share the plain text that getView built for the row.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.widget.Toast;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.db.LoanHistoryTable.LoanHistoryRow;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.libjee.ui.AlertDialogs;
import com.bellatia.libjee.ui.OnOptionSelectedListener;
import com.bellatia.libjee.utils.DisplayUtils;

final class LoanHistoryMenuListener implements OnOptionSelectedListener {
    final LoanHistoryRow row;
    final String text;
    final LoanHistoryAdapter adapter;

    LoanHistoryMenuListener(LoanHistoryAdapter adapter, LoanHistoryRow row, String text) {
        this.adapter = adapter;
        this.row = row;
        this.text = text;
    }

    @Override
    public void onOptionSelected(int idx) {
        // idx is the position in the six-item menu built by the click listeners; any other value
        // reaches default and does nothing.
        switch (idx) {
        case 0: // memo
            DebugLog.logInfo("LoanHistoryAdapter", "popupSetMemo");
            // The dialog is prefilled with the row's current memo, and its result goes to
            // LoanHistoryMemoListener, which saves the row and reloads the list.
            AlertDialogs.showInputDialog(adapter.activity,
                    adapter.context.getString(R.string.menu_set_memo),
                    row.memo, null, 50,
                    adapter.context.getString(android.R.string.ok),
                    adapter.context.getString(android.R.string.cancel),
                    new LoanHistoryMemoListener(adapter, row));
            break;
        case 1: // send to calc
            DebugLog.logInfo("LoanHistoryAdapter", "sendToCalc");
            // Send and delete are delegated to the adapter's listener by row id; when no listener
            // is set, they are silently ignored.
            if (adapter.listener != null) {
                adapter.listener.sendToCalc(row.id);
            }
            break;
        case 2: // copy to clipboard
            // Copies the same plain text that getView built for this row, then confirms with a
            // short toast.
            DisplayUtils.copyToClipboard(text);
            Toast.makeText(adapter.context, R.string.copy_to_clipboard_success,
                    Toast.LENGTH_SHORT).show();
            break;
        case 3: // send
            AlertDialogs.shareText(adapter.activity, adapter.context.getString(R.string.menu_send), text);
            break;
        case 4: // delete selected
            if (adapter.listener != null) {
                adapter.listener.deleteRow(row.id);
            }
            break;
        case 5: // delete all
            if (adapter.listener != null) {
                adapter.listener.deleteAll();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Cancelling the menu needs no action.
     */
    @Override
    public void onCancel() {

    }
}
