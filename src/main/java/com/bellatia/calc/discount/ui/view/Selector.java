/*
 * A one-method callback that receives a chosen string value.
 */
package com.bellatia.calc.discount.ui.view;

public interface Selector {
    void select(String value);
}
