/*
 * Removes the result panel from layout when its fade-out ends. This is the closing step of
 * TipFragment.showKeypad.
 */
package com.bellatia.calc.discount.ui.dday;

import android.view.View;
import android.view.animation.Animation;

final class ResultFadeOutListener implements Animation.AnimationListener {
    final TipFragment tipFragment;

    ResultFadeOutListener(TipFragment tipFragment) {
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
        // Without this step the panel would show again at full opacity, because the alpha
        // animation does not keep its end state.
        tipFragment.resultLayout.setVisibility(View.GONE);
    }
}
