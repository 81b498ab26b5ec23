/*
 * Serves a fixed set of prebuilt views as ViewPager pages. A page is created by adding the view at
 * that position to the container and is removed again when destroyed, and each page's key object
 * is the view itself.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.Vector;

public final class MainMenuPagerAdapter extends PagerAdapter {
    private final String TAG = "MainMenuViewAdapter";
    private Vector<View> views;

    public MainMenuPagerAdapter(Vector<View> views) {
        this.views = views;
    }

    /**
     * The views are added as they are and never inflated here, so each one must have no parent
     * when the pager adds it.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    /**
     * Because instantiateItem returns the view itself as the key, a reference comparison is
     * enough.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
