/*
 * Hands the bill amount field's current expression to SettingPref on every text change. The before
 * and after callbacks are empty.
 */
package com.bellatia.calc.discount.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.discount.settings.SettingPref;

final class BillAmountWatcher implements TextWatcher {
    final TipFragment tipFragment;

    BillAmountWatcher(TipFragment tipFragment) {
        this.tipFragment = tipFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The bill goes in the first input slot. The tip, tax and head-count slots get null, so
        // this call carries only the one field that changed.
        SettingPref.setLastTipInputs(tipFragment.context,
                tipFragment.billAmountEditText.getExpression(),
                null, null, null);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
