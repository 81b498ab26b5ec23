/*
 * When its animation ends, swaps the loan fragment's keypad for the keypad back view, runs the
 * optional done callback, then shows the result layout.
 */
package com.bellatia.calc.discount.ui.dday;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

final class ShowPanelAnimationListener implements AnimationListener {

	final LoanFragment owner;
	final OnDoneCallback callback;
	
	ShowPanelAnimationListener(LoanFragment owner, OnDoneCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		owner.keypadView.setVisibility(View.GONE);
		owner.keypadBackView.setVisibility(View.VISIBLE);
		
		// The callback is optional and null skips it; it runs before the result layout becomes
		// visible.
		if (callback != null)
			callback.onDone();
		
		owner.resultLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

} // class ShowPanelAnimationListener
