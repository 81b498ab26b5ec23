/*
 * Holds pixel sizes for 1 to 4 dp, each converted once by DisplayUtils.dpToPx when the class is
 * first initialized.
 */
package com.bellatia.calc.discount.utils;

import com.bellatia.libjee.utils.BaseValues;
import com.bellatia.libjee.utils.DisplayUtils;

public final class Dimens extends BaseValues {
	public static final float dp1 = DisplayUtils.dpToPx(1.0f);
	public static final float dp2 = DisplayUtils.dpToPx(2.0f);
	public static final float dp3 = DisplayUtils.dpToPx(3.0f);
	public static final float dp4 = DisplayUtils.dpToPx(4.0f);
}
