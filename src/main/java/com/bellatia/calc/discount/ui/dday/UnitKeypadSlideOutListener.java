/*
 * Finishes UnitFragment.hideKeypad. When the slide-out ends it hides the keypad and shows the back
 * button again, so the keypad still counts as shown for the whole animation.
 */
package com.bellatia.calc.discount.ui.dday;

import android.view.View;
import android.view.animation.Animation;

final class UnitKeypadSlideOutListener implements Animation.AnimationListener {
    final UnitFragment fragment;

    UnitKeypadSlideOutListener(UnitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // INVISIBLE keeps the keypad's space in the layout rather than collapsing it.
        this.fragment.keypad.setVisibility(View.INVISIBLE);
        this.fragment.backButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
