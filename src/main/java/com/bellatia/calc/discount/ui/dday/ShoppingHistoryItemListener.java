package com.bellatia.calc.discount.ui.dday;

import com.bellatia.calc.discount.db.ShoppingHistoryTable;
import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.adapter.ShoppingHistoryActionListener;

/**
 * Handles the history menu's actions: sends a list back to the list screen, deletes one list, or
 * asks to delete them all.
 */
final class ShoppingHistoryItemListener implements ShoppingHistoryActionListener {
    /**
     * Held for the listener's whole life, so the fragment's context and host are read at each
     * action.
     */
    final ShoppingHistoryFragment historyFragment;

    ShoppingHistoryItemListener(ShoppingHistoryFragment historyFragment) {
        this.historyFragment = historyFragment;
    }

    @Override
    public void onSendToCalc(int historyId) {
        MainActivity activity = (MainActivity) historyFragment.getHostActivity();
        // After detach the host can be null, and the action is dropped.
        if (activity == null)
            return;

        // The chosen list is set before showContent is called.
        activity.setShoppingValue(historyId);
        activity.showContent();
    }

    @Override
    public void onDeleteItem(int historyId) {
        // The list's items go with it.
        ShoppingHistoryTable.getInstance(historyFragment.context).delete(historyFragment.context, historyId);
        // Runs after the delete, so the empty state counts only the lists that remain.
        historyFragment.updateEmptyState();
    }

    /**
     * The menu's "delete all" entry.
     */
    @Override
    public void onDataChanged() {
        // Nothing is deleted here; confirmClearHistory decides.
        historyFragment.confirmClearHistory();
    }
}
