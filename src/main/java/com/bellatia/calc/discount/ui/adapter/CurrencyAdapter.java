/*
 * Supplies currency entries to a spinner-style dropdown and moves the user's favorite currencies
 * to the top. setList keeps the given list by reference and reorders that list in place, using the
 * codes SettingPref returns. One bind routine then draws it: the closed view shows just the code,
 * and the open dropdown rows show the name, the code, a background and a favorite text color. The
 * constructor runs updateList before any list exists, so it returns early and getCount stays 0
 * until setList is called.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.settings.SettingPref;
import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.dday.NamedItem;
import com.bellatia.calc.discount.util.CurrencyRates;

import java.util.ArrayList;
import java.util.Iterator;

public final class CurrencyAdapter extends BaseAdapter {

    private final String logTag = "CurrencyDropdownAdapter";

    private Activity activity;
    private Context context;
    private ArrayList items;
    private int count;
    private LayoutInflater inflater = null;
    private Handler handler = new Handler();

    public CurrencyAdapter(Context context) {
        // The context must be a MainActivity or this cast throws; the application context is kept
        // separately for preferences and resources.
        activity = (MainActivity) context;
        this.context = context.getApplicationContext();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        updateList();
    }

    public final void setList(ArrayList items) {
        this.items = items;
        updateList();
    }

    private void updateList() {
        DebugLog.logInfo(logTag, "updateList");
        // Until setList supplies a list there is nothing to count or reorder.
        if (this.items == null)
            return;

        // The count is taken before reordering; moving favorites changes only the order, not the
        // size, so the count stays right.
        this.count = this.items.size();

        ArrayList<String> pinnedCurrencies = SettingPref.getFavoriteCurrencies(this.context);
        // Each favorite code that is found is pulled out and reinserted at index 0, so favorites
        // end up in reverse of their saved order: favorites USD then EUR give a list starting EUR,
        // USD. Codes not in the list are skipped.
        for (String pinnedCode : pinnedCurrencies) {
            NamedItem pinItem = null;
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                NamedItem item = (NamedItem) iterator.next();
                // Only the first item with a matching key is moved, and breaking out right after
                // the removal means no iterator is still in use when the item is added back at the
                // front.
                if (item.key.equals(pinnedCode)) {
                    iterator.remove();
                    // The pinned flag selects the favorite text color in the open dropdown.
                    item.pinned = true;
                    pinItem = item;
                    break;
                }
            }

            if (pinItem != null) {
                this.items.add(0, pinItem);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public Object getItem(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, true);
    }

    private View bindView(int position, View convertView, boolean isDisplayView) {
        CurrencyDropdownViewHolder holder = null;
        if (convertView != null) {
            holder = (CurrencyDropdownViewHolder) convertView.getTag();
        }

        // A new row is inflated when there is nothing to recycle or the recycled view carries no
        // holder; otherwise the cached views are refilled below.
        if (convertView == null || holder == null) {
            convertView = inflater.inflate(R.layout.currency_spinner_item, null);
            holder = new CurrencyDropdownViewHolder();
            holder.root = (ViewGroup) convertView;
            holder.iconImage = (ImageView) convertView.findViewById(R.id.icon_imageview);
            holder.codeText = (TextView) convertView.findViewById(R.id.text_textview);
            convertView.setTag(holder);
        } else {
            holder = (CurrencyDropdownViewHolder) convertView.getTag();
        }

        if (holder == null)
            return convertView;

        // The position indexes the reordered list, so favorites take the first positions.
        final NamedItem item = (NamedItem) this.items.get(position);

        holder.iconImage.setImageResource(CurrencyRates.getFlagResId(item.key));
        // The closed spinner shows only the code; dropdown rows show the name and code, for
        // example name Euro and key EUR give "Euro - EUR".
        if (isDisplayView) {
            holder.codeText.setText(item.key);
        } else {
            holder.root.setBackgroundResource(R.color.spinner_bg);
            holder.codeText.setText(item.name + " - " + item.key);
            int textColorId = (item.pinned) ? R.color.currency_favorite_text : R.color.white;
            holder.codeText.setTextColor(context.getResources().getColor(textColorId));
        }

        return convertView;
    }
}
