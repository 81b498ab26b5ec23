/*
 * A fixed set of fourteen unit categories, from LENGTH through FUEL.
 */
package com.bellatia.calc.discount.ui.view;

public enum UnitType {
    LENGTH,
    AREA,
    WEIGHT,
    VOLUME,
    TEMP,
    TIME,
    SPEED,
    PRESSURE,
    FORCE,
    WORK,
    POWER,
    ANGLE,
    DATA,
    FUEL;

}
