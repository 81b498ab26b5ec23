/*
 * Connects the history adapter's callbacks to HealthHistoryFragment: selecting a row passes its id
 * to the main activity and shows the content, the row action deletes that row, and a list-change
 * callback opens the delete-all confirmation.
 */
package com.bellatia.calc.discount.ui.dday;

import com.bellatia.calc.discount.db.HealthHistoryTable;
import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.adapter.HealthActionCallback;

final class HistoryAdapterListener implements HealthActionCallback {
    final HealthHistoryFragment owner;

    HistoryAdapterListener(HealthHistoryFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onItemSelected(int id) {
        MainActivity activity = (MainActivity) owner.getHostActivity();
        // getHostActivity can be null when the fragment has no activity; the selection is then
        // dropped.
        if (activity == null) {
            return;
        }
        activity.setHealthValue(id);
        activity.showContent();
    }

    @Override
    public final void onItemAction(int id) {
        HealthHistoryTable.getInstance(owner.context).delete(owner.context, id);
        // Refreshing after the delete lets an emptied table switch to the empty text.
        owner.refreshVisibility();
    }

    @Override
    public final void onListChanged() {
        owner.confirmClearHistory();
    }
}
