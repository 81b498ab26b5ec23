package com.bellatia.calc.discount.ui.view;

/**
 * Receives the keys of a KeypadView. Returning false means the key was not consumed, and the
 * keypad then gives no sound or vibration feedback.
 */
public interface KeypadListener {
    /**
     * Return true for keys the listener handles, so the keypad gives its feedback.
     */
    boolean onKeyPressed(KeypadKey key);
}
