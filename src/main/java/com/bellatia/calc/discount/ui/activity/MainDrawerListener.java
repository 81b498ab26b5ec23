/*
 * Passes each drawer callback from the main DrawerLayout on to whatever listener
 * MainActivity.drawerListener holds at that moment, or drops it when the field is null. The field
 * is read again on every call, so a fragment can set, swap or clear its listener without this
 * object being registered again.
 */
package com.bellatia.calc.discount.ui.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Listens to the main drawer layout and passes each callback on to the listener the current
 * content fragment has set (MainActivity.setDrawerListener), if any.
 */
final class MainDrawerListener implements DrawerLayout.DrawerListener {

    /**
     * Nothing is cached from the activity; its drawerListener field is looked up afresh on each
     * callback.
     */
    final MainActivity activity;

    MainDrawerListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {
        // With no fragment listener set, the slide is simply ignored; the same null check guards
        // the other three callbacks.
        if (activity.drawerListener != null) {
            activity.drawerListener.onDrawerSlide(drawerView, slideOffset);
        }
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        if (activity.drawerListener != null) {
            activity.drawerListener.onDrawerOpened(drawerView);
        }
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        if (activity.drawerListener != null) {
            activity.drawerListener.onDrawerClosed(drawerView);
        }
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
        if (activity.drawerListener != null) {
            activity.drawerListener.onDrawerStateChanged(newState);
        }
    }
}
