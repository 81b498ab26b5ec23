/*
 * Interprets each keypad key for DiscountFragment. CLEAR on an empty field resets all inputs, and
 * RESULT runs the calculation. DEL is reported unhandled while the right drawer is open. Any other
 * key goes to the focused MultiEditText, and a layout update is then posted.
 */
package com.bellatia.calc.discount.ui.dday;

import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.view.KeypadKey;
import com.bellatia.calc.discount.ui.view.KeypadListener;

/**
 * Handles the discount screen's keypad: clear-all, result, and keys for the focused input field.
 */
final class DiscountKeypadListener implements KeypadListener {
    final DiscountFragment owner;

    DiscountKeypadListener(DiscountFragment fragment) {
        owner = fragment;
    }

    @Override
    public final boolean onKeyPressed(KeypadKey key) {
        // Clear state 0 means the focused field is already empty, so CLEAR empties every field.
        if (key == KeypadKey.CLEAR && owner.keypadView.getClearState() == 0) {
            DiscountFragment.resetInputs(owner);
            return true;
        }

        if (key == KeypadKey.DEL) {
            // Returning false reports DEL as not handled while the right drawer is open.
            if (((MainActivity) owner.activity).isRightDrawerOpen()) {
                return false;
            }
        }

        if (key == KeypadKey.RESULT) {
            DiscountFragment.calculate(owner);
            return true;
        }

        // Each field is checked in turn, so only the focused field gets the key; with no focus the
        // key is dropped. A CLEAR whose clear state is 1 also arrives here and goes to the focused
        // field.
        if (owner.principalEdit.isFocused()) {
            owner.principalEdit.setKey(key, owner);
        }
        if (owner.taxRateEdit.isFocused()) {
            owner.taxRateEdit.setKey(key, owner);
        }
        if (owner.discountRateEdit.isFocused()) {
            owner.discountRateEdit.setKey(key, owner);
        }
        if (owner.discountExtraEdit.isFocused()) {
            owner.discountExtraEdit.setKey(key, owner);
        }
        if (owner.discountMinusAmountEdit.isFocused()) {
            owner.discountMinusAmountEdit.setKey(key, owner);
        }
        if (owner.finalAmountEdit.isFocused()) {
            owner.finalAmountEdit.setKey(key, owner);
        }

        // Runs for every key that reaches this point, even when no field had focus.
        owner.postLayoutUpdate();
        return true;
    }
}
