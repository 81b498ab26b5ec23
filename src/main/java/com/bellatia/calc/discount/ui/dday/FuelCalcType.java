/*
 * The fuel calculation modes; FuelFragment.calcType holds one, and the fuel input watchers switch
 * on it.
 */
package com.bellatia.calc.discount.ui.dday;

public enum FuelCalcType {
    FUEL_ECONOMY,
    FUEL_USED,
    FUEL_DISTANCE
}
