/*
 * Handles tab changes in the unit pager. It saves the selected position, then binds that page
 * through showPage. Scroll callbacks are ignored.
 */
package com.bellatia.calc.discount.ui.dday;

import android.support.v4.view.ViewPager;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bellatia.calc.discount.log.DebugLog;

final class UnitPageChangeListener implements ViewPager.OnPageChangeListener {
    final UnitFragment fragment;

    UnitPageChangeListener(UnitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageSelected(int position) {
        DebugLog.logInfo("UnitFragment", "onPageSelected: " + position);
        // The save is skipped when the context is null, but the page is still bound below.
        if (this.fragment.context != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.fragment.context).edit();
            editor.putInt("last_unit_select_pos", position);
            // commit writes the position synchronously before showPage runs.
            editor.commit();
        }
        this.fragment.showPage(position);
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
