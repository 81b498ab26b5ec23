/*
 * Hands the tip percent field's current expression to SettingPref on every text change. The before
 * and after callbacks are empty.
 */
package com.bellatia.calc.discount.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.discount.settings.SettingPref;

final class TipPercentWatcher implements TextWatcher {
    final TipFragment tipFragment;

    TipPercentWatcher(TipFragment tipFragment) {
        this.tipFragment = tipFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The tip goes in the second input slot. The bill, tax and head-count slots get null.
        SettingPref.setLastTipInputs(tipFragment.context,
                null,
                tipFragment.tipPercentEditText.getExpression(),
                null, null);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
