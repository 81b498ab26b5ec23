/*
 * On a long press of a VAT history card's inputs flow, shows the six-entry record menu for this
 * row; VatHistoryMenuListener carries out the choice.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.view.View;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.db.VatHistoryTable.VatHistoryRow;
import com.bellatia.libjee.ui.AlertDialogs;

final class VatHistoryInputLongClickListener implements View.OnLongClickListener {
    final VatHistoryAdapter adapter;
    final VatHistoryRow row;
    final String text;

    VatHistoryInputLongClickListener(VatHistoryAdapter adapter, VatHistoryRow row, String text) {
        this.adapter = adapter;
        this.row = row;
        this.text = text;
    }

    public final boolean onLongClick(View view) {
        // Order must match VatHistoryMenuListener: 0 memo, 1 send to calculator, 2 copy, 3 share,
        // 4 delete this row, 5 delete all.
        CharSequence[] menuItems = new CharSequence[]{adapter.context.getString(R.string.menu_set_memo), adapter.context.getString(R.string.menu_send_to_calc), adapter.context.getString(R.string.menu_copy_to_clipboard), adapter.context.getString(R.string.menu_send), adapter.context.getString(R.string.menu_delete_selected), adapter.context.getString(R.string.menu_delete_all_calc_history)};
        AlertDialogs.showListDialog(adapter.activity, adapter.context.getString(R.string.calculation_record), menuItems, new VatHistoryMenuListener(adapter, this.row, this.text));
        // Returning true consumes the long press so no click follows.
        return true;
    }
}
