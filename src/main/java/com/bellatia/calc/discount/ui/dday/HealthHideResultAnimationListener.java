/*
 * Listener for a health result hide animation. Deferring GONE to onAnimationEnd keeps the panel
 * visible while it animates and frees its space only afterwards; start and repeat events need no
 * handling.
 */
package com.bellatia.calc.discount.ui.dday;

import android.view.View;
import android.view.animation.Animation;

/**
 * resultLayout goes GONE only after its animation ends.
 */
final class HealthHideResultAnimationListener implements Animation.AnimationListener {
    final HealthFragment host;

    HealthHideResultAnimationListener(HealthFragment frag) {
        host = frag;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        host.resultLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
