package com.bellatia.calc.discount.ui.control;

/**
 * Listener type kept by BackPressEditText. The edit text only stores it and never calls it, so it
 * declares no callback.
 */
public interface OnBackPressListener {
}
