/*
 * Animation listener for the VAT keypad whose three callbacks are all empty; it stores the
 * fragment but never reads it.
 */
package com.bellatia.calc.discount.ui.dday;

import android.view.animation.Animation;

final class VatShowKeypadListener implements Animation.AnimationListener {
    final VatFragment fragment;

    VatShowKeypadListener(VatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
