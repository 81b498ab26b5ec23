/*
 * Carries out the choice made in the tip history record menu, using the indices 0 to 5 in the
 * order the click listeners list the entries. Memo editing opens an input dialog prefilled with
 * the current memo, and copy and share use the summary text built while binding. Send-to-calc and
 * both deletions go to the adapter's listener by row id and do nothing when none is set;
 * cancelling does nothing.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.widget.Toast;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.db.TipHistoryTable;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.libjee.ui.AlertDialogs;
import com.bellatia.libjee.ui.OnOptionSelectedListener;
import com.bellatia.libjee.utils.DisplayUtils;

final class TipHistoryMenuListener implements OnOptionSelectedListener {
	final TipHistoryAdapter adapter;
	final TipHistoryTable.TipHistoryRow row;
	final String text;

	TipHistoryMenuListener(TipHistoryAdapter adapter, TipHistoryTable.TipHistoryRow row, String text) {
		this.adapter = adapter;
		this.row = row;
		this.text = text;
	}

	@Override
	public final void onOptionSelected(int option) {
		// Any index outside 0 to 5 reaches default and does nothing.
		switch (option) {
		default:
			break;
		case 0:
			DebugLog.logInfo("TipHistoryAdapter", "popupSetMemo");
			AlertDialogs.showInputDialog(adapter.activity, adapter.context.getString(R.string.menu_set_memo), row.memo, null, 50, adapter.context.getString(android.R.string.ok), adapter.context.getString(android.R.string.cancel), new TipHistoryMemoListener(adapter, row));
			break;
		case 1:
			DebugLog.logInfo("TipHistoryAdapter", "sendToCalc");
			if (adapter.listener != null) {
				adapter.listener.onSendToCalc(row.id);
			}
			break;
		case 2:
			// Copies the same summary text the row was bound with, then confirms with a short
			// toast.
			DisplayUtils.copyToClipboard(text);
			Toast.makeText(adapter.context, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
			break;
		case 3:
			AlertDialogs.shareText(adapter.activity, adapter.context.getString(R.string.menu_send), text);
			break;
		case 4:
			if (adapter.listener != null) {
				adapter.listener.onDeleteItem(row.id);
			}
			break;
		case 5:
			if (adapter.listener != null) {
				adapter.listener.onDeleteAll();
			}
			break;
		}
	}

	@Override
	public final void onCancel() {
	}
}
