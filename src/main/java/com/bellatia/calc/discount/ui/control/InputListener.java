package com.bellatia.calc.discount.ui.control;

/**
 * Told by MultiEditText.setKey after each key, with the raw expression and its length.
 */
public interface InputListener {
    void onInput(int length, String expression);
}
