package com.bellatia.calc.discount.ui.adapter;

import android.support.v4.view.t;
import android.view.View;
import android.view.ViewGroup;

import java.util.Vector;

/**
 * Pager adapter over a fixed list of keypad views; each page is the View itself, which a(View,
 * Object) relies on by comparing identity.
 */
public final class KeypadPagerAdapter extends t {
	private final String tag = "KeypadViewAdapter";
	
	private Vector pages;
	
	public KeypadPagerAdapter(Vector pages) {
		super();
		this.pages = pages;
	}

	@Override
	public final Object a(ViewGroup container, int position) {
		// The same view is added on instantiate and removed on destroy, so a page is never
		// attached twice.
		View v = (View) pages.get(position);
		container.addView(v);
		return v;
	}

	@Override
	public final int a() {
		return pages.size();
	}

	@Override
	public final void a(ViewGroup container, Object object) {
		container.removeView((View) object);
	}

	@Override
	public final boolean a(View v, Object obj) {
		return v == obj;
	}

}
