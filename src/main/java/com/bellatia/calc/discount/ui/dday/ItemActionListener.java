/*
 * Handles events from the D-day list adapter. A tap loads that position into the edit pane and
 * opens the right drawer, while onDismiss refreshes the list and reloads the edit pane with the
 * last entry.
 */
package com.bellatia.calc.discount.ui.dday;

import com.bellatia.calc.discount.db.DdayTable;
import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.adapter.ActionListener;

final class ItemActionListener implements ActionListener {

    final DdayFragment fragment;

    ItemActionListener(DdayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelect(int position) {
        fragment.editFragment.loadDday(position);
        ((MainActivity)fragment.getHostActivity()).openRightDrawerMenu();
    }

    @Override
    public void onDismiss() {
        fragment.adapter.updateList();
        fragment.editFragment.loadLastDday();
        // If the dismissal left the table empty, the hint is shown again, which also locks the
        // right drawer.
        int rowCount = DdayTable.getInstance(fragment.context).getCount(fragment.context);
        if (rowCount == 0)
            fragment.showAddHintView();
    }
}
