/*
 * Text input callback for one discount history row. It stores the entered memo on that row, writes
 * the row back through DiscountHistoryTable, and then has the adapter reload so the list shows the
 * new memo.
 */
package com.bellatia.calc.discount.ui.adapter;

import com.bellatia.calc.discount.db.DiscountHistoryTable;
import com.bellatia.calc.discount.db.DiscountHistoryTable.DiscountHistoryRow;
import com.bellatia.libjee.ui.OnTextInputListener;

final class DiscountMemoListener implements OnTextInputListener {
    final DiscountHistoryAdapter adapter;
    final DiscountHistoryRow row;

    DiscountMemoListener(DiscountHistoryAdapter adapter, DiscountHistoryRow row) {
        this.adapter = adapter;
        this.row = row;
    }

    @Override
    public final void onTextInput(String memo) {
        this.row.memo = memo;
        DiscountHistoryTable.getInstance(this.adapter.context).updateRow(this.adapter.context, this.row);
        this.adapter.reload();
    }
}
