/*
 * Hides the tip result panel once the keypad slide-in animation ends, leaving the keypad in its
 * place. The start and repeat callbacks are empty.
 */
package com.bellatia.calc.discount.ui.dday;

import android.view.View;
import android.view.animation.Animation;

final class KeypadSlideInListener implements Animation.AnimationListener {
    final TipFragment tipFragment;

    KeypadSlideInListener(TipFragment tipFragment) {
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
        // The panel is set to GONE rather than INVISIBLE, so it stops taking layout space.
        tipFragment.resultLayout.setVisibility(View.GONE);
    }
}
