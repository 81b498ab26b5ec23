/*
 * Fuel screen hook for the end of its show-result animation. The keypad goes GONE, keypadBackView
 * appears and resultLayout fades from alpha 0 to 1 over 300 ms.
 */
package com.bellatia.calc.discount.ui.dday;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class ShowResultAnimationListener implements Animation.AnimationListener {
    final FuelFragment host;

    ShowResultAnimationListener(FuelFragment frag) {
        host = frag;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        host.keypadView.setVisibility(View.GONE);
        host.keypadBackView.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
        alphaAnim.setDuration(300L);
        // VISIBLE must come before startAnimation, because a GONE view is not drawn and the fade
        // would not show.
        host.resultLayout.setVisibility(View.VISIBLE);
        host.resultLayout.startAnimation(alphaAnim);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
