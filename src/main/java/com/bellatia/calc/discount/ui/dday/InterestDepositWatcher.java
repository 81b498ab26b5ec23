/*
 * Saves the deposit field's expression to the stored interest inputs on every text change, filling
 * only the fourth slot of setLastInterestInputs and passing null for the other ten. It triggers no
 * recalculation.
 */
package com.bellatia.calc.discount.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.discount.settings.SettingPref;

final class InterestDepositWatcher implements TextWatcher {
    final InterestFragment owner;

    InterestDepositWatcher(InterestFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        SettingPref.setLastInterestInputs(owner.context, null, null, null, owner.depositEdit.getExpression(), null, null, null, null, null, null, null);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }
}
