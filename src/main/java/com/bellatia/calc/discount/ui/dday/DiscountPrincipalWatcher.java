package com.bellatia.calc.discount.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.discount.settings.SettingPref;

/**
 * Saves the principal field on every text change, so the last input can be restored later.
 */
final class DiscountPrincipalWatcher implements TextWatcher {
    final DiscountFragment owner;

    DiscountPrincipalWatcher(DiscountFragment fragment) {
        owner = fragment;
    }

    /**
     * The saved value comes from getExpression, not the sequence argument. The principal is the
     * second of the nine values after the context, written on each change.
     */
    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // Only this field's argument is non-null, so the other saved discount inputs stay as they are.
        SettingPref.setLastDiscountInputs(owner.context, null, owner.principalEdit.getExpression(), null, null, null, null, null, null, null);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }
}
