package com.bellatia.calc.discount.ui.activity;

import com.bellatia.calc.discount.settings.SettingPref;
import com.bellatia.calc.discount.utils.Application;
import com.bellatia.libjee.ui.DialogListener;

/**
 * Answer to the rate-us popup: review opens the store's rating page, "no more" stops the popup,
 * and both record that it is not to be shown again; "later" leaves it to come back.
 */
final class ReviewDialogListener implements DialogListener {

    final MainActivity activity;

    ReviewDialogListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onPositive() {
        // Recorded before the rating page is opened.
        SettingPref.setNoMoreReviewPopup(activity.getApplicationContext());
        Application.rateApp(activity);
    }

    @Override
    public final void onNegative() {
        SettingPref.setNoMoreReviewPopup(activity.getApplicationContext());
    }

    /**
     * Cancelling records nothing, so the popup may appear again.
     */
    @Override
    public final void onCancel() {
    }
}
