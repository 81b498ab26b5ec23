/*
 * Saves the currency postfix typed in a settings field. Each text change writes the field's whole
 * current text to the app's default shared preferences, so the stored value mirrors the field
 * after every keystroke. The before and after callbacks do nothing, and nothing is read back here.
 */
package com.bellatia.calc.discount.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;

final class CurrencyPostfixWatcher implements TextWatcher {

    final SettingsActivity settingsActivity;
    final Context context;

    CurrencyPostfixWatcher(SettingsActivity activity, Context context) {
        this.settingsActivity = activity;
        this.context = context;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // 키가 눌러졌다가 떼어질때, 글자가 변경되면 불려진다.
        String value = s.toString();

        // Without a context the preferences can't be reached, so that change is dropped and is not
        // saved later.
        if (context != null) {
            final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();
            if (value != null) {
                editor.putString("setting_my_currency_postfix", value);
            }
            // commit writes synchronously on the calling thread once per change, and an emptied
            // field stores an empty string.
            editor.commit();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
