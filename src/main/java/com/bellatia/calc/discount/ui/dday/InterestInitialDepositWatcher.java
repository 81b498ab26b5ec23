/*
 * Persists the initial-deposit field's expression on every text change, filling only the ninth
 * slot of setLastInterestInputs and leaving the other ten null. It only records the input and
 * starts no calculation.
 */
package com.bellatia.calc.discount.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.discount.settings.SettingPref;

final class InterestInitialDepositWatcher implements TextWatcher {
    final InterestFragment owner;

    InterestInitialDepositWatcher(InterestFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        SettingPref.setLastInterestInputs(owner.context, null, null, null, null, null, null, null, null, owner.initialDepositEdit.getExpression(), null, null);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }
}
