/*
 * Carries out the history menu choice for one row, opening the memo dialog, copying or sharing the
 * summary text, or passing row actions to the adapter's action listener.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.widget.Toast;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.db.ShoppingHistoryTable.ShoppingHistoryRow;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.libjee.ui.AlertDialogs;
import com.bellatia.libjee.ui.OnOptionSelectedListener;
import com.bellatia.libjee.utils.DisplayUtils;

/**
 * Runs the menu action picked for one history row; the index follows the order of the menu entries
 * built by the click listeners.
 */
final class ShoppingHistoryMenuListener implements OnOptionSelectedListener {

    final ShoppingHistoryAdapter adapter;
    final ShoppingHistoryRow row;
    /**
     * Text summary built by getView, used as is for copy and share.
     */
    final String memoText;

    ShoppingHistoryMenuListener(ShoppingHistoryAdapter adapter, ShoppingHistoryRow row, String text) {
        this.adapter = adapter;
        this.row = row;
        this.memoText = text;
    }

    @Override
    public final void onOptionSelected(int which) {
        switch (which) {
            case 0:
                DebugLog.logInfo(adapter.logTag, "popupSetMemo");
                // The dialog is prefilled with the current memo, and its result goes to
                // ShoppingHistoryMemoListener, which saves it and reloads the list.
                AlertDialogs.showInputDialog(adapter.activity,
                        adapter.context.getString(R.string.menu_set_memo), row.memo,
                        null,
                        50,
                        adapter.context.getString(android.R.string.ok),
                        adapter.context.getString(android.R.string.cancel),
                        new ShoppingHistoryMemoListener(adapter, row));
                break;

            case 1:
                DebugLog.logInfo(adapter.logTag, "sendToCalc");
                // The row actions do nothing until setActionListener has been called on the
                // adapter.
                if (adapter.actionListener != null)
                    adapter.actionListener.onSendToCalc(row.id);
                break;

            case 2:
                // Copies the summary as it was when the item was last bound.
                DisplayUtils.copyToClipboard(memoText);
                Toast.makeText(adapter.context, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
                break;

            case 3:
                AlertDialogs.shareText(adapter.activity, adapter.context.getString(R.string.menu_send), memoText);
                break;

            case 4:
                // Passes only the row id; what deletion does is left to the action listener.
                if (adapter.actionListener != null)
                    adapter.actionListener.onDeleteItem(row.id);
                break;

            case 5:
                // This choice passes no row id and only raises onDataChanged on the action
                // listener.
                if (adapter.actionListener != null)
                    adapter.actionListener.onDataChanged();
                break;
        }
    }

	/**
	 * Dismissing the menu takes no action.
	 */
	@Override
    public final void onCancel() {
    }
}
