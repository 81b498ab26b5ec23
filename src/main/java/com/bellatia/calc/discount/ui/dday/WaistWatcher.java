/*
 * Each waist change re-reads the waist edit's value and converts it from inches to centimetres
 * when waistUnit is not 0. The result is saved, formatted to two decimals, in the seventh
 * setLastHealthInputs slot.
 */
package com.bellatia.calc.discount.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.discount.settings.SettingPref;
import com.bellatia.calc.discount.util.NumberFormatter;

final class WaistWatcher implements TextWatcher {
    final HealthFragment host;

    WaistWatcher(HealthFragment frag) {
        host = frag;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean isCm = host.waistUnit == 0;
        double waistInCm;
        if (isCm)
            waistInCm = host.waistEdit.getValue();
        else
            // inches to centimeters
            waistInCm = host.waistEdit.getValue() * 0.0254 * 100;
        // Example: 32 in gives 32 × 0.0254 × 100 = 81.28 cm; with waistUnit 0 the value is stored
        // as entered.
        SettingPref.setLastHealthInputs(host.context, null, null, null, null, null, null, NumberFormatter.formatDouble(waistInCm, 2), null, null, null, null, null);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
