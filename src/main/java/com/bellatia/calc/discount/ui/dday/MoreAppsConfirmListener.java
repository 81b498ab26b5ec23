/*
 * Handles the more-apps confirm dialog: confirming calls Application.openMoreApps with the
 * fragment's host activity, while declining or cancelling does nothing.
 */
package com.bellatia.calc.discount.ui.dday;

import com.bellatia.calc.discount.utils.Application;
import com.bellatia.libjee.ui.OnDeleteListener;

final class MoreAppsConfirmListener implements OnDeleteListener {

	final MainMenuFragment fragment;
	
	MoreAppsConfirmListener(MainMenuFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onConfirmed() {
		Application.openMoreApps(fragment.hostActivity());
	}

	@Override
	public final void onDeclined() {
	}

	@Override
	public final void onCancelled() {
	}

} // class MoreAppsConfirmListener
