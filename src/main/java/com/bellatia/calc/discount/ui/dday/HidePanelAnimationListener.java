/*
 * Listens to an animation and, only when that animation ends, sets the loan fragment's result
 * layout to GONE, so the panel stays on screen for the whole animation and takes no space
 * afterwards.
 */
package com.bellatia.calc.discount.ui.dday;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

final class HidePanelAnimationListener implements AnimationListener {

	final LoanFragment owner; 
	
	HidePanelAnimationListener(LoanFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		owner.resultLayout.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

} // class HidePanelAnimationListener
