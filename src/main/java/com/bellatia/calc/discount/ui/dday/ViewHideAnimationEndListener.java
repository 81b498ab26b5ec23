package com.bellatia.calc.discount.ui.dday;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the results once the keypad has fully slid back in.
 */
final class ViewHideAnimationEndListener implements Animation.AnimationListener {
    final DiscountFragment owner;

    ViewHideAnimationEndListener(DiscountFragment fragment) {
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
