/*
 * Opens the record's action menu when the result rows of a history item are tapped, handing the
 * row and summary text fixed at bind time to MenuItemListener.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.view.View;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.db.InterestHistoryTable.InterestHistoryRow;
import com.bellatia.libjee.ui.AlertDialogs;

final class ResultClickListener implements View.OnClickListener {
	final InterestHistoryRow row;
	final String text;
	final InterestHistoryAdapter adapter;
	
	ResultClickListener(final InterestHistoryAdapter adapter, InterestHistoryRow row, String text) {
		this.adapter = adapter;
		this.row = row;
		this.text = text;
	}

	@Override
	public final void onClick(View view) {
		// Position in this array is the index MenuItemListener acts on, from set memo at 0 to
		// delete all at 5; changing the order changes which action each entry runs.
		CharSequence[] items = new CharSequence[6];
		items[0] = adapter.context.getString(R.string.menu_set_memo);
		items[1] = adapter.context.getString(R.string.menu_send_to_calc);
		items[2] = adapter.context.getString(R.string.menu_copy_to_clipboard);
		items[3] = adapter.context.getString(R.string.menu_send);
		items[4] = adapter.context.getString(R.string.menu_delete_selected);
		items[5] = adapter.context.getString(R.string.menu_delete_all_calc_history);

		AlertDialogs.showListDialog(adapter.activity, adapter.context.getString(R.string.calculation_record), items,
				new MenuItemListener(adapter, row, text));
	}

}
