/*
 * Callback that ShowPanelAnimationListener runs after its animation ends.
 */
package com.bellatia.calc.discount.ui.dday;

public interface OnDoneCallback {
	public void onDone();
}
