/*
 * Reacts to the ignore-first-month toggle: it stores the flag on InterestFragment, persists it in
 * the eighth slot of the saved interest inputs, and recalculates only when the keypad is not
 * showing.
 */
package com.bellatia.calc.discount.ui.dday;

import android.widget.CompoundButton;

import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.settings.SettingPref;

final class InterestIgnoreFirstMonthListener implements CompoundButton.OnCheckedChangeListener {
    final InterestFragment owner;

    InterestIgnoreFirstMonthListener(InterestFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean isChecked) {
        DebugLog.logInfo("InterestFragment", "onCheckedChanged, isChecked: " + isChecked);

        owner.ignoreFirstMonth = isChecked;
        SettingPref.setLastInterestInputs(owner.context, null, null, null, null, null, null, null, Boolean.valueOf(owner.ignoreFirstMonth), null, null, null);

        // While the keypad is shown, or when it is null, the new flag is only stored and no
        // calculation is started.
        if (owner.keypadView != null && !owner.keypadView.isShown()) {
            InterestFragment.startCalcInterest(owner, false, false);
        }
    }
}
