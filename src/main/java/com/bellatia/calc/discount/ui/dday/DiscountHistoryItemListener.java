/*
 * Carries discount history menu actions to the fragment and its host. Sending passes only the row
 * id to MainActivity.setDiscountValue and then shows the main content. Deletions remove the row
 * from DiscountHistoryTable and refresh the list.
 */
package com.bellatia.calc.discount.ui.dday;

import com.bellatia.calc.discount.db.DiscountHistoryTable;
import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.adapter.HistoryListener;

/**
 * Handles the discount history menu: sends a row back to the calculator or deletes rows.
 */
final class DiscountHistoryItemListener implements HistoryListener {
    final DiscountHistoryFragment fragment;

    DiscountHistoryItemListener(DiscountHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSendToCalc(int id) {
        MainActivity activity = (MainActivity) fragment.getHostActivity();
        // Null when the fragment has no host, and then nothing is sent.
        if (activity == null)
            return;

        activity.setDiscountValue(id);
        activity.showContent();
    }

    @Override
    public void onDeleteItem(int id) {
        DiscountHistoryTable.getInstance(fragment.context).delete(fragment.context, id);
        // The refresh recounts rows, so deleting the last one shows the empty text.
        fragment.updateVisibility();
    }

    @Override
    public void onDeleteAll() {
        // Uses the same confirmation as the drawer's delete button.
        fragment.confirmClearHistory();
    }
}
