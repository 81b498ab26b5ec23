/*
 * Routes the three actions from a tip history list back through its TipHistoryFragment: load one
 * row into the calculator, delete one row, or ask to delete all rows.
 */
package com.bellatia.calc.discount.ui.dday;

import com.bellatia.calc.discount.db.TipHistoryTable;
import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.adapter.TipHistoryListener;

final class HistoryItemListener implements TipHistoryListener {
    final TipHistoryFragment historyFragment;

    HistoryItemListener(TipHistoryFragment historyFragment) {
        this.historyFragment = historyFragment;
    }

    @Override
    public void onSendToCalc(int id) {
        // Returns early when the fragment has no host. Otherwise the activity loads the row by id
        // and switches to the main content.
        MainActivity activity = (MainActivity) historyFragment.getHostActivity();
        if (activity == null)
            return;

        activity.setTipValue(id);
        activity.showContent();
    }

    @Override
    public void onDeleteItem(int id) {
        // After the row is removed, updateEmptyState recounts the table so the list, the empty
        // text and the delete button match what is left.
        TipHistoryTable.getInstance(historyFragment.context).delete(historyFragment.context, id);
        historyFragment.updateEmptyState();
    }

    @Override
    public void onDeleteAll() {
        // The confirmation dialog appears only when the table still has rows.
        historyFragment.confirmClearHistory();
    }
}
