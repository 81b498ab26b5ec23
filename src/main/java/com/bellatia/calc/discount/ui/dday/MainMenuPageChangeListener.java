package com.bellatia.calc.discount.ui.dday;

/**
 * Page change listener whose callbacks all do nothing.
 */
final class MainMenuPageChangeListener implements android.support.v4.view.am {
	
	final MainMenuFragment fragment;
	
	MainMenuPageChangeListener(MainMenuFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void b(int state) {
	}

	@Override
	public final void a(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public final void a(int position) {
	}

} // class MainMenuPageChangeListener
