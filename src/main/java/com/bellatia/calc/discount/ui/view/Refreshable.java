/*
 * A one-method callback that takes no arguments and returns nothing.
 */
package com.bellatia.calc.discount.ui.view;

public interface Refreshable {
    void refresh();
}
