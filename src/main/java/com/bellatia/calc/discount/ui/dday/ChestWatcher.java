package com.bellatia.calc.discount.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.discount.settings.SettingPref;
import com.bellatia.calc.discount.util.NumberFormatter;

/**
 * Saves chest in centimetres; chestUnit 0 means cm, otherwise inches.
 */
final class ChestWatcher implements TextWatcher {
    final HealthFragment host;

    ChestWatcher(HealthFragment frag) {
        host = frag;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean isCm = host.neckUnit == 0;
        double chestInCm;
        if (isCm)
            chestInCm = host.neckEdit.getValue();
        else
            // inches to centimeters
            chestInCm = host.neckEdit.getValue() * 0.0254 * 100;
        // Saved to 2 decimals in the ninth slot.
        SettingPref.setLastHealthInputs(host.context, null, null, null, null, null, null, null, null, NumberFormatter.formatDouble(chestInCm, 2), null, null, null);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
