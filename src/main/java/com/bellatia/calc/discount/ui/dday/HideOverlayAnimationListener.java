package com.bellatia.calc.discount.ui.dday;

import android.view.View;
import android.view.animation.Animation;

/**
 * Same effect as HideClearAnimationListener: the result layout goes GONE at animation end.
 */
final class HideOverlayAnimationListener implements Animation.AnimationListener {
    final FuelFragment host;

    HideOverlayAnimationListener(FuelFragment frag) {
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
