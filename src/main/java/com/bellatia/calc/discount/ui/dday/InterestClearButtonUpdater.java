/*
 * Runnable that reads InterestFragment's input fields and keypad; any of them may be null, so
 * every access is guarded.
 */
package com.bellatia.calc.discount.ui.dday;

final class InterestClearButtonUpdater implements Runnable {
    final InterestFragment owner;

    InterestClearButtonUpdater(InterestFragment fragment) {
        owner = fragment;
    }

    // Sets the keypad clear button state from whether the focused field holds text
    @Override
    public final void run() {
        // Stays 0 when no listed field is focused; 1 means the focused field has text, e.g. an
        // empty focused period field gives 0.
        int clearState = 0;
        if (owner.depositEdit != null && owner.depositEdit.isFocused()) {
            clearState = owner.depositEdit.length() != 0 ? 1 : 0;
        }
        // The checks run in order and later matches overwrite earlier ones, so if several fields
        // reported focus the last one listed would decide.
        if (owner.initialDepositEdit != null && owner.initialDepositEdit.isFocused()) {
            clearState = owner.initialDepositEdit.length() != 0 ? 1 : 0;
        }
        if (owner.monthlyDepositEdit != null && owner.monthlyDepositEdit.isFocused()) {
            clearState = owner.monthlyDepositEdit.length() != 0 ? 1 : 0;
        }
        if (owner.periodEdit != null && owner.periodEdit.isFocused()) {
            clearState = owner.periodEdit.length() != 0 ? 1 : 0;
        }
        if (owner.interestRateEdit != null && owner.interestRateEdit.isFocused()) {
            clearState = owner.interestRateEdit.length() != 0 ? 1 : 0;
        }
        // The tax rate field counts only outside the Korean locale; with that locale a focused tax
        // field leaves the state at 0.
        if (!InterestFragment.isKoreanLocale() && owner.taxRateEdit != null && owner.taxRateEdit.isFocused()) {
            clearState = owner.taxRateEdit.length() != 0 ? 1 : 0;
        }
        // Without a keypad the computed state is discarded.
        if (owner.keypadView != null) {
            owner.keypadView.setClearButtonState(clearState);
        }
    }
}
