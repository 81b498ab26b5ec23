/*
 * Names two savings kinds: installment and regular.
 */
package com.bellatia.calc.discount.ui.dday;

public enum SavingsType {
	INSTALLMENT_SAVINGS,
	REGULAR_SAVINGS,
}
