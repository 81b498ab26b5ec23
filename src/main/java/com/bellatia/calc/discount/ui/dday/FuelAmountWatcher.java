/*
 * Saves the first fuel input as the user types. On each text change the fragment's calcType picks
 * which edit's expression is read and which setLastFuelInputs slot receives it; all other slots
 * are passed as null.
 */
package com.bellatia.calc.discount.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.discount.settings.SettingPref;

final class FuelAmountWatcher implements TextWatcher {
    final FuelFragment host;

    FuelAmountWatcher(FuelFragment frag) {
        host = frag;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Economy and distance modes both write the third slot, from amountEdit and
        // distanceAmountEdit, while used mode writes usedDistanceEdit into the fourth.
        switch (host.calcType) {
            case FUEL_ECONOMY:
                SettingPref.setLastFuelInputs(host.context, null, null, host.amountEdit.getExpression(), null, null, null);
                break;
            case FUEL_USED:
                SettingPref.setLastFuelInputs(host.context, null, null, null, host.usedDistanceEdit.getExpression(), null, null);
                break;
            case FUEL_DISTANCE:
                SettingPref.setLastFuelInputs(host.context, null, null, host.distanceAmountEdit.getExpression(), null, null, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
