/*
 * Reacts to the drawer closing on the D-day screen, and ignores the other drawer events. On close
 * it hides the keyboard and refreshes the list and home widgets if the edit pane reports a change.
 * It then locks or unlocks the right drawer from the current row count.
 */
package com.bellatia.calc.discount.ui.dday;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.bellatia.calc.discount.db.DdayTable;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.appwidget.DdayBannerAppWidget;

final class DrawerCallbackListener implements DrawerLayout.DrawerListener {

    final DdayFragment fragment;

    DrawerCallbackListener(DdayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    // drawer closed: refresh the list and widgets if the edit pane changed anything
    @Override
    public void onDrawerClosed(View drawerView) {
        // The listener is installed before onViewCreated creates the edit fragment, so a close
        // that comes earlier is ignored.
        if (fragment.editFragment == null)
            return;

        fragment.editFragment.hideKeyboard();

        DebugLog.logInfo("DdayFragment", "onDrawerClosed");
        if (fragment.editFragment.isChanged()) {
            fragment.adapter.updateList();
            DdayBannerAppWidget.updateDdayWidgetsFromBroadcast(fragment.context);
            // A change that left the table empty, such as deleting the last row, brings the hint
            // back.
            if (DdayTable.getInstance(fragment.context).getCount(fragment.context) == 0)
                fragment.showAddHintView();
        }

        // The count is taken again after any change, so the lock matches it: zero rows lock the
        // right drawer and one or more unlock it.
        if (DdayTable.getInstance(fragment.context).getCount(fragment.context) == 0)
            ((MainActivity)fragment.getHostActivity()).lockRightDrawer();
        else
            ((MainActivity)fragment.getHostActivity()).unlockRightDrawer();
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
