package com.bellatia.calc.discount.ui.dday;

/**
 * Repayment schemes; the comments give each scheme's Korean name.
 */
public enum LoanType {
	LEVEL_PAYMENT,	// 원리금균등
	LEVEL_PRINCIPAL,	// 원금균등
	BALLOON		// 만기일시
}
