/*
 * Watches the calculator pager's scrolling. The first time a swipe passes halfway while the device
 * is in portrait, it sets a preference flag, then reloads the last saved info into the fragment's
 * engine and display. Page-selected and scroll-state events are ignored.
 */
package com.bellatia.calc.discount.ui.dday;

import android.support.v4.view.ViewPager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bellatia.calc.discount.settings.SettingPref;
import com.bellatia.libjee.utils.DisplayUtils;

final class CalculatorPageChangeListener implements ViewPager.OnPageChangeListener {
    final CalculatorFragment fragment;

    CalculatorPageChangeListener(CalculatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        // The offset is the fraction of the way toward the next page, so 0.3 does nothing and 0.6
        // runs this block. The isCalcKeypadPage check stops the block from running again once that
        // method reports true.
        if (offset > 0.5f && DisplayUtils.isPortrait() && !SettingPref.isCalcKeypadPage(this.fragment.appContext)) {
            Context context = this.fragment.appContext;
            if (context != null) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                editor.putBoolean("is_calc_keypad_page_xp", true);
                // commit writes the preference synchronously on the calling thread, before the
                // info is reloaded below.
                editor.commit();
            }
            // The saved info goes into the engine first, and the engine's copy is then shown with
            // false as the second argument.
            this.fragment.engine.setInfo(SettingPref.getLastInfo(this.fragment.appContext));
            this.fragment.showInfo(this.fragment.engine.getInfo(), false);
        }
    }

    @Override
    public final void onPageSelected(int position) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
