/*
 * Opens the record menu when the inputs area of a tip history row is long-pressed. The six entries
 * follow the index order, 0 to 5, that TipHistoryMenuListener switches on, so reordering them
 * changes which action runs. Returning true consumes the long press, so no plain click follows it;
 * the choice is handled with the row and summary text captured at bind time.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.view.View;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.db.TipHistoryTable;
import com.bellatia.libjee.ui.AlertDialogs;

final class TipHistoryInputsLongClickListener implements View.OnLongClickListener {
    final TipHistoryAdapter adapter;
    final TipHistoryTable.TipHistoryRow row;
    final String text;

    TipHistoryInputsLongClickListener(TipHistoryAdapter adapter, TipHistoryTable.TipHistoryRow row, String text) {
        this.adapter = adapter;
        this.row = row;
        this.text = text;
    }

    @Override
    public final boolean onLongClick(View view) {
        CharSequence[] menuItems = {adapter.context.getString(R.string.menu_set_memo), adapter.context.getString(R.string.menu_send_to_calc), adapter.context.getString(R.string.menu_copy_to_clipboard), adapter.context.getString(R.string.menu_send), adapter.context.getString(R.string.menu_delete_selected), adapter.context.getString(R.string.menu_delete_all_calc_history)};
        AlertDialogs.showListDialog(adapter.activity, adapter.context.getString(R.string.calculation_record), menuItems, new TipHistoryMenuListener(adapter, row, text));
        return true;
    }
}
