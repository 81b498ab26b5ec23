/*
 * Saves the VAT amount field's current expression after every text change. It passes that
 * expression in the fourth slot of SettingPref.setLastVatInputs, with null in the other five
 * slots. The before and after callbacks do nothing.
 */
package com.bellatia.calc.discount.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.discount.settings.SettingPref;

final class VatAmountWatcher implements TextWatcher {
    final VatFragment fieldOwner;

    VatAmountWatcher(VatFragment fragment) {
        this.fieldOwner = fragment;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Runs once per text change, so every change to this field causes one preferences write.
        SettingPref.setLastVatInputs(this.fieldOwner.context, null, null, null, this.fieldOwner.vatAmountEditText.getExpression(), null, null);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
