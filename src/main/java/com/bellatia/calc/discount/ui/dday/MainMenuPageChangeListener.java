/*
 * Listens for page changes on the main menu pager; all three callbacks are empty, so scrolling or
 * selecting a page does nothing, and the stored fragment reference is not read here.
 */
package com.bellatia.calc.discount.ui.dday;

import android.support.v4.view.ViewPager;

final class MainMenuPageChangeListener implements ViewPager.OnPageChangeListener {
	
	final MainMenuFragment fragment;
	
	MainMenuPageChangeListener(MainMenuFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
	}

} // class MainMenuPageChangeListener
