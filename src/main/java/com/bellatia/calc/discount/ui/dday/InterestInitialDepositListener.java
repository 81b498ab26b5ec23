/*
 * Handles the initial-deposit toggle: it records the option on InterestFragment, persists it in
 * the tenth slot of the saved inputs, shows or hides the initial-deposit section, and recalculates
 * when the keypad is hidden.
 */
package com.bellatia.calc.discount.ui.dday;

import android.view.View;
import android.widget.CompoundButton;

import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.settings.SettingPref;

final class InterestInitialDepositListener implements CompoundButton.OnCheckedChangeListener {
    final InterestFragment owner;

    InterestInitialDepositListener(InterestFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean isChecked) {
        DebugLog.logInfo("InterestFragment", "onCheckedChanged, isChecked: " + isChecked);

        owner.initialDepositOption = isChecked;
        SettingPref.setLastInterestInputs(owner.context, null, null, null, null, null, null, null, null, null, Boolean.valueOf(owner.initialDepositOption), null);
        // Visibility follows the checkbox directly; unchecking hides the section but leaves its
        // field's text untouched.
        owner.initialOptionLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);

        // Skipped while the keypad is shown or absent, so the option is then only stored.
        if (owner.keypadView != null && !owner.keypadView.isShown()) {
            InterestFragment.startCalcInterest(owner, false, false);
        }
    }
}
