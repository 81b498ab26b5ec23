/*
 * Action that UnitFragment.showPage registers as the current page's list-scroll listener;
 * performing it slides the keypad out.
 */
package com.bellatia.calc.discount.ui.dday;

import com.bellatia.calc.discount.ui.view.Action;

final class UnitListScrollListener implements Action {
    final UnitFragment fragment;

    UnitListScrollListener(UnitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void perform() {
        this.fragment.hideKeypad();
    }
}
