/*
 * Handles the D-day row menu: choice 0 copies the row to the clipboard, 1 shares the image held by
 * the row's view holder, and 2 asks to confirm deletion, each through a static DdayListAdapter
 * helper. Nothing happens unless the adapter has a listener set, and other indexes and cancel are
 * ignored.
 */
package com.bellatia.calc.discount.ui.adapter;

import com.bellatia.calc.discount.db.DdayTable;
import com.bellatia.libjee.ui.OnOptionSelectedListener;

final class DdayMenuListener implements OnOptionSelectedListener {
    final DdayListAdapter owner;
    final DdayTable.DdayRow row;
    final ItemViewHolder holder;

    DdayMenuListener(DdayListAdapter owner, DdayTable.DdayRow row, ItemViewHolder holder) {
        this.owner = owner;
        this.row = row;
        this.holder = holder;
    }

    @Override
    public final void onCancel() { }

    @Override
    public final void onOptionSelected(int which) {
        if (owner.listener != null) {
            switch (which) {
                case 0:
                    DdayListAdapter.copyToClipboard(owner, row);
                    break;

                case 1:
                    DdayListAdapter.shareImage(owner, holder);
                    break;

                case 2:
                    DdayListAdapter.confirmDelete(owner, row);
                    break;
            }
        }
    }
}
