package com.bellatia.calc.discount.ui.control;

import android.app.Activity;
import android.app.AlertDialog;

import com.bellatia.calc.discount.R;

/**
 * Offers the premium (no ads) purchase from the main menu. Accepting hands over to the listener,
 * which starts the purchase.
 */
public final class PremiumDialog {

    private PremiumDialog() {
    }

    public static void show(Activity activity, OnPremiumActionListener listener) {
        // Skips a null or finishing activity, where showing a dialog can throw.
        if (activity == null || activity.isFinishing())
            return;

        new AlertDialog.Builder(activity)
                .setTitle(R.string.menu_buy_premium)
                .setMessage(R.string.premium_dialog_msg)
                .setPositiveButton(android.R.string.ok, new PremiumActionClickListener(listener))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
