/*
 * Names five compounding choices, from simple interest to yearly compounding.
 */
package com.bellatia.calc.discount.ui.dday;

public enum CompoundPeriod {
	SIMPLE,
	MONTHLY,
	QUARTERLY,
	HALFYEARLY,
	YEARLY,
}
