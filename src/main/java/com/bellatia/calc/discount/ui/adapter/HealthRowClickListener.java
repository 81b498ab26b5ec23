/*
 * A tap anywhere on a health row's touch area opens the action menu. The chosen index goes to a
 * HealthMenuListener that holds this row and its summary text.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.view.View;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.db.HealthHistoryTable;
import com.bellatia.libjee.ui.AlertDialogs;

final class HealthRowClickListener implements View.OnClickListener {
    final HealthHistoryAdapter adapter;
    final HealthHistoryTable.HealthHistoryRow row;
    final String memo;

    HealthRowClickListener(HealthHistoryAdapter adapter, HealthHistoryTable.HealthHistoryRow row, String memo) {
        this.adapter = adapter;
        this.row = row;
        this.memo = memo;
    }

    @Override
    public final void onClick(View view) {
        // Label positions are the indexes HealthMenuListener switches on, so inserting or
        // reordering labels shifts every action after it.
        CharSequence[] labels = new CharSequence[]{
                this.adapter.appContext.getString(R.string.menu_set_memo),
                this.adapter.appContext.getString(R.string.menu_send_to_calc),
                this.adapter.appContext.getString(R.string.menu_copy_to_clipboard),
                this.adapter.appContext.getString(R.string.menu_send),
                this.adapter.appContext.getString(R.string.menu_delete_selected),
                this.adapter.appContext.getString(R.string.menu_delete_all_calc_history)
        };
        // The menu is parented to the activity, with its title read from the application context.
        AlertDialogs.showListDialog(this.adapter.activity, this.adapter.appContext.getString(R.string.calculation_record),
                labels, new HealthMenuListener(this.adapter, this.row, this.memo));
    }
}
