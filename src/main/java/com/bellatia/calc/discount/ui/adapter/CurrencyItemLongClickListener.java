/*
 * Opens the same three-entry currency menu on a long press that a plain tap opens. It first stores
 * the list-clicked flag in the default shared preferences. The entry order (from, to, favorite
 * toggle) gives the indices CurrencyItemMenuListener acts on.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.ui.dday.ValuedItem;
import com.bellatia.libjee.ui.AlertDialogs;

final class CurrencyItemLongClickListener implements View.OnLongClickListener {
    final RateListAdapter adapter;
    final ValuedItem item;

    CurrencyItemLongClickListener(final RateListAdapter adapter, final ValuedItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        Context appContext = this.adapter.context;
        if (appContext != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(appContext);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("is_currency_list_click_xp", true);
            editor.commit();
        }
        CharSequence items[] = new CharSequence[3];
        items[0] = this.adapter.context.getString(R.string.set_to_from_currency);
        items[1] = this.adapter.context.getString(R.string.set_to_to_currency);
        // The favorite entry reads as remove or add depending on whether the item is pinned now.
        items[2] = this.adapter.context.getString(item.pinned ? R.string.remove_from_favorite : R.string.add_to_favorite);
        AlertDialogs.showListDialog(this.adapter.activity, this.item.key + " - " + this.item.name, items, new CurrencyItemMenuListener(this.adapter, this.item));
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
