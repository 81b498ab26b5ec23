/*
 * Saves the loan screen's interest-only period expression to the last-loan-inputs preferences each
 * time that edit's text changes. The other two callbacks do nothing.
 */
package com.bellatia.calc.discount.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.discount.settings.SettingPref;

final class InterestOnlyWatcher implements TextWatcher {
    /**
     * Read on every change for its context and interestOnlyEdit, both set in the fragment's
     * onViewCreated before this watcher is attached.
     */
    final LoanFragment fragment;

    InterestOnlyWatcher(LoanFragment loanFragment) {
        fragment = loanFragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
            int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start,
            int before, int count) {
        // The expression goes in the interest-only slot of setLastLoanInputs, and every other
        // field is passed as null.
        SettingPref.setLastLoanInputs(fragment.context, null, fragment.interestOnlyEdit.getExpression(), null, null, null);
    }
}
