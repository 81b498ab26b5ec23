/*
 * Requests from the tip history menu: delete all records, or send or delete one by row id.
 */
package com.bellatia.calc.discount.ui.adapter;

public interface TipHistoryListener {
    void onDeleteAll();

    void onSendToCalc(int row_id);

    void onDeleteItem(int row_id);
}
