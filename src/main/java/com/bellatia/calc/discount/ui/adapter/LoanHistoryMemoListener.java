/*
 * Takes the memo typed into the set-memo dialog, writes it into the row, saves the row through
 * LoanHistoryTable, and reloads the adapter so the list shows the new memo.
 */
package com.bellatia.calc.discount.ui.adapter;

import com.bellatia.calc.discount.db.LoanHistoryTable;
import com.bellatia.calc.discount.db.LoanHistoryTable.LoanHistoryRow;
import com.bellatia.libjee.ui.OnTextInputListener;

final class LoanHistoryMemoListener implements OnTextInputListener {
    final LoanHistoryRow row;
    final LoanHistoryAdapter adapter;

    LoanHistoryMemoListener(LoanHistoryAdapter adapter, LoanHistoryRow row) {
        this.adapter = adapter;
        this.row = row;
    }

    @Override
    public void onTextInput(String memo) {
        row.memo = memo;
        LoanHistoryTable.getInstance(adapter.context).updateRow(adapter.context, row);
        adapter.updateList();
    }
}
