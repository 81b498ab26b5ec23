/*
 * Four fuel unit constants; only their names are defined here.
 */
package com.bellatia.calc.discount.ui.dday;

public enum FuelUnit {
    FUEL_KMPL,
    FUEL_LP100KM,
    FUEL_MIPG,
    FUEL_GP100MI
}
