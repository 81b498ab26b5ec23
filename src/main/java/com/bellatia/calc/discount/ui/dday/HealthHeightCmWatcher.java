/*
 * Keeps the feet and inches fields in step with the centimetre height field. New cm text is stored
 * in host.heightCm. While the cm edit is on screen, that text is converted to feet and inches,
 * which are written into their strings and edits, and the cm text is saved in the third
 * setLastHealthInputs slot.
 */
package com.bellatia.calc.discount.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.settings.SettingPref;
import com.bellatia.calc.discount.util.NumberFormatter;
import com.bellatia.libjee.utils.MathUtils;

final class HealthHeightCmWatcher implements TextWatcher {
    final HealthFragment host;

    HealthHeightCmWatcher(HealthFragment frag) {
        host = frag;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (host.heightCm.equals(s.toString())) {
            return;
        }
        DebugLog.logInfo("HealthFragment", "onTextChanged, height s: " + s + ", " + host.heightCm);

        host.heightCm = s.toString();

        if (!host.heightCmEdit.isShown()) {
            return;
        }

        // For text 180 the helper receives 1.8 m; feet are then formatted with no decimals and
        // inches with one.
        double heightCm = NumberFormatter.parseDouble(host.heightCm);
        double heightInM = heightCm / 100.0;
        double h[] = MathUtils.metersToFeetInches(heightInM);
        host.heightFt = NumberFormatter.formatDouble(h[0], 0);
        host.heightIn = NumberFormatter.formatDouble(h[1], 1);
        DebugLog.logInfo("HealthFragment", "onTextChanged, mHeightStrInFt: " + host.heightFt + ", mHeightStrInIn: " + host.heightIn);
        // The strings are assigned before the edits are set. HeightFtWatcher and HeightInWatcher
        // compare incoming text with these strings numerically, so they stop when the number
        // matches instead of converting back.
        host.heightFtEdit.setTextWithFormat(host.heightFt);
        host.heightInEdit.setTextWithFormat(host.heightIn);

        SettingPref.setLastHealthInputs(host.context, null, null, host.heightCm, null, null, null, null, null, null, null, null, null);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
