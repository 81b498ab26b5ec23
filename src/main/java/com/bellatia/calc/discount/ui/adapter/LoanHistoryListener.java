/*
 * Owner callbacks for the record menu, acting on one row by its id or on every row.
 */
package com.bellatia.calc.discount.ui.adapter;

public interface LoanHistoryListener {
    void sendToCalc(int id);

    void deleteRow(int id);

    void deleteAll();
}
