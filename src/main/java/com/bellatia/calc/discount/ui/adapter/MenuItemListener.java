/*
 * Carries out the action picked from the record menu, choosing by the selected index, which
 * follows the order in which the click listeners build their six items. Memo edits, copying and
 * sharing are handled here, while send-to-calculator and the deletions go to the adapter's
 * InterestHistoryListener.
 */
package com.bellatia.calc.discount.ui.adapter;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.db.InterestHistoryTable.InterestHistoryRow;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.libjee.ui.AlertDialogs;
import com.bellatia.libjee.ui.OnOptionSelectedListener;
import com.bellatia.libjee.utils.DisplayUtils;

import android.widget.Toast;

final class MenuItemListener implements OnOptionSelectedListener {
	final InterestHistoryRow row;
	final String text;
	final InterestHistoryAdapter adapter;
	
	MenuItemListener(final InterestHistoryAdapter adapter, InterestHistoryRow row, String text) {
		this.adapter = adapter;
		this.row = row;
		this.text = text;
	}

	@Override
	public final void onOptionSelected(int which) {
		switch (which) {
		case 0:
			DebugLog.logInfo("InterestHistoryAdapter", "popupSetMemo");
			// The dialog starts with the current memo; the entry goes to MemoEditListener, which
			// persists it and reloads the list.
			AlertDialogs.showInputDialog(adapter.activity, adapter.context.getString(R.string.menu_set_memo), row.memo, null, 50,
					adapter.context.getString(android.R.string.ok), adapter.context.getString(android.R.string.cancel),
					new MemoEditListener(adapter, row));
			break;
		case 1: {
			DebugLog.logInfo("InterestHistoryAdapter", "sendToCalc");
			// With no listener set, this choice and both delete choices do nothing.
			if (adapter.listener != null)
				adapter.listener.onSendToCalc(row.id);
			break;
		}
		case 2:
			// Copy and share use the full summary text built by getView, not just the memo.
			DisplayUtils.copyToClipboard(text);
			Toast.makeText(adapter.context, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
			break;
		case 3:
			AlertDialogs.shareText(adapter.activity, adapter.context.getString(R.string.menu_send), text);
			break;
		case 4:
			if (adapter.listener != null)
				adapter.listener.onDeleteRow(row.id);
			break;
		case 5:
			if (adapter.listener != null)
				adapter.listener.onDeleteAll();
			break;
		default:
			break;
		}
	}

	@Override
	public final void onCancel() {
		
	}
	
}
