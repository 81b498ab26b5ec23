/*
 * Handles the confirm dialog for the app's own entry: on confirm it opens the app page for the
 * fragment's appKey, read when the user confirms rather than when the listener is built; declining
 * and cancelling do nothing.
 */
package com.bellatia.calc.discount.ui.dday;

import com.bellatia.calc.discount.utils.Application;
import com.bellatia.libjee.ui.OnDeleteListener;

final class OpenStoreListener implements OnDeleteListener {

	final MainMenuFragment fragment;
	
	OpenStoreListener(MainMenuFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onConfirmed() {
		Application.openAppPage(fragment.hostActivity(), fragment.appKey);
	}

	@Override
	public final void onDeclined() {
	}

	@Override
	public final void onCancelled() {
	}

} // class OpenStoreListener
