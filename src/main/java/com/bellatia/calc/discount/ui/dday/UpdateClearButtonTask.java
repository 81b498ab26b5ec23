/*
 * Works out the keypad CLEAR button state from the focused tip input and pushes it to the keypad.
 * TipFragment posts this task through a Handler instead of running it inline.
 */
package com.bellatia.calc.discount.ui.dday;

final class UpdateClearButtonTask implements Runnable {
    final TipFragment tipFragment;

    UpdateClearButtonTask(TipFragment tipFragment) {
        this.tipFragment = tipFragment;
    }

    @Override
    public void run() {
        // 0 lets the CLEAR key clear all fields
        int clearState = 0;
        // A focused field with text sets 1, and an empty focused field sets 0. With no field
        // focused, the state stays 0. The null checks skip fields that are not bound yet.
        if (tipFragment.billAmountEditText != null && tipFragment.billAmountEditText.isFocused()) {
            if (tipFragment.billAmountEditText.length() == 0)
                clearState = 0;
            else
                clearState = 1;
        }
        if (tipFragment.tipPercentEditText != null && tipFragment.tipPercentEditText.isFocused()) {
            if (tipFragment.tipPercentEditText.length() == 0)
                clearState = 0;
            else
                clearState = 1;
        }
        if (tipFragment.salesTaxEditText != null && tipFragment.salesTaxEditText.isFocused()) {
            if (tipFragment.salesTaxEditText.length() == 0)
                clearState = 0;
            else
                clearState = 1;
        }
        if (tipFragment.numPeopleEditText != null && tipFragment.numPeopleEditText.isFocused()) {
            if (tipFragment.numPeopleEditText.length() == 0)
                clearState = 0;
            else
                clearState = 1;
        }

        // With state 1, TipKeypadListener passes CLEAR to the focused field. Only state 0 clears
        // all four fields.
        if (tipFragment.keypadView != null)
            tipFragment.keypadView.setClearButtonState(clearState);
    }
}
