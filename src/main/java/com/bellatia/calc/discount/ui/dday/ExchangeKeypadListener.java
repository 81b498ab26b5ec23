package com.bellatia.calc.discount.ui.dday;

import com.bellatia.calc.discount.ui.view.KeypadKey;
import com.bellatia.calc.discount.ui.view.KeypadListener;

/**
 * Routes currency keypad presses to the exchange amount and converts it again after each key.
 */
final class ExchangeKeypadListener implements KeypadListener {
    final ExchangeFragment host;

    ExchangeKeypadListener(ExchangeFragment frag) {
        host = frag;
    }

    /**
     * Always returns true: every key on this keypad is consumed.
     */
    @Override
    public boolean onKeyPressed(KeypadKey key) {
        // clear with an already empty amount clears what is stored as well
        if (key == KeypadKey.CLEAR && host.keypadView.getClearState() == 0) {
            ExchangeFragment.clearInput(host);
            return true;
        }

        if (key == KeypadKey.RESULT) {
            // Result state 0: the amount is an expression, which is computed; otherwise the key
            // closes the keypad.
            if (host.keypadView.getResultState() == 0) {
                host.fromAmountEdit.evaluate();
                host.updateResult();
            } else {
                host.hideKeypad();
            }
            return true;
        }

        // CLEAR with an amount falls through to here like every digit or operator key.
        // updateResult then converts and stores after each key.
        host.fromAmountEdit.setKey(key, host);
        host.updateResult();
        return true;
    }
}
