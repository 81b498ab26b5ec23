package com.bellatia.calc.discount.ui.dday;

import android.view.View;
import android.view.animation.Animation;

/**
 * Same end action as HideFieldAnimationListener: fieldLayout goes GONE.
 */
final class HideFieldAnimationListener2 implements Animation.AnimationListener {
    final HealthFragment host;

    HideFieldAnimationListener2(HealthFragment frag) {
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
