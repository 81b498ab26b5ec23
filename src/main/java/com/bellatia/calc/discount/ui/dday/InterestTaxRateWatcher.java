/*
 * Saves the tax-rate field's expression on every text change. The call passes null for each of the
 * other ten inputs of SettingPref.setLastInterestInputs.
 */
package com.bellatia.calc.discount.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.discount.settings.SettingPref;

final class InterestTaxRateWatcher implements TextWatcher {
	final InterestFragment owner;

	InterestTaxRateWatcher(InterestFragment fragment) {
		owner = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		SettingPref.setLastInterestInputs(owner.context,
				null, null, null, null, null, null, owner.taxRateEdit.getExpression(), null, null, null, null);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
