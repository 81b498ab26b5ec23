/*
 * TextWatcher for CalculatorFragment whose three callbacks are all empty. Attaching it changes
 * neither the text nor the fragment, and the stored fragment reference is not read in this class.
 */
package com.bellatia.calc.discount.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

final class CalculatorTextWatcher implements TextWatcher {
    final CalculatorFragment fragment;

    CalculatorTextWatcher(CalculatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
