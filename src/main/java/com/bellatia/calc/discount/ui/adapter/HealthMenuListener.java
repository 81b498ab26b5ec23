/*
 * Runs the action picked from a health row's menu. It uses the row and summary text captured when
 * the menu was opened. Memo editing, copying and sharing happen here. Selecting, deleting one row
 * and deleting all are passed by row id or notice to the adapter's callback.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.widget.Toast;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.db.HealthHistoryTable;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.libjee.ui.AlertDialogs;
import com.bellatia.libjee.ui.OnOptionSelectedListener;
import com.bellatia.libjee.utils.DisplayUtils;

final class HealthMenuListener implements OnOptionSelectedListener {
    final HealthHistoryAdapter adapter;
    final HealthHistoryTable.HealthHistoryRow row;
    final String memo;

    HealthMenuListener(HealthHistoryAdapter adapter, HealthHistoryTable.HealthHistoryRow row, String memo) {
        this.adapter = adapter;
        this.row = row;
        this.memo = memo;
    }

    @Override
    public final void onOptionSelected(int which) {
        // The indexes follow the label order built by the six health row listeners; any other
        // value does nothing.
        switch (which) {
            case 0:
                DebugLog.logInfo("HealthHistoryAdapter", "popupSetMemo");
                // The dialog is prefilled with the current memo, and saving goes through
                // HealthMemoSaveListener.
                AlertDialogs.showInputDialog(this.adapter.activity,
                        this.adapter.appContext.getString(R.string.menu_set_memo), this.row.memo, null, 50,
                        this.adapter.appContext.getString(android.R.string.ok),
                        this.adapter.appContext.getString(android.R.string.cancel),
                        new HealthMemoSaveListener(this.adapter, this.row));
                break;
            case 1:
                DebugLog.logInfo("HealthHistoryAdapter", "sendToCalc");
                if (this.adapter.listener != null) {
                    // Passes the stored row id, not the list position; without a listener the
                    // choice is ignored.
                    this.adapter.listener.onItemSelected(this.row.id);
                }
                break;
            case 2:
                // Copies the summary built in getView, then confirms with a short toast.
                DisplayUtils.copyToClipboard(this.memo);
                Toast.makeText(this.adapter.appContext, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
                break;
            case 3:
                AlertDialogs.shareText(this.adapter.activity,
                        this.adapter.appContext.getString(R.string.menu_send), this.memo);
                break;
            case 4:
                // The "delete selected" choice only reports the id; removing the row is left to
                // the callback.
                if (this.adapter.listener != null) {
                    this.adapter.listener.onItemAction(this.row.id);
                }
                break;
            case 5:
                if (this.adapter.listener != null) {
                    // The "delete all" choice only sends a list-changed notice to the callback.
                    this.adapter.listener.onListChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Cancelling the menu leaves the row unchanged.
     */
    @Override
    public final void onCancel() {
    }
}
