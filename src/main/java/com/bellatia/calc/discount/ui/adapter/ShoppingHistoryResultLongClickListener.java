/*
 * Opens the history action menu on a long press of a history item's result lines. It hands the row
 * and summary text captured at bind time to ShoppingHistoryMenuListener. The menu entries must
 * stay in the order that listener's switch indices expect.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.view.View;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.db.ShoppingHistoryTable.ShoppingHistoryRow;
import com.bellatia.libjee.ui.AlertDialogs;

final class ShoppingHistoryResultLongClickListener
    implements View.OnLongClickListener {

    final ShoppingHistoryAdapter adapter;
    final ShoppingHistoryRow row;
    final String memoText;

    ShoppingHistoryResultLongClickListener(ShoppingHistoryAdapter adapter, ShoppingHistoryRow row, String text) {
        this.adapter = adapter;
        this.row = row;
        this.memoText = text;
    }

    public final boolean onLongClick(View view) {
        // The same six entries in the same order as the other three history listeners.
        CharSequence[] menuItems = new CharSequence[] {
            adapter.context.getString(R.string.menu_set_memo), adapter.context.getString(R.string.menu_send_to_calc), adapter.context.getString(R.string.menu_copy_to_clipboard), adapter.context.getString(R.string.menu_send), adapter.context.getString(R.string.menu_delete_selected), adapter.context.getString(R.string.menu_delete_all_calc_history)
        };
        AlertDialogs.showListDialog(adapter.activity, adapter.context.getString(R.string.calculation_record), menuItems, new ShoppingHistoryMenuListener(adapter, row, memoText));
        // Returns true so the long press is consumed and no tap fires afterwards.
        return true;
    }
}
