/*
 * Sits between the VAT fragment's keypad and its four expression fields: rate, gross, net and VAT
 * amount. CLEAR at clear-state 0 resets every input, and DEL is left unhandled while the right
 * drawer is open. RESULT evaluates all four fields and runs calcVat(true, true); any other key
 * edits only the focused field and runs calcVat(false, false).
 */
package com.bellatia.calc.discount.ui.dday;

import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.view.KeypadKey;
import com.bellatia.calc.discount.ui.view.KeypadListener;

/**
 * Routes keypad taps to whichever VAT field has focus, then updates the clear button.
 */
final class MultiFieldKeypadListener implements KeypadListener {
    /**
     * The fragment whose four edit texts, keypad view and calculation methods are read and called
     * directly.
     */
    final VatFragment fragment;

    MultiFieldKeypadListener(VatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKeyPressed(KeypadKey key) {
        // VatClearButtonUpdater sets clear-state 0 when the focused field is empty, so CLEAR at
        // that point wipes all fields instead of editing one.
        if (key == KeypadKey.CLEAR && this.fragment.keypadView.getClearState() == 0) {
            this.fragment.resetAllInputs();
            return true;
        } else if (key == KeypadKey.DEL && ((MainActivity)fragment.activity).isRightDrawerOpen()) {
            return false;
        } else {
            // Result applies all four fields and skips the clear button update.
            if (key == KeypadKey.RESULT) {
                // Every field is evaluated first, and only then does calcVat(true, true) run once
                // over all of them.
                this.fragment.rateEditText.evaluate();
                this.fragment.grossAmountEditText.evaluate();
                this.fragment.netAmountEditText.evaluate();
                this.fragment.vatAmountEditText.evaluate();
                this.fragment.calcVat(true, true);
                return true;
            }
            // Each field is checked on its own. With one focused field, exactly one setKey and one
            // calcVat(false, false) run for the key.
            if (this.fragment.rateEditText.isFocused()) {
                this.fragment.rateEditText.setKey(key, this.fragment);
                this.fragment.calcVat(false, false);
            }
            if (this.fragment.grossAmountEditText.isFocused()) {
                this.fragment.grossAmountEditText.setKey(key, this.fragment);
                this.fragment.calcVat(false, false);
            }
            if (this.fragment.netAmountEditText.isFocused()) {
                this.fragment.netAmountEditText.setKey(key, this.fragment);
                this.fragment.calcVat(false, false);
            }
            if (this.fragment.vatAmountEditText.isFocused()) {
                this.fragment.vatAmountEditText.setKey(key, this.fragment);
                this.fragment.calcVat(false, false);
            }
            // Runs after any edit so the clear button follows the focused field's new length.
            this.fragment.updateClearButton();
            return true;
        }
    }
}
