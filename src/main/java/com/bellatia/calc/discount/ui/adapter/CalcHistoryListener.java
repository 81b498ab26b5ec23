package com.bellatia.calc.discount.ui.adapter;

/**
 * Requests from the calculator history menu: send a formula (with its memo as the info line) to
 * the calculator, delete one row by id, delete all rows.
 */
public interface CalcHistoryListener {
    void onSendToCalc(String formula, String info);

    /**
     * The id goes straight to CalcHistoryTable.delete.
     */
    void onDeleteItem(int id);

    void onDeleteAll();
}
