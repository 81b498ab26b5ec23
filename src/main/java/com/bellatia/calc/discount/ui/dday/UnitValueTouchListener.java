/*
 * Registered by showPage as the page's value-touch callback; refresh opens the keypad.
 */
package com.bellatia.calc.discount.ui.dday;

import com.bellatia.calc.discount.ui.view.Refreshable;

final class UnitValueTouchListener implements Refreshable {
    final UnitFragment fragment;

    UnitValueTouchListener(UnitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void refresh() {
        this.fragment.showKeypad();
    }
}
