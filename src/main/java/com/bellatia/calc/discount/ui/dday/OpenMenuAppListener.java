/*
 * Handles the confirm dialog for a menu app that is not installed: on confirm it opens the app
 * page for the stored key, such as "loan", through Application.openAppPage; other outcomes are
 * ignored.
 */
package com.bellatia.calc.discount.ui.dday;

import com.bellatia.calc.discount.utils.Application;
import com.bellatia.libjee.ui.OnDeleteListener;

final class OpenMenuAppListener implements OnDeleteListener {

	final MainMenuFragment fragment;
	final String menuKey;
	
	OpenMenuAppListener(MainMenuFragment fragment, String menuKey) {
		this.fragment = fragment;
		this.menuKey = menuKey;
	}
	
	@Override
	public final void onConfirmed() {
		Application.openAppPage(fragment.hostActivity(), menuKey);
	}

	@Override
	public final void onDeclined() {
	}

	@Override
	public final void onCancelled() {
	}

} // class OpenMenuAppListener
