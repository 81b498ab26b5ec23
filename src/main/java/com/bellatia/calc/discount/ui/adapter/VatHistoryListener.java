package com.bellatia.calc.discount.ui.adapter;

/**
 * Callbacks from the VAT history list: dismissal, plus tap and long press by position.
 */
public interface VatHistoryListener {
    void onDismiss();

    void onSelected(int position);

    void onLongSelected(int position);
}
