package com.bellatia.calc.discount.ui.dday;

import android.view.View;
import android.view.animation.Animation;

/**
 * fieldLayout goes GONE only after its animation ends.
 */
final class HideFieldAnimationListener implements Animation.AnimationListener {
    final HealthFragment host;

    HideFieldAnimationListener(HealthFragment frag) {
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
