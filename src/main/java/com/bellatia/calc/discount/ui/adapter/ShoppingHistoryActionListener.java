/*
 * Callbacks the history row menu raises for a chosen row or for the whole list.
 */
package com.bellatia.calc.discount.ui.adapter;

public interface ShoppingHistoryActionListener {

	public void onDataChanged();
	public void onSendToCalc(int historyId);
	public void onDeleteItem(int historyId);

}
