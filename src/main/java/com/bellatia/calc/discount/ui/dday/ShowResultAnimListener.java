/*
 * When the interest fragment's show animation ends, this swaps the keypad for its back view and
 * fades the result layout in over 300 ms. HideResultAnimListener reverses it by setting the layout
 * to GONE.
 */
package com.bellatia.calc.discount.ui.dday;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class ShowResultAnimListener implements Animation.AnimationListener {
    final InterestFragment owner;

    ShowResultAnimListener(InterestFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        owner.keypadView.setVisibility(View.GONE);
        owner.keypadBackView.setVisibility(View.VISIBLE);

        // Alpha runs from 0 to 1, so the layout becomes visible fully transparent and reaches full
        // opacity at 300 ms.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);
        owner.resultLayout.setVisibility(View.VISIBLE);
        owner.resultLayout.startAnimation(alphaAnimation);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }
}
