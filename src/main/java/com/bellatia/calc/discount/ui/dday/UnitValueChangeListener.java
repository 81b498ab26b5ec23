/*
 * Value-change callback registered by UnitFragment.showPage. It logs each new value and passes it
 * to updateSign so the keypad's result state follows the value.
 */
package com.bellatia.calc.discount.ui.dday;

import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.ui.view.Selector;

final class UnitValueChangeListener implements Selector {
    final UnitFragment fragment;

    UnitValueChangeListener(UnitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void select(String result) {
        DebugLog.logInfo("UnitFragment", "onValueChanged: " + result);
        this.fragment.updateSign(result);
    }
}
