/*
 * Finishes the animated swap from keypad to result. After the keypad slides out, it is removed,
 * the back arrow appears, and the result panel fades in.
 */
package com.bellatia.calc.discount.ui.dday;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class KeypadSlideOutListener implements Animation.AnimationListener {
    final TipFragment tipFragment;

    KeypadSlideOutListener(TipFragment tipFragment) {
        this.tipFragment = tipFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        tipFragment.keypadView.setVisibility(View.GONE);
        tipFragment.keypadBackImageView.setVisibility(View.VISIBLE);

        // Fades the panel from fully transparent to opaque over 300 ms. The panel is made VISIBLE
        // just before the fade starts, because a GONE view would not draw the fade.
        AlphaAnimation fadeAnim = new AlphaAnimation(0f, 1f);
        fadeAnim.setDuration(300);
        tipFragment.resultLayout.setVisibility(View.VISIBLE);
        tipFragment.resultLayout.startAnimation(fadeAnim);
    }
}
