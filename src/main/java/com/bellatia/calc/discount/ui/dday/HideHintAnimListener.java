package com.bellatia.calc.discount.ui.dday;

import android.view.View;
import android.view.animation.Animation;

/**
 * Despite the name, hides the result layout when the animation ends, as HideResultAnimListener
 * does.
 */
final class HideHintAnimListener implements Animation.AnimationListener {
    final InterestFragment owner;

    HideHintAnimListener(InterestFragment fragment) {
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
