/*
 * A single no-argument callback, fired by the delete confirmation after a row is removed.
 */
package com.bellatia.calc.discount.ui.dday;

public interface ActionCallback {
    void onAction();
}
