package com.bellatia.calc.discount.ui.adapter;

/**
 * Callbacks for changes made to a history list.
 */
public interface HistoryListener {
    void onListChanged();

    void onItemDeleted(int cnt);

    void onItemEdited(int cnt);
}
