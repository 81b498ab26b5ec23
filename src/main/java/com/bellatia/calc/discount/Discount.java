/*
 * Declares an empty final class with no fields or methods.
 */
package com.bellatia.calc.discount;

public final class Discount {
}
