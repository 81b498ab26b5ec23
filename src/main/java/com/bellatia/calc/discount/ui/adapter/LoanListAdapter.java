/*
 * Backs the loan repayment schedule list, with a header row at position 0 followed by one row per
 * payment period. setData copies four parallel arrays into LoanTableItem objects numbered from 1.
 * updateList then refreshes the cached count and tells the list to redraw. getView gives the
 * header a darkened background colour and the column titles, and gives data rows alternating
 * backgrounds and values at currency precision.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.settings.SettingPref;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.control.HeaderAdapter;
import com.bellatia.calc.discount.util.NumberFormatter;

import java.util.ArrayList;

public final class LoanListAdapter extends BaseAdapter implements HeaderAdapter {
    private final String TAG = "LoanListAdapter";
    private Activity activity;
    private Context context;
    private LayoutInflater inflater = null;
    private ArrayList<LoanTableItem> items;
    private int itemCount;
    private Handler handler = new Handler();

    /**
     * Requires a MainActivity context; the schedule starts empty, so getCount returns 0 until
     * setData is called.
     */
    public LoanListAdapter(Context context) {
        activity = (MainActivity) context;
        this.context = context.getApplicationContext();

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        items = new ArrayList<LoanTableItem>();

        updateList();
    }

    /**
     * Drops every item and redraws, which leaves an empty table with no header row.
     */
    public void reload() {
        if (items != null) {
            items.clear();
        }
        updateList();
    }

    /**
     * All four arrays are read at the same index and payments.length sets the row count, so the
     * other arrays must be at least that long or the loop throws; if any array is null, the call
     * is ignored and the current items stay. For example, arrays of length 3 give items numbered
     * 1, 2 and 3, and getCount returns 4.
     */
    public void setData(double[] payments, double[] principals, double[] interests, double[] balances) {
        if (payments == null || principals == null || interests == null || balances == null)
            return;

        if (items == null)
            items = new ArrayList<LoanTableItem>();
        else
            items.clear();

        itemCount = payments.length;

        for (int i = 0; i < itemCount; i++) {
            LoanTableItem item = new LoanTableItem(i + 1, payments[i], principals[i], interests[i], balances[i]);
            items.add(item);
        }

        updateList();
    }

    private void updateList() {
        DebugLog.logInfo(TAG, "updateList");
        itemCount = items.size();
        this.notifyDataSetChanged();
    }

    /**
     * Only the first position is the header, which matches view type 0 below.
     */
    @Override
    public boolean isHeader(int position) {
        if (position == 0)
            return true;
        return false;
    }

    /**
     * Two view types keep header and data views in separate recycling pools, so a header view is
     * never handed back for a data row.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return 0;
        else
            return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * The header is counted only when there is data: an empty schedule shows no rows at all, and n
     * items give n + 1 positions.
     */
    @Override
    public int getCount() {
        if (itemCount == 0)
            return 0;
        else
            return itemCount + 1;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView only when it carries a LoanTableViewHolder tag; otherwise it inflates
        // a new row and caches its views.
        LoanTableViewHolder holder = (convertView != null)
                ? (LoanTableViewHolder) convertView.getTag() : null;

        if (null == convertView || null == holder) {
            convertView = this.inflater.inflate(R.layout.view_loan_table_row, null);

            holder = new LoanTableViewHolder();
            holder.rowView = (ViewGroup) convertView;
            holder.noTextView = (TextView) convertView.findViewById(R.id.no_textview);
            holder.paymentTextView = (TextView) convertView.findViewById(R.id.payment_textview);
            holder.principalTextView = (TextView) convertView.findViewById(R.id.principal_textview);
            holder.interestTextView = (TextView) convertView.findViewById(R.id.interest_textview);
            holder.balanceTextView = (TextView) convertView.findViewById(R.id.balance_textview);

            convertView.setTag(holder);
        }

        if (holder == null)
            return convertView;

        // The header background is the user's background colour with its HSV value scaled by 0.4,
        // so a value of 1.0 becomes 0.4 while hue and saturation stay the same.
        if (position == 0) {
            int bgColor = SettingPref.getBgColor(context);
            float[] colorHSV = new float[3];
            Color.colorToHSV(bgColor, colorHSV);
            colorHSV[2] *= 0.4f;
            bgColor = Color.HSVToColor(colorHSV);

            holder.rowView.setBackgroundColor(bgColor);
            holder.noTextView.setText(R.string.loan_no);
            holder.paymentTextView.setText(R.string.loan_payment);
            holder.principalTextView.setText(R.string.loan_repay_principal);
            holder.interestTextView.setText(R.string.loan_interest);
            holder.balanceTextView.setText(R.string.loan_balance);
        } else {
            // Data positions are shifted down by one to skip the header; odd positions use
            // list_item_bg_0 and even ones list_item_bg_1, so the first data row always gets bg_0.
            LoanTableItem item = items.get(position - 1);
            holder.rowView.setBackgroundResource((position % 2 == 1) ? R.color.list_item_bg_0 : R.color.list_item_bg_1);

            int precision = NumberFormatter.getCurrencyDigits();
            holder.noTextView.setText("" + item.no);
            holder.paymentTextView.setText(NumberFormatter.formatDecimal(item.payment, precision));
            holder.principalTextView.setText(NumberFormatter.formatDecimal(item.principal, precision));
            holder.interestTextView.setText(NumberFormatter.formatDecimal(item.interest, precision));
            // A balance below 1, including a small leftover or a negative, is shown as 0, and the
            // 0 is also written back into the item.
            if (item.balance < 1)
                item.balance = 0;
            holder.balanceTextView.setText(NumberFormatter.formatDecimal(item.balance, precision));
        }

        return convertView;
    }
}
