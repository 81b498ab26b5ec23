/*
 * Opens the record menu when the results area of a tip history row is tapped. The six entries are
 * listed in the index order, 0 to 5, that TipHistoryMenuListener switches on, so reordering them
 * here changes which action runs. The dialog appears on the adapter's activity, and its choice is
 * handled with the row and summary text captured when the row was bound.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.view.View;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.db.TipHistoryTable;
import com.bellatia.libjee.ui.AlertDialogs;

final class TipHistoryResultClickListener implements View.OnClickListener {
    final TipHistoryAdapter adapter;
    final TipHistoryTable.TipHistoryRow row;
    final String text;

    TipHistoryResultClickListener(TipHistoryAdapter adapter, TipHistoryTable.TipHistoryRow row, String text) {
        this.adapter = adapter;
        this.row = row;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        CharSequence[] menuItems = {adapter.context.getString(R.string.menu_set_memo), adapter.context.getString(R.string.menu_send_to_calc), adapter.context.getString(R.string.menu_copy_to_clipboard), adapter.context.getString(R.string.menu_send), adapter.context.getString(R.string.menu_delete_selected), adapter.context.getString(R.string.menu_delete_all_calc_history)};
        AlertDialogs.showListDialog(adapter.activity, adapter.context.getString(R.string.calculation_record), menuItems, new TipHistoryMenuListener(adapter, row, text));
    }
}
