package com.bellatia.calc.discount.ui.control;

/**
 * Adapter whose list has header rows among its positions.
 */
public interface HeaderAdapter {
    boolean isHeader(int position);
}
