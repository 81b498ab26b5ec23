/*
 * Opens the history action menu when a history item's touch area is tapped. It captures the item's
 * row and text summary when the item is bound, then hands both to ShoppingHistoryMenuListener,
 * which acts on whichever entry is picked. The menu lists, in order, set memo, send to calc, copy,
 * send, delete selected and delete all.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.view.View;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.db.ShoppingHistoryTable.ShoppingHistoryRow;
import com.bellatia.libjee.ui.AlertDialogs;

final class ShoppingHistoryClickListener implements View.OnClickListener {
    final ShoppingHistoryAdapter adapter;
    final ShoppingHistoryRow row;
    final String memoText;

    ShoppingHistoryClickListener(ShoppingHistoryAdapter adapter, ShoppingHistoryRow row, String text) {
        this.adapter = adapter;
        this.row = row;
        this.memoText = text;
    }

    public final void onClick(View view) {
        // The order of these entries fixes the index that ShoppingHistoryMenuListener switches on;
        // reordering them here changes which action runs.
        CharSequence[] menuItems = new CharSequence[] {
            adapter.context.getString(R.string.menu_set_memo), adapter.context.getString(R.string.menu_send_to_calc), adapter.context.getString(R.string.menu_copy_to_clipboard), adapter.context.getString(R.string.menu_send), adapter.context.getString(R.string.menu_delete_selected), adapter.context.getString(R.string.menu_delete_all_calc_history)
        };
        // The dialog is shown on the activity, because a dialog needs an activity window.
        AlertDialogs.showListDialog(adapter.activity, adapter.context.getString(R.string.calculation_record), menuItems, new ShoppingHistoryMenuListener(adapter, row, memoText));
    }
}
