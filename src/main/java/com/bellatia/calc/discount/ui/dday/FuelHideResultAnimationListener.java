/*
 * Sets the fuel result panel GONE only when the attached animation ends, so the panel stays on
 * screen while it animates; start and repeat events need no work.
 */
package com.bellatia.calc.discount.ui.dday;

import android.view.View;
import android.view.animation.Animation;

final class FuelHideResultAnimationListener implements Animation.AnimationListener {
    final FuelFragment host;

    FuelHideResultAnimationListener(FuelFragment frag) {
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
