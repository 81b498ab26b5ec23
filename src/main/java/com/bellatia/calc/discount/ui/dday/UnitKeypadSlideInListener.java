/*
 * Animation listener for the keypad slide-in whose callbacks are all empty.
 * UnitFragment.showKeypad has already made the keypad visible and hidden the back button before
 * starting the animation.
 */
package com.bellatia.calc.discount.ui.dday;

import android.view.animation.Animation;

final class UnitKeypadSlideInListener implements Animation.AnimationListener {
    final UnitFragment fragment;

    UnitKeypadSlideInListener(UnitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
