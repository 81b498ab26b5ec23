/*
 * Decides whether the keypad's clear button should show, from which of the loan fragment's four
 * input fields is focused and holds text, then passes 1 (shown) or 0 (hidden) to the keypad view.
 */
package com.bellatia.calc.discount.ui.dday;

final class ClearButtonUpdater implements Runnable {
	
	final LoanFragment owner;
	
	ClearButtonUpdater(LoanFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		boolean clearVisible = false;
		
		if (owner.principalEdit != null && owner.principalEdit.isFocused()
				&& owner.principalEdit.length() != 0) {
			clearVisible = true;
		}

		// Later checks override earlier ones: if principal and period both report focus, an empty
		// period field wins and turns the flag off.
		if (owner.periodEdit != null && owner.periodEdit.isFocused()) {
			if (owner.periodEdit.length() != 0)
				clearVisible = true;
			else
				clearVisible = false;
		}

		if (owner.rateEdit != null && owner.rateEdit.isFocused()) {
			if (owner.rateEdit.length() != 0)
				clearVisible = true;
			else
				clearVisible = false;
		}
		
		if (owner.interestOnlyEdit != null && owner.interestOnlyEdit.isFocused()) {
			if (owner.interestOnlyEdit.length() != 0)
				clearVisible = true;
			else
				clearVisible = false;
		}
		
		if (owner.keypadView != null)
			owner.keypadView.setClearButtonState(clearVisible ? 1 : 0);
	}
	
} // class ClearButtonUpdater
