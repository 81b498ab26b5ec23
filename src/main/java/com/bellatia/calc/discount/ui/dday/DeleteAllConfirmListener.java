/*
 * Handles the delete-all confirmation dialog: on confirm it calls deleteAll on the history table
 * with the fragment's application context and then refreshes the fragment's views; declining or
 * cancelling does nothing.
 */
package com.bellatia.calc.discount.ui.dday;

import com.bellatia.calc.discount.db.LoanHistoryTable;
import com.bellatia.libjee.ui.OnDeleteListener;

final class DeleteAllConfirmListener implements OnDeleteListener {

	final LoanHistoryFragment fragment;
	final LoanHistoryTable table;
	
	DeleteAllConfirmListener(LoanHistoryFragment fragment, LoanHistoryTable table) {
		this.fragment = fragment;
		this.table = table;
	}
	
	@Override
	public void onConfirmed() {
		table.deleteAll(fragment.appContext);
		fragment.refreshHistoryViews();
	}

	@Override
	public void onDeclined() {
	}

	@Override
	public void onCancelled() {
	}

} // class DeleteAllConfirmListener
