/*
 * Routes keypad keys to UnitFragment's current page. CLEAR and ordinary keys go to setValueKey,
 * and DEL is left unhandled while the right drawer is open. RESULT either saves the value or hides
 * the keypad, depending on the keypad's result state.
 */
package com.bellatia.calc.discount.ui.dday;

import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.view.KeypadKey;
import com.bellatia.calc.discount.ui.view.KeypadListener;

final class UnitKeypadListener implements KeypadListener {
    final UnitFragment fragment;

    UnitKeypadListener(UnitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKeyPressed(KeypadKey key) {
        if (key == KeypadKey.CLEAR && this.fragment.keypad.getClearState() == 0) {
            this.fragment.currentPage.setValueKey(key);
            return true;
        } else if (key == KeypadKey.DEL && ((MainActivity)fragment.activity).isRightDrawerOpen()) {
            return false;
        } else {
            if (key == KeypadKey.RESULT) {
                // UnitFragment sets state 0 in landscape and for a zero value in portrait; then
                // RESULT saves the value and re-syncs the sign. State 1 hides the keypad instead.
                if (this.fragment.keypad.getResultState() == 0) {
                    this.fragment.currentPage.saveValue();
                    this.fragment.updateSign(this.fragment.currentPage.getValue());
                } else {
                    this.fragment.hideKeypad();
                }
                return true;
            }
            this.fragment.currentPage.setValueKey(key);
            return true;
        }
    }
}
