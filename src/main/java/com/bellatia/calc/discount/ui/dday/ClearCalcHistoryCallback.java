/*
 * Deletes every calc history row once the user confirms the delete-all dialog, then has the
 * history fragment update its visibility; declining or cancelling leaves everything unchanged.
 */
package com.bellatia.calc.discount.ui.dday;

import com.bellatia.calc.discount.db.CalcHistoryTable;
import com.bellatia.libjee.ui.OnDeleteListener;

final class ClearCalcHistoryCallback implements OnDeleteListener {
    final CalcHistoryTable table;
    final CalcHistoryFragment fragment;

    ClearCalcHistoryCallback(CalcHistoryFragment f, CalcHistoryTable t) {
        fragment = f;
        table = t;
    }

    @Override
    public void onConfirmed() {
        table.deleteAll(fragment.context);
        fragment.updateVisibility();
    }

    @Override
    public void onDeclined() {
    }

    @Override
    public void onCancelled() {
    }
}
