/*
 * When the keypad's animation ends, hides the DiscountFragment keypad, shows the button that
 * brings it back, and fades the result layout in, using the owner's keypadView,
 * keypadBackImageView and resultLayout fields directly.
 */
package com.bellatia.calc.discount.ui.dday;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class ResultFadeInAnimationListener implements Animation.AnimationListener {
    final DiscountFragment owner;

    ResultFadeInAnimationListener(DiscountFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        owner.keypadView.setVisibility(View.GONE);
        owner.keypadBackImageView.setVisibility(View.VISIBLE);

        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(300);
        // Made visible before the fade starts, so the 300 ms fade from transparent to opaque can
        // be seen.
        owner.resultLayout.setVisibility(View.VISIBLE);
        owner.resultLayout.startAnimation(fadeIn);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
