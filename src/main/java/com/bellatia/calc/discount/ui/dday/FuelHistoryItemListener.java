/*
 * Handles actions on fuel history rows. Selecting a row passes its id to MainActivity.setFuelValue
 * and shows the content, an item action deletes that row and refreshes the list, and a list change
 * opens the delete-all confirmation.
 */
package com.bellatia.calc.discount.ui.dday;

import com.bellatia.calc.discount.db.FuelHistoryTable;
import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.adapter.FuelActionCallback;

final class FuelHistoryItemListener implements FuelActionCallback {
    final FuelHistoryFragment host;

    FuelHistoryItemListener(FuelHistoryFragment frag) {
        host = frag;
    }

    @Override
    public void onItemSelected(int id) {
        MainActivity activity = (MainActivity) host.getHostActivity();
        // getHostActivity can return null once the fragment is no longer attached, so a late
        // selection is dropped.
        if (activity == null) {
            return;
        }

        activity.setFuelValue(id);

        activity.showContent();
    }

    @Override
    public void onItemAction(int id) {
        FuelHistoryTable.getInstance(host.appContext).delete(host.appContext, id);
        host.refreshView();
    }

    @Override
    public void onListChanged() {
        host.confirmClear();
    }
}
