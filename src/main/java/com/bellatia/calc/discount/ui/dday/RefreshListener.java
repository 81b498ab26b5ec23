/*
 * The callback given to the edit pane through setCallback. It reloads the list adapter, has
 * MainActivity show its main content, and shows the add hint when no rows remain.
 */
package com.bellatia.calc.discount.ui.dday;

import com.bellatia.calc.discount.db.DdayTable;
import com.bellatia.calc.discount.ui.activity.MainActivity;

final class RefreshListener implements ActionCallback {

    final DdayFragment fragment;

    RefreshListener(DdayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
        fragment.adapter.updateList();
        ((MainActivity)fragment.activity).showContent();
        int rowCount = DdayTable.getInstance(fragment.context).getCount(fragment.context);
        if (rowCount == 0) {
            fragment.showAddHintView();
        }
    }
}
