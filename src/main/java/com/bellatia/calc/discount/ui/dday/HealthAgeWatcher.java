/*
 * Ties the age field to the stored settings, so the saved age follows every keystroke instead of
 * waiting for a calculation.
 */
package com.bellatia.calc.discount.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.discount.settings.SettingPref;

/**
 * Saves the age into the first setLastHealthInputs slot on every change; other slots are
 * null.
 */
final class HealthAgeWatcher implements TextWatcher {
    final HealthFragment host;

    HealthAgeWatcher(HealthFragment frag) {
        host = frag;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads ageEdit's expression rather than s, so the stored text is whatever the edit
        // reports at the moment the change fires.
        SettingPref.setLastHealthInputs(host.context, host.ageEdit.getExpression(), null, null, null, null, null, null, null, null, null, null, null);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
