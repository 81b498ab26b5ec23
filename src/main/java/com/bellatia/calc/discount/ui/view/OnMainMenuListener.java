package com.bellatia.calc.discount.ui.view;

import com.bellatia.calc.discount.ui.dday.MenuType;

/**
 * Receives the app picked on a MainMenuPageView.
 */
public interface OnMainMenuListener {
    /**
     * Receives the MenuType of the entry the user selected.
     */
    void onMenuSelected(MenuType type);
}
