/*
 * Runs on the main activity's handler after a paid-user update: it clears the stored ad-free flag
 * and shows ads, reaching the activity through the listener chain.
 */
package com.bellatia.calc.discount.ui.activity;

import com.bellatia.calc.discount.settings.SettingPref;

final class PaidUserUpdateRunnable implements Runnable {

    final PaidUserListener paidUserListener;

    PaidUserUpdateRunnable(PaidUserListener paidUserListener) {
        this.paidUserListener = paidUserListener;
    }

    @Override
    public final void run() {
        SettingPref.setAppleFlag(paidUserListener.inventoryListener.activity.getApplicationContext(), false);
        paidUserListener.inventoryListener.activity.showAds();
    }
}
