/*
 * Lists the exchange rates of other currencies against the chosen from currency, with the
 * converted amount for each. setList copies the given items, drops the from and to currencies,
 * stores the codes and amount, and then moves favorites to the top. setRates only changes the
 * stored values and does not notify, so rows show them once updateList(true) or another refresh
 * rebinds. getView computes each row's rate and amount and attaches the click and long-click
 * listeners that open the per-currency menu.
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
import com.bellatia.calc.discount.ui.control.NumberFormatTextView;
import com.bellatia.calc.discount.ui.dday.ValuedItem;
import com.bellatia.calc.discount.util.CurrencyRates;
import com.bellatia.calc.discount.util.NumberFormatter;

import java.util.ArrayList;
import java.util.Iterator;

public final class RateListAdapter extends BaseAdapter {

    private final String logTag = "CurrencyListAdapter";

    /**
     * Package-visible so the currency listener classes can show dialogs on the activity and read
     * strings and preferences through the context.
     */
    Activity activity;
    Context context;
    private ArrayList items;
    private int count;
    private LayoutInflater inflater = null;
    private Handler handler = new Handler();
    /**
     * Read by CurrencyItemMenuListener; while it is null, menu choices do nothing.
     */
    RateListListener listener;
    private String baseCode;
    private String targetCode;
    private double fromRate = 0;
    /**
     * The amount converted in every row; setList and setRates turn 0 into 1, so rows then show the
     * value of one unit.
     */
    private double fromAmount = 0;

    public RateListAdapter(Context context) {
        this.activity = (MainActivity) context;
        this.context = context.getApplicationContext();

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // No list exists yet, so this call returns early and the count stays 0 until setList runs.
        updateList(false);
    }

    public final void setListener(RateListListener listener) {
        this.listener = listener;
    }

    public final void setList(ArrayList items, String fromCode, String toCode, double fromRate, double fromAmount) {
        DebugLog.logInfo(logTag, "setList, fromCode: " + fromCode + ", toCode: " + toCode + ", fromRate: " + fromRate + ", fromAmount: " + fromAmount);

        if (fromAmount == 0) fromAmount = 1;

        // The caller's list is copied, with the same item objects shared, so removing entries
        // below leaves the caller's list intact while pinned flags set later show in both.
        if (this.items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items.clear();
        }

        this.items.addAll(items);

        // remove from, to item
        Iterator iterator = this.items.iterator();
        while (iterator.hasNext()) {
            ValuedItem item = (ValuedItem) iterator.next();
            // Every item whose code is the from or to currency is removed.
            if (item.key.equals(fromCode) || item.key.equals(toCode)) {
                iterator.remove();
            }
        }

        this.baseCode = fromCode;
        this.targetCode = toCode;
        this.fromRate = fromRate;
        this.fromAmount = fromAmount;

        updateList(false);
    }

    public final void setRates(String fromCode, String toCode, double fromRate, double fromAmount) {
        this.baseCode = fromCode;
        this.targetCode = toCode;
        this.fromRate = fromRate;
        this.fromAmount = fromAmount;

        // Unlike setList, this neither rebuilds the list nor notifies it.
        if (this.fromAmount == 0) this.fromAmount = 1;
    }

    public final void updateList(final boolean notifyOnly) {
        DebugLog.logInfo(logTag, "updateList, notifyOnly: " + notifyOnly);
        if (this.items == null)
            return;

        // The count is taken before pinning; moving items changes only the order, not the size.
        this.count = this.items.size();

        // With notifyOnly true, the favorite reordering is skipped and only the rows are
        // refreshed. With false, each favorite found moves to the front, leaving favorites in
        // reverse saved order: USD then EUR gives EUR, USD, and then the rest.
        if (notifyOnly == false) {
            ArrayList<String> pinnedCurrencies = SettingPref.getFavoriteCurrencies(this.context);
            for (String pinnedCode : pinnedCurrencies) {
                ValuedItem pinItem = null;
                Iterator iterator = items.iterator();
                while (iterator.hasNext()) {
                    ValuedItem item = (ValuedItem) iterator.next();
                    if (item.key.equals(pinnedCode)) {
                        iterator.remove();
                        item.pinned = true;
                        pinItem = item;
                        break;
                    }
                }

                if (pinItem != null) {
                    this.items.add(0, pinItem);
                }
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
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CurrencyListViewHolder holder = null;
        if (convertView != null)
            holder = (CurrencyListViewHolder) convertView.getTag();

        if (convertView == null || holder == null) {
            convertView = this.inflater.inflate(R.layout.layout_currency_list_item, null);
            holder = new CurrencyListViewHolder();
            holder.root = (ViewGroup) convertView;
            holder.flagImage = (ImageView) convertView.findViewById(R.id.icon_imageview);
            holder.codeText = (TextView) convertView.findViewById(R.id.code_textview);
            holder.rateText = (TextView) convertView.findViewById(R.id.rate_textview);
            holder.descText = (TextView) convertView.findViewById(R.id.desc_textview);
            holder.amountText = (NumberFormatTextView) convertView.findViewById(R.id.amount_textview);
            convertView.setTag(holder);
        } else {
            holder = (CurrencyListViewHolder) convertView.getTag();
        }

        if (holder == null)
            return convertView;

        final ValuedItem item = (ValuedItem) this.items.get(position);

        // Backgrounds alternate by position: even rows use bg_list_item_0 and odd rows use
        // bg_list_item_1.
        holder.root.setBackgroundResource(position % 2 == 0 ? R.drawable.bg_list_item_0 : R.drawable.bg_list_item_1);
        holder.flagImage.setImageResource(CurrencyRates.getFlagResId(item.key));
        holder.codeText.setText(item.key);
        holder.descText.setText(item.name);

        // The rate is the item's value divided by the base currency's rate from CurrencyRates:
        // base 2.0 and item 3.0 give 1.5, and an amount of 10 becomes 15. A base rate of 0 leaves
        // both at 0.
        double fromRate = CurrencyRates.getRate(this.baseCode);
        double toRate = item.value;

        double rate = 0;
        double amount = 0;

        if (fromRate != 0) {
            rate = toRate / fromRate;
            amount = this.fromAmount * rate;
        }

        // The label reads "(1 base = rate code)", with the rate formatted to 2 decimals.
        holder.rateText.setText("(" + NumberFormatter.formatGrouped("1") + " " + this.baseCode + " = "
                + NumberFormatter.formatDecimal(String.valueOf(rate), 2) + " " + item.key + ")");

        // amount is exchanged number.
        holder.amountText.setText(NumberFormatter.formatDecimal(String.valueOf(amount), 2));

        DebugLog.logInfo(logTag, "code: " + item.key + ", rate: " + fromRate + ", amount: " + amount + ", f: " + NumberFormatter.formatDecimal(String.valueOf(amount), 2));

        // The favorite color is applied to the code, description and amount, but not to the rate
        // label.
        int textColorId = (item.pinned) ? R.color.currency_favorite_text : R.color.white;
        holder.codeText.setTextColor(context.getResources().getColor(textColorId));
        holder.descText.setTextColor(context.getResources().getColor(textColorId));
        holder.amountText.setTextColor(context.getResources().getColor(textColorId));

        // Listeners are replaced on every bind so a recycled row opens the menu of the item it now
        // shows.
        convertView.setOnClickListener(new CurrencyItemClickListener(this, item));
        convertView.setOnLongClickListener(new CurrencyItemLongClickListener(this, item));

        return convertView;
    }
}
