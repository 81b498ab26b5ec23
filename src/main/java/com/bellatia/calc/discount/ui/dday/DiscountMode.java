package com.bellatia.calc.discount.ui.dday;

/**
 * What the discount screen solves for. The order follows R.array.discount_calc_type_array, since
 * the spinner position is used as the ordinal; the name is what gets stored.
 */
public enum DiscountMode {
	/**
	 * Ordinal 0, the first spinner entry; renaming a constant changes the stored name.
	 */
	DISCOUNT_AMOUNT,	// 할인금액 계산
	DISCOUNT_RATE		// 할인율 계산
}
