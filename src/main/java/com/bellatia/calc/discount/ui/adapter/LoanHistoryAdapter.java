/*
 * Feeds a list view with saved loan calculations, one item per row read from LoanHistoryTable.
 * updateList reloads all rows and caches their count. getView fills a recycled or newly inflated
 * item with the row's memo, date, loan inputs and four results, and builds a plain-text copy of
 * the same content as it goes. That text, the row and the adapter are handed to the click and
 * long-click listeners on three areas of the item, and each of them opens the same record menu.
 * Memo edits and deletions come back through updateList or through the LoanHistoryListener the
 * owner sets.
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
import com.bellatia.calc.discount.db.LoanHistoryTable;
import com.bellatia.calc.discount.db.LoanHistoryTable.LoanHistoryRow;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.util.NumberFormatter;
import com.bellatia.libjee.ui.FlowLayout;
import com.bellatia.libjee.utils.CalendarDate;

import java.text.DateFormat;
import java.util.ArrayList;

public final class LoanHistoryAdapter extends BaseAdapter {
    private final String TAG = "LoanHistoryAdapter";
    /**
     * Receives send-to-calc and delete requests from the record menu; while it is null, those menu
     * choices do nothing.
     */
    LoanHistoryListener listener = null;
    /**
     * The hosting activity, which the menu listeners use to show dialogs; context holds the
     * application context, used for strings, resources and the table.
     */
    Activity activity;
    Context context;
    private LayoutInflater inflater = null;
    private ArrayList<LoanHistoryRow> rows;
    private int itemCount;
    private Handler handler = new Handler();

    /**
     * The context passed in must be a MainActivity, or the cast throws ClassCastException; the
     * list is loaded at once, so the adapter has data before any explicit refresh.
     */
    public LoanHistoryAdapter(Context context) {
        this.activity = (MainActivity) context;

        this.context = context.getApplicationContext();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        updateList();
    }

    public void setListener(LoanHistoryListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the cached rows with a fresh read and caches their size, which getCount reports;
     * call it after any change to the table so positions keep matching rows.
     */
    public void updateList() {
        DebugLog.logInfo(TAG, "updateList");

        rows = LoanHistoryTable.getInstance(context).getRows();
        itemCount = rows.size();

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    @Override
    public Object getItem(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView only when it carries a LoanHistoryViewHolder tag; otherwise it inflates a
     * new item and caches the child views in a holder, so later binds skip the findViewById
     * lookups.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LoanHistoryViewHolder holder = (convertView != null)
                ? (LoanHistoryViewHolder) convertView.getTag() : null;

        if (null == convertView || null == holder) {
            convertView = inflater.inflate(R.layout.layout_interest_history_item, null);
            holder = new LoanHistoryViewHolder();
            holder.touchView = convertView.findViewById(R.id.item_touch_view);
            holder.inputsLayout = (FlowLayout) convertView.findViewById(R.id.inputs_layout);
            holder.resultLayout = (LinearLayout) convertView.findViewById(R.id.result_layout);
            holder.memoLayout = (LinearLayout) convertView.findViewById(R.id.memo_layout);
            holder.memoTextView = (TextView) convertView.findViewById(R.id.memo_textview);
            holder.dateLayout = (LinearLayout) convertView.findViewById(R.id.date_layout);
            holder.dateTextView = (TextView) convertView.findViewById(R.id.date_textview);
            convertView.setTag(holder);
        }

        if (holder == null)
            return convertView;

        // position must be below itemCount, which equals rows.size() after each updateList.
        LoanHistoryRow row = rows.get(position);

        // memo
        String text = "";
        if (row.memo != null && row.memo.length() > 0) {
            holder.memoLayout.setVisibility(View.VISIBLE);
            holder.memoTextView.setText(row.memo);
            text += "[" + row.memo + "]\n";
        } else {
            holder.memoLayout.setVisibility(View.GONE);
        }

        int precision = NumberFormatter.getCurrencyDigits();
        // The label is picked by indexing the string array with the enum ordinal, so the array
        // must list labels in the same order as the repay type constants.
        String[] typeStrings = context.getResources().getStringArray(R.array.loan_repay_type_array);
        String typeString = typeStrings[row.repayType.ordinal()];
        String principalString = context.getString(R.string.loan_principal) + ": "
                + NumberFormatter.formatDecimal(row.principal, precision);
        String periodString = context.getString(R.string.loan_period)
                + ": " + row.period + " " + context.getString(R.string.months);
        String rateString = context.getString(R.string.annual_int_rate)
                + ": " + NumberFormatter.formatRate(NumberFormatter.parseDouble(row.interestRate)) + "%";

        // A recycled item still holds the previous row's input chips and result lines, so both
        // containers are emptied before new ones are added.
        holder.inputsLayout.removeAllViews();
        holder.resultLayout.removeAllViews();

        // date
        if (row.date != null && row.date.length() > 0) {
            CalendarDate calendarDate = new CalendarDate(row.date);
            DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
            String dateString = df.format(calendarDate.getCalendar().getTime());
            holder.dateTextView.setText(dateString);
            text += dateString + "\n";
            holder.dateLayout.setVisibility(View.VISIBLE);
        } else {
            holder.dateLayout.setVisibility(View.GONE);
        }

        addInputItem(holder.inputsLayout, typeString);
        addInputItem(holder.inputsLayout, principalString);
        addInputItem(holder.inputsLayout, periodString);
        addInputItem(holder.inputsLayout, rateString);
        text += typeString + ", " + principalString + ", " + periodString + ", " + rateString;

        // The interest-only period is optional: a value that parses to 0 adds no chip and nothing
        // to text, so only the four fixed inputs are shown.
        double d = NumberFormatter.parseDouble(row.interestOnlyPeriod);
        if (d != 0.0) {
            String interestOnlyPeriodString = context.getString(R.string.loan_interest_only_period)
                    + ": " + row.interestOnlyPeriod + " " + context.getString(R.string.months);
            addInputItem(holder.inputsLayout, interestOnlyPeriodString);
            text += ", " + interestOnlyPeriodString;
        }

        // Each of the four stored results is parsed, formatted to the currency precision, shown as
        // a title and value line, and appended to resultText as one line each.
        String resultText = "";
        d = NumberFormatter.parseDouble(row.monthlyPayment);
        addResultItem(holder.resultLayout, R.string.loan_monthly_payment, NumberFormatter.formatDecimal(d, precision));
        resultText += context.getString(R.string.loan_monthly_payment) + ": " + NumberFormatter.formatDecimal(d, precision) + "\n";
        d = NumberFormatter.parseDouble(row.totalPayment);
        addResultItem(holder.resultLayout, R.string.loan_total_payment, NumberFormatter.formatDecimal(d, precision));
        resultText += context.getString(R.string.loan_total_payment) + ": " + NumberFormatter.formatDecimal(d, precision) + "\n";
        d = NumberFormatter.parseDouble(row.monthlyInterest);
        addResultItem(holder.resultLayout, R.string.loan_monthly_interest, NumberFormatter.formatDecimal(d, precision));
        resultText += context.getString(R.string.loan_monthly_interest) + ": " + NumberFormatter.formatDecimal(d, precision) + "\n";
        d = NumberFormatter.parseDouble(row.totalInterest);
        addResultItem(holder.resultLayout, R.string.loan_total_interest, NumberFormatter.formatDecimal(d, precision));
        resultText += context.getString(R.string.loan_total_interest) + ": " + NumberFormatter.formatDecimal(d, precision) + "\n";

        // A blank line separates the inputs from the results in the copied or shared text.
        text += "\n\n" + resultText;

        // New listeners are attached on every bind, so they capture this row and text rather than
        // the row a recycled view showed before.
        holder.touchView.setOnClickListener(new LoanHistoryItemClickListener(this, row, text));
        holder.touchView.setOnLongClickListener(new LoanHistoryItemLongClickListener(this, row, text));
        holder.inputsLayout.setOnClickListener(new LoanHistoryInputClickListener(this, row, text));
        holder.inputsLayout.setOnLongClickListener(new LoanHistoryInputLongClickListener(this, row, text));
        holder.resultLayout.setOnClickListener(new LoanHistoryResultClickListener(this, row, text));
        holder.resultLayout.setOnLongClickListener(new LoanHistoryResultLongClickListener(this, row, text));

        return convertView;
    }

    /**
     * Inflates one input chip holding the given label and value and appends it to the inputs
     * layout.
     */
    private void addInputItem(FlowLayout layout, String input) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_input_item, null);
        TextView textView = (TextView) viewGroup.findViewById(R.id.text_textview);
        textView.setText(input);
        layout.addView(viewGroup);
    }

    /**
     * Inflates one result line with a title taken from a string resource and an already formatted
     * value, and appends it to the result layout.
     */
    private void addResultItem(LinearLayout layout, int titleRes, String value) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_result_item, null);
        TextView titleTextView = (TextView) viewGroup.findViewById(R.id.title_textview);
        titleTextView.setText(titleRes);
        TextView valueTextView = (TextView) viewGroup.findViewById(R.id.value_textview);
        valueTextView.setText(value);
        layout.addView(viewGroup);
    }
}
