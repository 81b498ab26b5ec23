/*
 * Recomputes the centimetre height when the inches field changes, mirroring HeightFtWatcher.
 * Numerically new text is stored in host.heightIn. While the inches edit is shown, that value is
 * combined with host.heightFt, converted to cm and saved in the third setLastHealthInputs slot.
 */
package com.bellatia.calc.discount.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.settings.SettingPref;
import com.bellatia.calc.discount.util.NumberFormatter;
import com.bellatia.libjee.utils.MathUtils;

final class HeightInWatcher implements TextWatcher {
    final HealthFragment host;

    HeightInWatcher(HealthFragment frag) {
        host = frag;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        double heightInIn = NumberFormatter.parseDouble(host.heightIn);
        double ss = NumberFormatter.parseDouble(s.toString());
        DebugLog.logInfo("HealthFragment", "onTextChanged, heightInIn: " + heightInIn + ", ss: " + ss);
        // A numeric match returns early. This ignores format-only changes and also the write-back
        // from HealthHeightCmWatcher, which assigns host.heightIn first.
        if (heightInIn == ss) {
            return;
        }

        host.heightIn = s.toString();

        if (!host.heightInEdit.isShown()) {
            return;
        }

        double heightInM = MathUtils.feetInchesToMeters(NumberFormatter.parseDouble(host.heightFt), NumberFormatter.parseDouble(host.heightIn));
        double heightInCm = heightInM * 100.0;
        // Unlike the feet watcher, this one rounds the cm value to two decimals before it is
        // displayed. The saved text is the edit's expression of that rounded number, not the raw
        // double.
        heightInCm = NumberFormatter.round(heightInCm, 2);
        host.heightCmEdit.setDoubleWithFormatStripZeros(heightInCm);
        SettingPref.setLastHealthInputs(host.context, null, null, host.heightCmEdit.getExpression(), null, null, null, null, null, null, null, null, null);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
