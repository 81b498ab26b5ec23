package com.bellatia.calc.discount.ui.control;

import android.content.DialogInterface;

/**
 * Positive button of PremiumDialog and EmptyAdPopup: passes the choice on to the listener.
 */
final class PremiumActionClickListener implements DialogInterface.OnClickListener {
    final OnPremiumActionListener listener;

    PremiumActionClickListener(OnPremiumActionListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // With a null listener the button only closes the dialog.
        if (listener != null) {
            listener.onPremiumAction();
        }
    }
}
