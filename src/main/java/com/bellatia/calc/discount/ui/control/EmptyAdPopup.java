package com.bellatia.calc.discount.ui.control;

import android.app.Activity;
import android.app.AlertDialog;

import com.bellatia.calc.discount.R;

/**
 * Shown when the empty ad area is tapped: offers to remove the ads. Accepting hands over to the
 * listener, which starts the purchase.
 */
public final class EmptyAdPopup {

    private EmptyAdPopup() {
    }

    public static void show(Activity activity, OnPremiumActionListener listener) {
        // Skips a null or finishing activity, where showing a dialog can throw a
        // BadTokenException.
        if (activity == null || activity.isFinishing())
            return;

        new AlertDialog.Builder(activity)
                .setTitle(R.string.empty_ad_popup_title)
                .setMessage(R.string.empty_ad_popup_msg)
                .setPositiveButton(R.string.menu_buy_premium, new PremiumActionClickListener(listener))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
