/*
 * Forwards a tap on a D-day row to the adapter's listener as the row id; the listener is read at
 * tap time, and without one the tap does nothing.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.view.View;

import com.bellatia.calc.discount.db.DdayTable;

final class DdayItemClickListener implements View.OnClickListener {
    final DdayListAdapter adapter;
    final DdayTable.DdayRow row;

    DdayItemClickListener(final DdayListAdapter adapter, final DdayTable.DdayRow row) {
        this.adapter = adapter;
        this.row = row;
    }

    @Override
    public final void onClick(View view) {
        if (this.adapter.listener != null)
            this.adapter.listener.onSelect(this.row.id);
    }
}
