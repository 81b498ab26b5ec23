package com.bellatia.calc.discount.ui.adapter;

/**
 * Callbacks from the VAT history menu: send a row to the calculator, delete one row, delete all.
 */
public interface VatHistoryListener {
    void onSendToCalc(int id);

    void onDeleteHistory(int id);

    void onDeleteAllHistory();
}
