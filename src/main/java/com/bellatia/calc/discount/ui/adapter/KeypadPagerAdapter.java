package com.bellatia.calc.discount.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.Vector;

/**
 * Pager adapter over a fixed list of keypad views; each page is the View itself, which isViewFromObject(View,
 * Object) relies on by comparing identity.
 */
public final class KeypadPagerAdapter extends PagerAdapter {
	private final String tag = "KeypadViewAdapter";
	
	private Vector pages;
	
	public KeypadPagerAdapter(Vector pages) {
		super();
		this.pages = pages;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		// The same view is added on instantiate and removed on destroy, so a page is never
		// attached twice.
		View v = (View) pages.get(position);
		container.addView(v);
		return v;
	}

	@Override
	public final int getCount() {
		return pages.size();
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public final boolean isViewFromObject(View v, Object obj) {
		return v == obj;
	}

}
