package com.bellatia.calc.discount.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.discount.settings.SettingPref;

/**
 * Saves the final amount field on every text change, so the last input can be restored later.
 */
final class DiscountFinalAmountWatcher implements TextWatcher {
    final DiscountFragment owner;

    DiscountFinalAmountWatcher(DiscountFragment fragment) {
        owner = fragment;
    }

    /**
     * Writes on every text change, so the saved value follows each keystroke.
     */
    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // Only this field's argument is non-null, so the other saved discount inputs stay as they are.
        SettingPref.setLastDiscountInputs(owner.context, null, null, null, null, null, null, null, null, owner.finalAmountEdit.getExpression());
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }
}
