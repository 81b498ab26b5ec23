package com.bellatia.calc.discount.ui.activity;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.settings.SettingPref;
import com.bellatia.calc.discount.utils.Application;
import com.bellatia.calc.discount.utils.Store;
import com.bellatia.libjee.ui.AlertDialogs;
import com.bellatia.libjee.ui.DialogListener;

/**
 * Answer to the recommend popup: the positive button shares the app (the same text and store link
 * as the share button of the info screen), "no more" stops the popup, and both record that it is
 * not to be shown again; "later" leaves it to come back.
 */
final class ShareDialogListener implements DialogListener {

    final MainActivity activity;

    ShareDialogListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onPositive() {
        // Recorded before the share sheet opens, so the popup stays off whether or not anything is
        // shared.
        SettingPref.setNoMoreSharePopup(activity.getApplicationContext());

        String content = activity.getString(R.string.recommend_content);
        // Each store gets its own link. A store not listed here gets no suffix at all.
        if (Application.store == Store.GOOGLEPLAY) {
            content += " - http://goo.gl/SHORT_LINK_ID";
        } else if (Application.store == Store.TSTORE) {
            content += " - http://tsto.re/TSTORE_APP_ID";
        } else if (Application.store == Store.XIAOMI) {
            content += " - http://app.mi.com/detail/XIAOMI_APP_ID";
        } else if (Application.store == Store.AMAZON) {
            // Amazon gets only the separator, with no link after it.
            content += " - ";
        }
        AlertDialogs.shareText(activity, activity.getString(R.string.menu_share_app), content);
    }

    @Override
    public final void onNegative() {
        SettingPref.setNoMoreSharePopup(activity.getApplicationContext());
    }

    @Override
    public final void onCancel() {
    }
}
