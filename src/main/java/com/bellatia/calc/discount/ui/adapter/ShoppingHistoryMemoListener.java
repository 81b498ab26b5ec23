/*
 * Receives the text entered in the set-memo dialog and saves it on the history row.
 */
package com.bellatia.calc.discount.ui.adapter;

import com.bellatia.calc.discount.db.ShoppingHistoryTable;
import com.bellatia.calc.discount.db.ShoppingHistoryTable.ShoppingHistoryRow;
import com.bellatia.libjee.ui.OnTextInputListener;

final class ShoppingHistoryMemoListener
    implements OnTextInputListener {

    final ShoppingHistoryAdapter adapter;
    final ShoppingHistoryRow row;

    ShoppingHistoryMemoListener(ShoppingHistoryAdapter adapter, ShoppingHistoryRow row) {
        this.adapter = adapter;
        this.row = row;
    }

    @Override
    public final void onTextInput(String memo) {
        // The row object is changed in place and then written back, so the stored row and this
        // object match.
        row.memo = memo;
        ShoppingHistoryTable.getInstance(adapter.context).update(adapter.context, row);
        // Reloading re-reads every row from the table, so the list shows the new memo.
        adapter.updateList();
    }
}
