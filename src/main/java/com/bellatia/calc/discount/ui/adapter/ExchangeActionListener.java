/*
 * Callbacks for backspace presses, index selection and confirmed from/to currency codes.
 */
package com.bellatia.calc.discount.ui.adapter;

public interface ExchangeActionListener {
    void onPressBackspace();

    void onSelected(int index);

    void onTextConfirmed(String fromCode, String toCode);
}
