/*
 * Each hip change re-reads the hip edit's numeric value and converts it from inches to centimetres
 * when hipUnit is not 0. The result is saved, formatted to two decimals, in the eleventh
 * setLastHealthInputs slot.
 */
package com.bellatia.calc.discount.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.discount.settings.SettingPref;
import com.bellatia.calc.discount.util.NumberFormatter;

final class HipWatcher implements TextWatcher {
    final HealthFragment host;

    HipWatcher(HealthFragment frag) {
        host = frag;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean isCm = host.hipUnit == 0;
        double hipInCm;
        if (isCm)
            hipInCm = host.hipEdit.getValue();
        else
            // inches to centimeters
            hipInCm = host.hipEdit.getValue() * 0.0254 * 100;
        // Example: 40 in gives 40 × 0.0254 × 100 = 101.6 cm; with hipUnit 0 the entered value is
        // saved unchanged.
        SettingPref.setLastHealthInputs(host.context, null, null, null, null, null, null, null, null, null, null, NumberFormatter.formatDouble(hipInCm, 2), null);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
