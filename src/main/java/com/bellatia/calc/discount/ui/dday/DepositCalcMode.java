/*
 * Names four deposit calculation modes, from plain deposit to solving for the period.
 */
package com.bellatia.calc.discount.ui.dday;

public enum DepositCalcMode {
	DEPOSIT,
	FUTURE_VALUE,
	CALC_INTEREST,
	CALC_PERIOD,
}
