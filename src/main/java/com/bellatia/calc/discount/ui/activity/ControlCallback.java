package com.bellatia.calc.discount.ui.activity;

import com.bellatia.calc.discount.ui.control.OnPremiumActionListener;

/**
 * Called when the user accepts the ad removal offered by EmptyAdPopup: starts the purchase.
 */
final class ControlCallback implements OnPremiumActionListener {

    final MainActivity activity;

    ControlCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onPremiumAction() {
        // The purchase result arrives in PurchaseFinishedListener.
        activity.buyNoAds();
    }
}
