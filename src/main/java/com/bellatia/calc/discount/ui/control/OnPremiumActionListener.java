package com.bellatia.calc.discount.ui.control;

/**
 * Called when the user accepts the offer of ad removal (premium) in PremiumDialog or EmptyAdPopup.
 */
public interface OnPremiumActionListener {
    /**
     * Runs only from the positive button. Cancel never calls it.
     */
    void onPremiumAction();
}
