/*
 * Saves the price field's expression into the sixth setLastFuelInputs slot, but only while
 * calcType is FUEL_USED.
 */
package com.bellatia.calc.discount.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.discount.settings.SettingPref;

final class FuelPriceWatcher implements TextWatcher {
    final FuelFragment host;

    FuelPriceWatcher(FuelFragment frag) {
        host = frag;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // In economy and distance modes the default branch runs, so this watcher stores no price
        // changes in those modes.
        switch (host.calcType) {
            case FUEL_USED:
                SettingPref.setLastFuelInputs(host.context, null, null, null, null, null, host.priceEdit.getExpression());
                break;
            default:
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
