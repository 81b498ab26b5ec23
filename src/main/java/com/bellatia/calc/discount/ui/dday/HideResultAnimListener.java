/*
 * Hides the interest fragment's result layout only once its hide animation ends, so the layout
 * stays visible while the animation plays; start and repeat need no action.
 */
package com.bellatia.calc.discount.ui.dday;

import android.view.View;
import android.view.animation.Animation;

final class HideResultAnimListener implements Animation.AnimationListener {
    final InterestFragment owner;

    HideResultAnimListener(InterestFragment fragment) {
        owner = fragment;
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
}
