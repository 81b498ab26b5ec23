/*
 * Hooks onto an animation of the health screen and acts only in onAnimationEnd; start and repeat
 * events are ignored.
 */
package com.bellatia.calc.discount.ui.dday;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * After the keypad animation, hides the keypad, shows its back view and fades resultLayout in over
 * 300 ms.
 */
final class HealthShowResultAnimationListener implements Animation.AnimationListener {
    final HealthFragment host;

    HealthShowResultAnimationListener(HealthFragment frag) {
        host = frag;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        host.keypadView.setVisibility(View.GONE);
        host.keypadBackImageView.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
        alphaAnim.setDuration(300L);
        // The panel is made VISIBLE before startAnimation, because a GONE view is not drawn and
        // the fade from alpha 0 to 1 would not be seen.
        host.resultLayout.setVisibility(View.VISIBLE);
        host.resultLayout.startAnimation(alphaAnim);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
