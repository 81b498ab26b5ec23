/*
 * Callback pair: a position was chosen, or the chooser was dismissed.
 */
package com.bellatia.calc.discount.ui.adapter;

public interface ActionListener {
    void onSelect(int position);

    void onDismiss();
}
