package com.bellatia.calc.discount.ui.dday;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the results when the keypad has slid back in or their fade-out ends, so the invisible
 * layout no longer takes space.
 */
final class ViewHideAnimationListener implements Animation.AnimationListener {
    final DiscountFragment owner;

    ViewHideAnimationListener(DiscountFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // GONE frees the layout's space, unlike INVISIBLE; showing the results again needs their
        // visibility set back.
        owner.resultLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
