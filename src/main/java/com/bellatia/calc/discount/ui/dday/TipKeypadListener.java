/*
 * Turns keypad presses into actions on TipFragment. CLEAR in state 0 empties all four inputs,
 * RESULT computes the tip with animation and records it in history, and any other key goes to
 * whichever input has focus. After routing a key, it refreshes the CLEAR button state.
 */
package com.bellatia.calc.discount.ui.dday;

import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.view.KeypadKey;
import com.bellatia.calc.discount.ui.view.KeypadListener;

final class TipKeypadListener implements KeypadListener {
    final TipFragment tipFragment;

    TipKeypadListener(TipFragment tipFragment) {
        this.tipFragment = tipFragment;
    }

    @Override
    public boolean onKeyPressed(KeypadKey key) {
        // With any clear state other than 0, CLEAR falls through and goes to the focused field
        // like any other key.
        if (key == KeypadKey.CLEAR && tipFragment.keypadView.getClearState() == 0) {
            // clear all text fields.
            tipFragment.billAmountEditText.clear();
            tipFragment.tipPercentEditText.clear();
            tipFragment.salesTaxEditText.clear();
            tipFragment.numPeopleEditText.clear();
            return true;
        }

        if (key == KeypadKey.DEL) {
            // Casts the activity cached in TipFragment.onAttach. While the history drawer is open,
            // DEL is reported as unhandled with false and no field is changed.
            MainActivity activity = (MainActivity) tipFragment.activity;
            if (activity.isRightDrawerOpen()) {
                // does not remove digit from number if right drawer is open
                return false;
            }
        }

        if (key == KeypadKey.RESULT) {
            // Both flags are true here, unlike the arrow buttons, which recompute without saving.
            tipFragment.calcTip(true, true);
            return true;
        }

        // These are separate checks, so a key reaches every field that reports focus.
        if (tipFragment.billAmountEditText.isFocused())
            tipFragment.billAmountEditText.setKey(key, tipFragment);

        if (tipFragment.tipPercentEditText.isFocused())
            tipFragment.tipPercentEditText.setKey(key, tipFragment);

        if (tipFragment.salesTaxEditText.isFocused())
            tipFragment.salesTaxEditText.setKey(key, tipFragment);

        if (tipFragment.numPeopleEditText.isFocused())
            tipFragment.numPeopleEditText.setKey(key, tipFragment);

        tipFragment.updateClearButton();

        return true;
    }
}
