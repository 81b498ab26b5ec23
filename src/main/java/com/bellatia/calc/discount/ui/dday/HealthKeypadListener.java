package com.bellatia.calc.discount.ui.dday;

import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.view.KeypadKey;

/**
 * Routes keypad presses to whichever of the eight health inputs has focus, then refreshes the
 * fragment's input state.
 */
final class HealthKeypadListener implements com.bellatia.calc.discount.ui.view.KeypadListener {
    final HealthFragment owner;

    HealthKeypadListener(HealthFragment fragment) {
        owner = fragment;
    }

    @Override
    public final boolean onKeyPressed(KeypadKey key) {
        // Clear pressed while the clear button is in its all-clear state
        if (key == KeypadKey.CLEAR && owner.keypadState.getClearButtonState() == 0) {
            HealthFragment.access$2500(owner);
            return true;
        }
        else if (key == KeypadKey.DEL && ((MainActivity) owner.activity).interceptsDelete()) {
            return false;
        }

        if (key == KeypadKey.RESULT) {
            HealthFragment.access$2100(owner);
            return true;
        }

        // The checks are independent ifs, so more than one focused input would each receive the
        // key.
        if (owner.firstInput.isFocused()) {
            owner.firstInput.setKey(key, owner);
        }
        if (owner.secondInput.isFocused()) {
            owner.secondInput.setKey(key, owner);
        }
        if (owner.thirdInput.isFocused()) {
            owner.thirdInput.setKey(key, owner);
        }
        if (owner.fourthInput.isFocused()) {
            owner.fourthInput.setKey(key, owner);
        }
        if (owner.fifthInput.isFocused()) {
            owner.fifthInput.setKey(key, owner);
        }
        if (owner.sixthInput.isFocused()) {
            owner.sixthInput.setKey(key, owner);
        }
        if (owner.seventhInput.isFocused()) {
            owner.seventhInput.setKey(key, owner);
        }
        if (owner.eighthInput.isFocused()) {
            owner.eighthInput.setKey(key, owner);
        }
        // Runs after every routed key, including when no input has focus.
        owner.updateInputState();

        return true;
    }
}
