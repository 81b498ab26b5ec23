/*
 * Carries list-row actions back to InterestHistoryFragment: a row is sent to MainActivity's
 * calculator, a single row is deleted from InterestHistoryTable, or delete-all reuses the
 * fragment's confirmation.
 */
package com.bellatia.calc.discount.ui.dday;

import com.bellatia.calc.discount.db.InterestHistoryTable;
import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.adapter.InterestHistoryListener;

final class HistoryItemHandler implements InterestHistoryListener {
    final InterestHistoryFragment fragment;

    HistoryItemHandler(InterestHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSendToCalc(int rowId) {
        MainActivity activity = (MainActivity) fragment.getHostActivity();
        // With no host activity the send is dropped.
        if (activity == null) {
            return;
        }

        activity.setInterestValue(rowId);
        activity.showContent();
    }

    @Override
    public void onDeleteRow(int rowId) {
        InterestHistoryTable.getInstance(fragment.appContext).delete(fragment.appContext, rowId);
        fragment.refreshVisibility();
    }

    @Override
    public void onDeleteAll() {
        fragment.deleteAll();
    }
}
