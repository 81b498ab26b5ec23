/*
 * Callbacks for menu actions; each id passed is the record's database row id.
 */
package com.bellatia.calc.discount.ui.adapter;

public interface InterestHistoryListener {
	void onSendToCalc(int id);
	void onDeleteRow(int id);
	void onDeleteAll();
}
