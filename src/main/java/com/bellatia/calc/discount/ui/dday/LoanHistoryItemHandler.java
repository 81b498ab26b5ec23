/*
 * Handles history row actions for LoanHistoryFragment: it sends a row's values to the calculator
 * in MainActivity, deletes one row and refreshes, or hands delete-all to the fragment's
 * confirmation dialog.
 */
package com.bellatia.calc.discount.ui.dday;

import com.bellatia.calc.discount.db.LoanHistoryTable;
import com.bellatia.calc.discount.ui.activity.MainActivity;

final class LoanHistoryItemHandler implements com.bellatia.calc.discount.ui.adapter.LoanHistoryListener {
	
	final LoanHistoryFragment fragment;
	
	LoanHistoryItemHandler(LoanHistoryFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void sendToCalc(int position) {
		final MainActivity activity = (MainActivity) fragment.getHostActivity();
		// Stops when the fragment has no host activity.
		if (activity == null)
			return;

		activity.setLoanValue(position);
		activity.showContent();
	}

	@Override
	public final void deleteRow(int position) {
		LoanHistoryTable.getInstance(fragment.appContext).delete(fragment.appContext, position);
		fragment.refreshHistoryViews();
	}

	@Override
	public final void deleteAll() {
		fragment.confirmDeleteAll();
	}

} // class LoanHistoryItemHandler
