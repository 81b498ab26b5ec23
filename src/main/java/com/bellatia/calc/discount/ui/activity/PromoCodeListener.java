package com.bellatia.calc.discount.ui.activity;

import android.view.View;

import com.bellatia.calc.discount.settings.SettingPref;
import com.bellatia.libjee.ui.OnTextInputListener;

/**
 * Keeps the promo code entered on the info screen and hides the promo row. The code is only stored;
 * it unlocks nothing.
 */
final class PromoCodeListener implements OnTextInputListener {
    final InfoActivity activity;

    PromoCodeListener(InfoActivity activity) {
        this.activity = activity;
    }

    @Override // com.bellatia.libjee.ui.OnTextInputListener
    public final void onTextInput(String text) {
        // An empty entry is not a code, so the row stays.
        if (text == null || text.trim().length() == 0)
            return;

        // Stored trimmed, so " ABC " is kept as "ABC".
        SettingPref.setPromoCode(activity.getApplicationContext(), text.trim());
        // Hidden only after a non-empty code has been stored.
        activity.promoLayout.setVisibility(View.GONE);
    }
}
