/*
 * Saves a memo entered in the dialog by writing it onto the shown row, updating that row in
 * InterestHistoryTable, then reloading the adapter so the item and its summary text rebind.
 */
package com.bellatia.calc.discount.ui.adapter;

import com.bellatia.calc.discount.db.InterestHistoryTable;
import com.bellatia.calc.discount.db.InterestHistoryTable.InterestHistoryRow;
import com.bellatia.libjee.ui.OnTextInputListener;

final class MemoEditListener implements OnTextInputListener {
	final InterestHistoryRow row;
	final InterestHistoryAdapter adapter;
	
	MemoEditListener(final InterestHistoryAdapter adapter, InterestHistoryRow row) {
		this.adapter = adapter;
		this.row = row;
	}

	@Override
	public final void onTextInput(String text) {
		row.memo = text;
		InterestHistoryTable.getInstance(adapter.context).updateRow(adapter.context, row);
		adapter.reloadList();
	}
	
}
