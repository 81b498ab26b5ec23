/*
 * Each weight change re-reads the weight edit's numeric value and converts it from pounds to
 * kilograms when weightUnit is not 0. It then logs the result and saves it, formatted to two
 * decimals, in the fifth setLastHealthInputs slot.
 */
package com.bellatia.calc.discount.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.settings.SettingPref;
import com.bellatia.calc.discount.util.NumberFormatter;

final class WeightWatcher implements TextWatcher {
    final HealthFragment host;

    WeightWatcher(HealthFragment frag) {
        host = frag;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        double weightInKg;
        boolean isKg = host.weightUnit == 0;
        if (isKg)
            weightInKg = host.weightEdit.getValue();
        else
            // pounds to kilograms
            weightInKg = host.weightEdit.getValue() * 0.453592;
        DebugLog.logInfo("HealthFragment", "Weight, onTextChanged, isKg: " + isKg + ", weightInKg: " + weightInKg);
        // Example: 150 lb × 0.453592 = 68.0388 kg, which is then formatted to two decimals before
        // being stored.
        SettingPref.setLastHealthInputs(host.context, null, null, null, null, NumberFormatter.formatDouble(weightInKg, 2), null, null, null, null, null, null, null);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
