package com.bellatia.calc.discount.ui.dday;

import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.util.FinishedListener;

/**
 * Refreshes the calculator panel, if it exists, when a calculation finishes.
 */
final class CalcListener implements FinishedListener {
    final CalculatorFragment historyFragment;

    CalcListener(CalculatorFragment historyFragment) {
        this.historyFragment = historyFragment;
    }

    @Override
    public void onFinished() {
        DebugLog.logInfo("CalculatorFragment", "OnCalcListener, onCalc");
        if (historyFragment.panel != null)
            historyFragment.panel.updateVisibility();
    }
}
