/*
 * Recomputes the centimetre height when the feet field changes. Numerically new text is stored in
 * host.heightFt. While the feet edit is on screen, that value is combined with host.heightIn into
 * a cm value, which is put in heightCmEdit and saved in the third setLastHealthInputs slot.
 */
package com.bellatia.calc.discount.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.settings.SettingPref;
import com.bellatia.calc.discount.util.NumberFormatter;
import com.bellatia.libjee.utils.MathUtils;

final class HeightFtWatcher implements TextWatcher {
    final HealthFragment host;

    HeightFtWatcher(HealthFragment frag) {
        host = frag;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        double heightInFt = NumberFormatter.parseDouble(host.heightFt);
        double ss = NumberFormatter.parseDouble(s.toString());
        DebugLog.logInfo("HealthFragment", "onTextChanged, heightInFt: " + heightInFt + ", ss: " + ss);
        // Comparing parsed numbers rather than text ignores changes of format alone. It also ends
        // the echo when HealthHeightCmWatcher assigns host.heightFt before writing this edit.
        if (heightInFt == ss) {
            return;
        }

        host.heightFt = s.toString();

        if (!host.heightFtEdit.isShown()) {
            return;
        }

        // Inches come from host.heightIn; metres times 100 gives centimetres, so 1.8 m becomes
        // 180.
        double heightInM = MathUtils.feetInchesToMeters(NumberFormatter.parseDouble(host.heightFt), NumberFormatter.parseDouble(host.heightIn));
        double heightInCm = heightInM * 100.0;
        host.heightCmEdit.setDoubleWithFormatStripZeros(heightInCm);
        SettingPref.setLastHealthInputs(host.context, null, null, host.heightCmEdit.getExpression(), null, null, null, null, null, null, null, null, null);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
