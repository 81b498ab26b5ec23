/*
 * Carries out the choice made in a currency row's menu. Indices 0 and 1 pass the code to the
 * adapter's RateListListener as the new from or to currency. Index 2 toggles the item's pinned
 * flag, updates the saved favorites and then reports the change. When the adapter has no listener
 * nothing happens at all, the flag included, and other indices are ignored.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bellatia.calc.discount.settings.SettingPref;
import com.bellatia.calc.discount.ui.dday.ValuedItem;
import com.bellatia.libjee.ui.OnOptionSelectedListener;

final class CurrencyItemMenuListener implements OnOptionSelectedListener {
    final RateListAdapter adapter;

    final ValuedItem item;

    CurrencyItemMenuListener(final RateListAdapter adapter, final ValuedItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onOptionSelected(int index) {
        if (this.adapter.listener != null) {
            switch (index) {
                case 0:
                    this.adapter.listener.onSetFrom(this.item.key);
                    break;
                case 1:
                    this.adapter.listener.onSetTo(this.item.key);
                    break;
                case 2:
                    // Removal rebuilds the semicolon-separated favorites string without this code:
                    // "USD;EUR;JPY" minus EUR gives "USD;JPY". Every equal token is dropped and
                    // the others keep their order.
                    if (this.item.pinned) {
                        this.item.pinned = false;
                        Context appContext = this.adapter.context;
                        String code = this.item.key;
                        if (appContext != null) {
                            String result = "";
                            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(appContext);
                            String savedStringList = pref.getString("favorite_currency_string_list", "");
                            // An empty saved string means there are no favorites, so nothing is
                            // written back.
                            if (savedStringList.length() != 0) {
                                String[] tokens = savedStringList.split(";");
                                for (int i = 0; i < tokens.length; i++) {
                                    String savedCode = tokens[i];
                                    if (!savedCode.equals(code)) {
                                        // The separator goes only between kept codes, so no
                                        // leading semicolon is written.
                                        if (result.length() > 0)
                                            result = result + ";";
                                        result = result + savedCode;
                                    }
                                }

                                SharedPreferences.Editor editor = pref.edit();
                                editor.putString("favorite_currency_string_list", result);
                                editor.commit();
                            }
                        }

                        this.adapter.listener.onFavoriteRemoved(this.item.key);
                    } else {
                        this.item.pinned = true;
                        // Adding goes through SettingPref; the listener is told only after both
                        // the flag and the saved list have changed.
                        SettingPref.addFavoriteCurrency(this.adapter.context, this.item.key);

                        this.adapter.listener.onFavoriteAdded(this.item.key);
                    }
                    break;
            }

        }
    }

    @Override
    public final void onCancel() {
    }
}
