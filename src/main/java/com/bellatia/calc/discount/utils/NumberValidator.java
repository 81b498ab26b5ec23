/*
 * Flags numeric input text that exceeds configured integer and decimal digit limits.
 */
package com.bellatia.calc.discount.utils;

import java.util.regex.Pattern;

public final class NumberValidator {
	Pattern pattern;
	
	public NumberValidator(int maxInteger, int maxDecimal) {
		// With (3, 2), "-12.34", "" and "." match, but "1234" and "1.234" do not.
		pattern = Pattern.compile("-?[0-9]{0," + maxInteger + "}+((\\.[0-9]{0," + maxDecimal + "})?)||(\\.)?");
	}

	public final boolean isInvalid(CharSequence text) {
		return !pattern.matcher(text).matches();
	}
}
