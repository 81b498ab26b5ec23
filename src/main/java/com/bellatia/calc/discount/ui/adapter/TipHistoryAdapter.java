/*
 * Shows saved tip calculations as a list, loading every row from the tip history table and, per
 * row, building the memo, date, input chips and six results recomputed from the stored strings.
 * While binding it also assembles a plain-text summary of the row and hands it with the row to six
 * click and long-click listeners, each opening the same record menu. count and rows are a
 * snapshot, so updateList must run again after the table changes for the list to show it.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.db.TipHistoryTable;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.util.NumberFormatter;
import com.bellatia.libjee.ui.FlowLayout;
import com.bellatia.libjee.utils.CalendarDate;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public final class TipHistoryAdapter extends BaseAdapter {
    private final String logTag = "TipHistoryAdapter";
    /**
     * Receives send-to-calc and delete requests from the record menu; while it is null those menu
     * choices do nothing.
     */
    TipHistoryListener listener;

    private LayoutInflater inflater = null;
    Context context;
    Activity activity;
    private Handler handler = new Handler();
    /**
     * Snapshot of the table's rows and their number, replaced only by updateList; getView indexes
     * rows by list position.
     */
    private ArrayList rows;
    private int count;

    /**
     * The passed context must be a MainActivity because it is cast to one; the activity hosts
     * dialogs, the application context serves strings and the table. Rows are loaded at once.
     */
    public TipHistoryAdapter(Context context) {
        this.activity = (MainActivity) context;
        this.context = context.getApplicationContext();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        updateList();
    }

    public final void setListener(TipHistoryListener listener) {
        this.listener = listener;
    }

    /**
     * Reloads all rows and notifies the list so visible rows rebind; TipHistoryMemoListener calls
     * this after saving a memo.
     */
    public final void updateList() {
        DebugLog.logInfo(logTag, "updateList");
        rows = TipHistoryTable.getInstance(context).getRows();
        count = rows.size();

        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return count;
    }

    @Override
    public final Object getItem(int position) {
        return 0;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TipHistoryViewHolder holder = null;
        // A recycled view carries its holder as tag, so the subview lookups run only for views
        // inflated here.
        if (convertView != null) {
            holder = (TipHistoryViewHolder) convertView.getTag();
        }
        if (convertView == null || holder == null) {
            convertView = inflater.inflate(R.layout.layout_interest_history_item, null);
            holder = new TipHistoryViewHolder();
            holder.itemView = convertView.findViewById(R.id.item_touch_view);
            holder.inputsLayout = (FlowLayout) convertView.findViewById(R.id.inputs_layout);
            holder.resultLayout = (LinearLayout) convertView.findViewById(R.id.result_layout);
            holder.memoLayout = (LinearLayout) convertView.findViewById(R.id.memo_layout);
            holder.memoText = (TextView) convertView.findViewById(R.id.memo_textview);
            holder.dateLayout = (LinearLayout) convertView.findViewById(R.id.date_layout);
            holder.dateText = (TextView) convertView.findViewById(R.id.date_textview);
            convertView.setTag(holder);
        }

        if (holder == null) {
            return convertView;
        }

        TipHistoryTable.TipHistoryRow row = (TipHistoryTable.TipHistoryRow) rows.get(position);
        // text gathers the row's content as a plain-text summary, which the menu copies or shares.
        String text = "";

        // memo
        if (row.memo != null && row.memo.length() > 0) {
            holder.memoLayout.setVisibility(View.VISIBLE);
            holder.memoText.setText(row.memo);
            text += "[" + row.memo + "]\n";
        } else {
            holder.memoLayout.setVisibility(View.GONE);
        }

        // Number of currency decimal places, used for every money value shown.
        final int scale = NumberFormatter.getCurrencyDigits();

        // inputs
        double billAmount = NumberFormatter.parseDouble(row.billAmount);
        double tipPercent = NumberFormatter.parseDouble(row.tipPercent);
        double numPeople = NumberFormatter.parseDouble(row.numPeople);
        double salesTax = NumberFormatter.parseDouble(row.salesTax);

        String billAmountStr = context.getString(R.string.tip_bill_amount) + ": " + NumberFormatter.formatDecimal(row.billAmount, scale);
        String tipPercentStr = context.getString(R.string.tip_tip_percent) + ": " + NumberFormatter.formatNumber(NumberFormatter.parseDouble(row.tipPercent)) + "%";
        String numPeopleStr = context.getString(R.string.tip_num_people) + ": " + NumberFormatter.formatNumber(NumberFormatter.parseDouble(row.numPeople));
        String salesTaxStr = context.getString(R.string.tip_sales_tax) + ": " + NumberFormatter.formatDecimal(row.salesTax, scale);

        // A recycled view still holds the previous row's chips and results, so both are emptied
        // before adding this row's.
        holder.inputsLayout.removeAllViews();
        holder.resultLayout.removeAllViews();

        // result date, if exists
        if (row.date != null && row.date.length() > 0) {
            // The stored date string is parsed through CalendarDate and shown in the locale's long
            // date style; a missing or empty date hides the date area.
            final DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
            CalendarDate calDate = new CalendarDate(row.date);
            Calendar savedCal = calDate.getCalendar();
            String date = df.format(savedCal.getTime());
            holder.dateText.setText(date);
            text += date + "\n";
            holder.dateLayout.setVisibility(View.VISIBLE);
        } else {
            holder.dateLayout.setVisibility(View.GONE);
        }

        this.addInputItem(holder.inputsLayout, billAmountStr);
        this.addInputItem(holder.inputsLayout, tipPercentStr);
        this.addInputItem(holder.inputsLayout, numPeopleStr);

        text += billAmountStr + ", " + tipPercentStr + ", " + numPeopleStr;

        // The sales tax chip and summary part appear only for a nonzero tax.
        if (salesTax != 0) {
            this.addInputItem(holder.inputsLayout, salesTaxStr);
            text += ", " + salesTaxStr;
        }

        // the tip is computed on the bill without sales tax
        double tipBase = billAmount;
        // Only a positive tax is subtracted: bill 110, tax 10 and tip 15% give a basis of 100 and
        // a tip of 15.
        if (salesTax > 0) {
            tipBase -= salesTax;
        }
        double tipAmount = tipPercent / 100d * tipBase;
        // Per-person values divide by numPeople; with 2 people the example gives 55 bill, 7.5 tip
        // and 62.5 total each. A numPeople of 0 gives Infinity, or NaN for a zero amount, by
        // double division.
        double billPerPerson = billAmount / numPeople;
        double tipPerPerson = tipAmount / numPeople;
        // The total adds the tip to the full bill, tax included: 110 + 15 = 125 in the example.
        double totalToPay = billAmount + tipAmount;
        double totalPerPerson = billPerPerson + tipPerPerson;

        text += "\n\n";

        // result items.
        double val;
        String title, valStr;
        {
            title = context.getString(R.string.tip_tip_basis);
            val = tipBase;
            valStr = NumberFormatter.formatDecimal(val, scale);
            this.addResultItem(holder.resultLayout, title, valStr);
            text += title + ": " + valStr + "\n";
        }
        {
            title = context.getString(R.string.tip_tip_amount);
            val = tipAmount;
            valStr = NumberFormatter.formatDecimal(val, scale);
            this.addResultItem(holder.resultLayout, title, valStr);
            text += title + ": " + valStr + "\n";
        }
        {
            title = context.getString(R.string.tip_total_to_pay);
            val = totalToPay;
            valStr = NumberFormatter.formatDecimal(val, scale);
            this.addResultItem(holder.resultLayout, title, valStr);
            text += title + ": " + valStr + "\n";
        }
        {
            title = context.getString(R.string.tip_bill_per_person);
            val = billPerPerson;
            valStr = NumberFormatter.formatDecimal(val, scale);
            this.addResultItem(holder.resultLayout, title, valStr);
            text += title + ": " + valStr + "\n";
        }
        {
            title = context.getString(R.string.tip_tip_per_person);
            val = tipPerPerson;
            valStr = NumberFormatter.formatDecimal(val, scale);
            this.addResultItem(holder.resultLayout, title, valStr);
            text += title + ": " + valStr + "\n";
        }
        {
            title = context.getString(R.string.tip_total_per_person);
            val = totalPerPerson;
            valStr = NumberFormatter.formatDecimal(val, scale);
            this.addResultItem(holder.resultLayout, title, valStr);
            text += title + ": " + valStr + "\n";
        }

        // All six listeners get the same row and text, so tapping or long-pressing the whole item,
        // its inputs or its results opens the same record menu.
        holder.itemView.setOnClickListener(new TipHistoryItemClickListener(this, row, text));
        holder.itemView.setOnLongClickListener(new TipHistoryItemLongClickListener(this, row, text));

        holder.inputsLayout.setOnClickListener(new TipHistoryInputsClickListener(this, row, text));
        holder.inputsLayout.setOnLongClickListener(new TipHistoryInputsLongClickListener(this, row, text));
        holder.resultLayout.setOnClickListener(new TipHistoryResultClickListener(this, row, text));
        holder.resultLayout.setOnLongClickListener(new TipHistoryResultLongClickListener(this, row, text));

        return convertView;
    }

    /**
     * Inflates one input chip showing the given label and value, and appends it to the flow
     * layout.
     */
    private void addInputItem(FlowLayout layout, String inputValueStr) {
        ViewGroup tableView = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_input_item, null);

        TextView itemText = (TextView) tableView.findViewById(R.id.text_textview);
        itemText.setText(inputValueStr);

        layout.addView(tableView);
    }

    /**
     * Inflates a title and value pair and appends it below the row's earlier results.
     */
    private void addResultItem(LinearLayout parent, String title, String value) {
        ViewGroup resultItemView = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_result_item, null);

        TextView titleText = (TextView) resultItemView.findViewById(R.id.title_textview);
        titleText.setText(title);

        TextView valueText = (TextView) resultItemView.findViewById(R.id.value_textview);
        valueText.setText(value);

        parent.addView(resultItemView);
    }
}
