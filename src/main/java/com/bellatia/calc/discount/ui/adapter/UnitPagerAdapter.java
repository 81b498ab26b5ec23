/*
 * Supplies a pager with prebuilt UnitPageView pages, one per unit category. Pages come from the
 * vector given to the constructor and are only added to or removed from the container as the pager
 * asks; no views are created here. Titles are read from unit_title_array on first request and then
 * cached.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.ui.view.UnitPageView;

import java.util.Vector;

public final class UnitPagerAdapter extends PagerAdapter {
    private final String TAG = "UnitSlidingTabViewAdapter";

    private Context context;
    private Vector pages;

    private String[] unitTitles;

    public UnitPagerAdapter(Context context, Vector pages) {
        this.context = context;
        this.pages = pages;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        DebugLog.logInfo(TAG, "instantiateItem: " + position);
        UnitPageView view = (UnitPageView) pages.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // Loaded once and kept; the position must fall inside the array.
        if (unitTitles == null)
            unitTitles = context.getResources().getStringArray(R.array.unit_title_array);
        return unitTitles[position];
    }

    // Removes a page view from the container.
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    // One page per unit category.
    @Override
    public final int getCount() {
        // The count is fixed, so pages and unit_title_array each need at least 14 entries.
        return 14;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Each page's key object is the view itself, so identity comparison is enough.
        return view == object;
    }
}
