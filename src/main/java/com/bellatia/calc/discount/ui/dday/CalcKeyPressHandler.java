package com.bellatia.calc.discount.ui.dday;

import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.view.KeypadKey;
import com.bellatia.calc.discount.ui.view.KeypadListener;

/**
 * Routes keypad presses to whichever fuel edit has focus and updates the clear button.
 */
final class CalcKeyPressHandler implements KeypadListener {
    final FuelFragment host;

    CalcKeyPressHandler(FuelFragment frag) {
        host = frag;
    }

    @Override
    public boolean onKeyPressed(KeypadKey key) {
        // clear with an already empty field resets all inputs
        if (key == KeypadKey.CLEAR && host.keypadView.getClearState() == 0) {
            FuelFragment.clearInputs(host);
            return true;
        }

        // Returning false while the right drawer is open leaves DEL for another handler.
        if (key == KeypadKey.DEL && ((MainActivity) host.activity).isRightDrawerOpen()) {
            return false;
        }

        if (key == KeypadKey.RESULT) {
            FuelFragment.calcFuelWithHistory(host);
        } else {
            // Only the focused edit receives the key; no branch matches when none is focused.
            if (host.amountEdit.isFocused()) {
                host.amountEdit.setKey(key, host);
            }
            if (host.distanceEdit.isFocused()) {
                host.distanceEdit.setKey(key, host);
            }
            if (host.priceEdit.isFocused()) {
                host.priceEdit.setKey(key, host);
            }
            // Every non-RESULT key updates the clear button, even when no edit took it.
            host.updateClearButton();
        }
        return true;
    }
}
