/*
 * Bridges a finished-calculation callback back to the CalculatorFragment it was built with, and
 * logs each call.
 */
package com.bellatia.calc.discount.ui.dday;

import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.util.FinishedListener;

/**
 * Refreshes the history drawer, if it exists, when a calculation finishes.
 */
final class CalcListener implements FinishedListener {
    final CalculatorFragment fragment;

    CalcListener(CalculatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinished() {
        DebugLog.logInfo("CalculatorFragment", "OnCalcListener, onCalc");
        // historyFragment can still be null at this point, so updateVisibility runs only after the
        // drawer fragment has been assigned.
        if (fragment.historyFragment != null)
            fragment.historyFragment.updateVisibility();
    }
}
