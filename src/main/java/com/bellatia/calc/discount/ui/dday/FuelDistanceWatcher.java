/*
 * Saves the second fuel input on each text change. The fragment's calcType chooses the edit that
 * is read and the setLastFuelInputs slot that is written; every other slot is null.
 */
package com.bellatia.calc.discount.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.discount.settings.SettingPref;

final class FuelDistanceWatcher implements TextWatcher {
    final FuelFragment host;

    FuelDistanceWatcher(FuelFragment frag) {
        host = frag;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Economy mode stores distanceEdit in the fourth slot, while used and distance modes store
        // their own economy edit, usedEconomyEdit or distanceEconomyEdit, in the fifth.
        switch (host.calcType) {
            case FUEL_ECONOMY:
                SettingPref.setLastFuelInputs(host.context, null, null, null, host.distanceEdit.getExpression(), null, null);
                break;
            case FUEL_USED:
                SettingPref.setLastFuelInputs(host.context, null, null, null, null, host.usedEconomyEdit.getExpression(), null);
                break;
            case FUEL_DISTANCE:
                SettingPref.setLastFuelInputs(host.context, null, null, null, null, host.distanceEconomyEdit.getExpression(), null);
                break;
            default:
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
