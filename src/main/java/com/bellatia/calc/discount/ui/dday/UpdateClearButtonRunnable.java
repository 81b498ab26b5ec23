/*
 * Sets the fuel keypad's clear-button state from the focused fuel edit; CalcKeyPressHandler treats
 * state 0 on a CLEAR press as a request to reset all inputs.
 */
package com.bellatia.calc.discount.ui.dday;

final class UpdateClearButtonRunnable implements Runnable {
    final FuelFragment host;

    UpdateClearButtonRunnable(FuelFragment frag) {
        host = frag;
    }

    @Override
    public void run() {
        // 1 when the focused field holds text, otherwise 0
        int clearButtonState = 0;
        // The null checks allow this to run before the views exist. Each later focused edit
        // overwrites the state, and with nothing focused it stays 0.
        if (host.amountEdit != null && host.amountEdit.isFocused() && host.amountEdit.length() != 0) {
            clearButtonState = 1;
        }
        if (host.distanceEdit != null && host.distanceEdit.isFocused()) {
            clearButtonState = host.distanceEdit.length() == 0 ? 0 : 1;
        }
        if (host.priceEdit != null && host.priceEdit.isFocused()) {
            clearButtonState = host.priceEdit.length() == 0 ? 0 : 1;
        }

        if (host.keypadView != null) {
            host.keypadView.setClearButtonState(clearButtonState);
        }
    }
}
