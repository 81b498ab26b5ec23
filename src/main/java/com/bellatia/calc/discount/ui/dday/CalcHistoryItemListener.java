/*
 * Routes history menu actions from the fragment's adapter. A formula and its memo go to
 * MainActivity's basic calculator, which is then shown. Deletions go to CalcHistoryTable, and the
 * list is refreshed afterward.
 */
package com.bellatia.calc.discount.ui.dday;

import com.bellatia.calc.discount.db.CalcHistoryTable;
import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.adapter.CalcHistoryListener;

/**
 * Handles the calculator history menu: sends a formula back to the calculator or deletes rows.
 */
final class CalcHistoryItemListener implements CalcHistoryListener {
    final CalcHistoryFragment fragment;

    CalcHistoryItemListener(CalcHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSendToCalc(String formula, String info) {
        MainActivity activity = (MainActivity) fragment.getHostActivity();
        // Null if the fragment was never attached, and then nothing is sent.
        if (activity == null)
            return;

        activity.setBasicValues(formula, info);
        activity.showContent();
    }

    @Override
    public void onDeleteItem(int id) {
        CalcHistoryTable.getInstance(fragment.context).delete(fragment.context, id);
        // Reloads the list, and switches to the empty text when the last row is gone.
        fragment.updateVisibility();
    }

    @Override
    public void onDeleteAll() {
        fragment.clearHistory();
    }
}
