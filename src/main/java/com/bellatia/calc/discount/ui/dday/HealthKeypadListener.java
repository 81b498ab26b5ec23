/*
 * Routes keypad presses on the health screen to HealthFragment. CLEAR in clear state 0 clears all
 * inputs, and RESULT computes a result and adds a history entry. DEL while the main activity's
 * right drawer is open is returned as unhandled. Every other key goes to the focused input field,
 * and the clear buttons are then updated. The owner's activity is cast to MainActivity.
 */
package com.bellatia.calc.discount.ui.dday;

import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.view.KeypadKey;

final class HealthKeypadListener implements com.bellatia.calc.discount.ui.view.KeypadListener {
    final HealthFragment owner;

    HealthKeypadListener(HealthFragment fragment) {
        owner = fragment;
    }

    @Override
    public final boolean onKeyPressed(KeypadKey key) {
        // Clear pressed while the clear button is in its all-clear state
        if (key == KeypadKey.CLEAR && owner.keypadView.getClearState() == 0) {
            HealthFragment.clearInputs(owner);
            return true;
        }
        else if (key == KeypadKey.DEL && ((MainActivity) owner.activity).isRightDrawerOpen()) {
            return false;
        }

        if (key == KeypadKey.RESULT) {
            HealthFragment.calcHealthAndAddHistory(owner);
            return true;
        }

        // Each field is checked in turn, so a key reaches every field that reports focus; CLEAR
        // with a nonzero clear state also falls through to here.
        if (owner.ageEdit.isFocused()) {
            owner.ageEdit.setKey(key, owner);
        }
        if (owner.weightEdit.isFocused()) {
            owner.weightEdit.setKey(key, owner);
        }
        if (owner.heightCmEdit.isFocused()) {
            owner.heightCmEdit.setKey(key, owner);
        }
        if (owner.heightFtEdit.isFocused()) {
            owner.heightFtEdit.setKey(key, owner);
        }
        if (owner.heightInEdit.isFocused()) {
            owner.heightInEdit.setKey(key, owner);
        }
        if (owner.waistEdit.isFocused()) {
            owner.waistEdit.setKey(key, owner);
        }
        if (owner.neckEdit.isFocused()) {
            owner.neckEdit.setKey(key, owner);
        }
        if (owner.hipEdit.isFocused()) {
            owner.hipEdit.setKey(key, owner);
        }
        // Runs after the key is applied, so the clear state reflects the field's new content.
        owner.updateClearButtons();

        return true;
    }
}
