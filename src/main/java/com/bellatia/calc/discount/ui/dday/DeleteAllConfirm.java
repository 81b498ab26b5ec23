/*
 * Confirms a delete-all from InterestHistoryFragment. On confirm it empties the given
 * InterestHistoryTable and refreshes the fragment's list and visibility; decline and cancel do
 * nothing.
 */
package com.bellatia.calc.discount.ui.dday;

import com.bellatia.calc.discount.db.InterestHistoryTable;
import com.bellatia.libjee.ui.OnDeleteListener;

final class DeleteAllConfirm implements OnDeleteListener {
	final InterestHistoryFragment owner;
	final InterestHistoryTable interestHistoryTable;

	DeleteAllConfirm(InterestHistoryFragment fragment,
			InterestHistoryTable interestHistoryTable) {
		this.owner = fragment;
		this.interestHistoryTable = interestHistoryTable;
	}

	@Override
	public void onConfirmed() {
		interestHistoryTable.deleteAll(owner.appContext);
		owner.refreshVisibility();
	}

	@Override
	public void onDeclined() {
	}

	@Override
	public void onCancelled() {
	}
}
