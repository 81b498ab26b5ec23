package com.bellatia.calc.discount.ui.adapter;

/**
 * Requests from the discount history menu: send a row to the calculator, delete one row, delete
 * all; ints are row ids.
 */
public interface HistoryListener {
    void onSendToCalc(int id);

    void onDeleteItem(int id);

    void onDeleteAll();
}
