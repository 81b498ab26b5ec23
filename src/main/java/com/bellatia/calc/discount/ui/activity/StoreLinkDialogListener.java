package com.bellatia.calc.discount.ui.activity;

import com.bellatia.calc.discount.utils.Application;
import com.bellatia.libjee.ui.OnDeleteListener;

/**
 * Answer to the new-app popup: confirming opens that app's store page; declining or cancelling
 * does nothing.
 */
final class StoreLinkDialogListener implements OnDeleteListener {

    final MainActivity activity;
    final String appTitle;

    StoreLinkDialogListener(MainActivity mainActivity, String appTitle) {
        this.activity = mainActivity;
        this.appTitle = appTitle;
    }

    @Override
    public final void onConfirmed() {
        // The store page opened is the one for appTitle, given when the popup was built.
        Application.openAppPage(activity, appTitle);
    }

    /**
     * Declining and cancelling both leave everything as it was.
     */
    @Override
    public final void onDeclined() {
    }

    @Override
    public final void onCancelled() {
    }
}
