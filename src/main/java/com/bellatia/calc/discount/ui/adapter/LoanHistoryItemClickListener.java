/*
 * Handles a tap on a history item's main touch area by opening the record menu for that item's
 * row. Any choice is passed to a new LoanHistoryMenuListener, which gets the same adapter, row and
 * text.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.view.View;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.db.LoanHistoryTable.LoanHistoryRow;
import com.bellatia.libjee.ui.AlertDialogs;

final class LoanHistoryItemClickListener implements View.OnClickListener {
    final LoanHistoryRow row;
    final String text;
    final LoanHistoryAdapter adapter;

    LoanHistoryItemClickListener(LoanHistoryAdapter adapter, LoanHistoryRow row, String text) {
        this.adapter = adapter;
        this.row = row;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        // The order of these six labels fixes the indexes LoanHistoryMenuListener switches on,
        // from 0 for the memo to 5 for delete all.
        CharSequence[] items = {adapter.context.getString(R.string.menu_set_memo),
                adapter.context.getString(R.string.menu_send_to_calc),
                adapter.context.getString(R.string.menu_copy_to_clipboard),
                adapter.context.getString(R.string.menu_send),
                adapter.context.getString(R.string.menu_delete_selected),
                adapter.context.getString(R.string.menu_delete_all_calc_history)};

        AlertDialogs.showListDialog(adapter.activity, adapter.context.getString(R.string.calculation_record),
                items, new LoanHistoryMenuListener(adapter, row, text));
    }
}
