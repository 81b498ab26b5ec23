/*
 * Each change ignores s and re-reads the neck edit's numeric value, converts it to centimetres and
 * saves it, formatted to two decimals, in the ninth setLastHealthInputs slot.
 */
package com.bellatia.calc.discount.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.discount.settings.SettingPref;
import com.bellatia.calc.discount.util.NumberFormatter;

/**
 * Saves neck in centimetres; neckUnit 0 means cm, otherwise inches.
 */
final class HealthNeckWatcher implements TextWatcher {
    final HealthFragment host;

    HealthNeckWatcher(HealthFragment frag) {
        host = frag;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean isCm = host.neckUnit == 0;
        double neckInCm;
        if (isCm)
            neckInCm = host.neckEdit.getValue();
        else
            // inches to centimeters
            neckInCm = host.neckEdit.getValue() * 0.0254 * 100;
        // Example: 15 in becomes 15 × 0.0254 × 100 = 38.1 cm before formatting; with neckUnit 0
        // the value is stored as entered.
        SettingPref.setLastHealthInputs(host.context, null, null, null, null, null, null, null, null, NumberFormatter.formatDouble(neckInCm, 2), null, null, null);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
