/*
 * Runnable that sets the VAT keypad's clear button to 1 when the focused field has text and to 0
 * otherwise. Every field and the keypad are null-checked, so running it before the views exist
 * sets nothing.
 */
package com.bellatia.calc.discount.ui.dday;

final class VatClearButtonUpdater implements Runnable {
    final VatFragment fragment;

    VatClearButtonUpdater(VatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // The focused field decides whether the clear button is active
        boolean hasContent = false;
        // Rate can only set true here; if rate is focused and empty, the default false stands.
        if (this.fragment.rateEditText != null && this.fragment.rateEditText.isFocused() && this.fragment.rateEditText.length() != 0) {
            hasContent = true;
        }
        // The later checks overwrite the result, so if two fields reported focus, the last one
        // checked would win. For example, gross focused with "12" gives 1, and net focused while
        // empty gives 0.
        if (this.fragment.grossAmountEditText != null && this.fragment.grossAmountEditText.isFocused()) {
            hasContent = this.fragment.grossAmountEditText.length() != 0;
        }
        if (this.fragment.netAmountEditText != null && this.fragment.netAmountEditText.isFocused()) {
            hasContent = this.fragment.netAmountEditText.length() != 0;
        }
        if (this.fragment.vatAmountEditText != null && this.fragment.vatAmountEditText.isFocused()) {
            hasContent = this.fragment.vatAmountEditText.length() != 0;
        }
        // With no focused field, hasContent stays false and the button is set to 0.
        if (this.fragment.keypadView != null) {
            this.fragment.keypadView.setClearButtonState(hasContent ? 1 : 0);
        }
    }
}
