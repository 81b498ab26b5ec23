/*
 * Opens the D-day menu for the bound row and holder on long press, returning true so the press
 * counts as handled and no click follows it.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.view.View;

import com.bellatia.calc.discount.db.DdayTable;

final class DdayRowLongClickListener implements View.OnLongClickListener {
    final DdayListAdapter owner;
    final DdayTable.DdayRow row;
    final ItemViewHolder holder;

    DdayRowLongClickListener(DdayListAdapter owner, DdayTable.DdayRow row, ItemViewHolder holder) {
        this.owner = owner;
        this.row = row;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View v) {
        DdayListAdapter.showMenu(owner, row, holder);
        return true;
    }
}
