package com.bellatia.calc.discount.ui.adapter;

import android.view.View;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.db.ShoppingHistoryTable.ShoppingHistoryRow;
import com.bellatia.libjee.ui.AlertDialogs;

/**
 * Long press on the history row; opens the same menu as a tap.
 */
final class ShoppingHistoryLongClickListener
    implements android.view.View.OnLongClickListener {

    final ShoppingHistoryAdapter adapter;
    final ShoppingHistoryRow row;
    final String memoText;

    ShoppingHistoryLongClickListener(ShoppingHistoryAdapter shoppinghistoryadapter, ShoppingHistoryRow shoppinghistoryrow, String s) {
        adapter = shoppinghistoryadapter;
        row = shoppinghistoryrow;
        memoText = s;
    }

    public final boolean onLongClick(View view) {
        // Same order as the tap menu, because ShoppingHistoryMenuListener maps indexes to actions.
        CharSequence aobj[] = (new CharSequence[] {
            adapter.context.getString(R.string.menu_set_memo), adapter.context.getString(R.string.menu_send_to_calc), adapter.context.getString(R.string.menu_copy_to_clipboard), adapter.context.getString(R.string.menu_send), adapter.context.getString(R.string.menu_delete_selected), adapter.context.getString(R.string.menu_delete_all_calc_history)
        });
        AlertDialogs.showListDialog(adapter.activity, adapter.context.getString(R.string.calculation_record), aobj, new ShoppingHistoryMenuListener(adapter, row, memoText));
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
