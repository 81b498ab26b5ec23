/*
 * Starts the no-ads purchase from the premium dialog by calling buyNoAds on the fragment's host
 * activity, which must be a MainActivity for the cast to succeed.
 */
package com.bellatia.calc.discount.ui.dday;

import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.control.OnPremiumActionListener;

final class PremiumDialogListener implements OnPremiumActionListener {

	final MainMenuFragment fragment;
	
	PremiumDialogListener(MainMenuFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onPremiumAction() {
		((MainActivity) fragment.hostActivity()).buyNoAds();
	}

} // class PremiumDialogListener
