/*
 * Saves the text entered in the memo dialog onto the row, writes the row back to the tip history
 * table, then reloads the adapter so the list shows the new memo.
 */
package com.bellatia.calc.discount.ui.adapter;

import com.bellatia.calc.discount.db.TipHistoryTable;
import com.bellatia.libjee.ui.OnTextInputListener;

final class TipHistoryMemoListener implements OnTextInputListener {
	final TipHistoryAdapter adapter;
	final TipHistoryTable.TipHistoryRow row;

	TipHistoryMemoListener(TipHistoryAdapter adapter, TipHistoryTable.TipHistoryRow row) {
		this.adapter = adapter;
		this.row = row;
	}

	@Override
	public final void onTextInput(String memo) {
		this.row.memo = memo;
		TipHistoryTable.getInstance(adapter.context).updateRow(adapter.context, row);
		this.adapter.updateList();
	}
}
