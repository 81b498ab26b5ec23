/*
 * Hides the exchange screen's keypad once an animation ends and shows the keypad back image in its
 * place; the start and repeat callbacks do nothing.
 */
package com.bellatia.calc.discount.ui.dday;

import android.view.View;
import android.view.animation.Animation;

final class AnimationEndVisibilityListener implements Animation.AnimationListener {
    final ExchangeFragment screen;

    AnimationEndVisibilityListener(ExchangeFragment fragment)
    {
        screen = fragment;
    }

    public final void onAnimationEnd(Animation animation)
    {
        // INVISIBLE rather than GONE keeps the keypad's layout space, so nearby views do not shift
        // when it disappears.
        screen.keypadView.setVisibility(View.INVISIBLE);
        screen.keypadBackImageView.setVisibility(View.VISIBLE);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }
}
