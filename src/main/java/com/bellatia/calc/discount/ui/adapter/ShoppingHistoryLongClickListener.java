/*
 * Opens the same history action menu on a long press of a history item's touch area. It carries
 * the row and its text summary, captured at bind time, to ShoppingHistoryMenuListener. The entries
 * and their order match the tap listener's, because the menu listener maps each index to an
 * action.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.view.View;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.db.ShoppingHistoryTable.ShoppingHistoryRow;
import com.bellatia.libjee.ui.AlertDialogs;

final class ShoppingHistoryLongClickListener
    implements View.OnLongClickListener {

    final ShoppingHistoryAdapter adapter;
    final ShoppingHistoryRow row;
    final String memoText;

    ShoppingHistoryLongClickListener(ShoppingHistoryAdapter adapter, ShoppingHistoryRow row, String text) {
        this.adapter = adapter;
        this.row = row;
        this.memoText = text;
    }

    public final boolean onLongClick(View view) {
        CharSequence[] menuItems = new CharSequence[] {
            adapter.context.getString(R.string.menu_set_memo), adapter.context.getString(R.string.menu_send_to_calc), adapter.context.getString(R.string.menu_copy_to_clipboard), adapter.context.getString(R.string.menu_send), adapter.context.getString(R.string.menu_delete_selected), adapter.context.getString(R.string.menu_delete_all_calc_history)
        };
        AlertDialogs.showListDialog(adapter.activity, adapter.context.getString(R.string.calculation_record), menuItems, new ShoppingHistoryMenuListener(adapter, row, memoText));
        // Returning true consumes the long press, so no click is delivered after it.
        return true;
    }
}
