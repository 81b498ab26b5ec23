/*
 * Lists saved VAT calculations from VatHistoryTable. updateList reloads every row from the table
 * and refreshes; getView builds each card's memo, date and a flow of label-value chips for rate,
 * gross, net and VAT amount, plus unit and rounding chips in unit-rounding locales. The same texts
 * are joined into a share string that all six row listeners carry. Each listener opens one menu
 * handled by VatHistoryMenuListener, which reports send and delete requests back through listener.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.db.VatHistoryTable;
import com.bellatia.calc.discount.db.VatHistoryTable.VatHistoryRow;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.dday.UnitChoice;
import com.bellatia.calc.discount.ui.dday.VatRoundingMode;
import com.bellatia.calc.discount.util.NumberFormatter;
import com.bellatia.libjee.ui.FlowLayout;
import com.bellatia.libjee.utils.CalendarDate;
import com.bellatia.libjee.utils.LocaleUtils;

import java.text.DateFormat;
import java.util.ArrayList;

public final class VatHistoryAdapter extends BaseAdapter {
    private final String TAG = "VatHistoryAdapter";

    /**
     * Application context for strings and resources; activity is kept as the owner of dialogs.
     */
    Context context;
    Activity activity;
    /**
     * Receives send-to-calculator and delete requests from the row menu; may be null.
     */
    VatHistoryListener listener;

    private LayoutInflater inflater = null;

    private Handler handler = new Handler();

    /**
     * Rows as returned by VatHistoryTable.getRows, replaced on each updateList.
     */
    private ArrayList items;

    private int itemCount;

    /**
     * The context must be a MainActivity or the cast throws; rows load from the table right away.
     */
    public VatHistoryAdapter(Context context) {
        activity = (MainActivity) context;
        this.context = context.getApplicationContext();

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        updateList();
    }

    public final void setOnVatHistoryListener(VatHistoryListener listener) {
        this.listener = listener;
    }

    /**
     * Rereads the whole table on each call; it must run after any insert, delete or memo change so
     * count and rows agree.
     */
    public final void updateList() {
        DebugLog.logInfo(TAG, "updateList");

        VatHistoryTable table = VatHistoryTable.getInstance(context);
        items = table.getRows();

        itemCount = items.size();
        notifyDataSetChanged();
    }

    public final int getCount() {
        return itemCount;
    }

    public final Object getItem(int position) {
        return 0;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it carries a ViewHolder tag.
        ViewHolder viewHolder = convertView != null ? (ViewHolder) convertView.getTag() : null;

        if (convertView == null || viewHolder == null) {
            convertView = inflater.inflate(R.layout.layout_interest_history_item, null);
            viewHolder = new ViewHolder();
            viewHolder.touchView = convertView.findViewById(R.id.item_touch_view);
            viewHolder.inputsLayout = (FlowLayout) convertView.findViewById(R.id.inputs_layout);
            viewHolder.resultLayout = (LinearLayout) convertView.findViewById(R.id.result_layout);
            viewHolder.memoLayout = (LinearLayout) convertView.findViewById(R.id.memo_layout);
            viewHolder.memoTextView = (TextView) convertView.findViewById(R.id.memo_textview);
            viewHolder.dateLayout = (LinearLayout) convertView.findViewById(R.id.date_layout);
            viewHolder.dateTextView = (TextView) convertView.findViewById(R.id.date_textview);

            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        if (viewHolder == null) {
            return convertView;
        }

        VatHistoryRow row = (VatHistoryRow) items.get(position);

        // Built alongside the visible chips: an optional "[memo]" line, an optional date line,
        // then the comma-joined chip texts.
        String shareText = "";
        if (row.memo != null && row.memo.length() > 0) {
            viewHolder.memoLayout.setVisibility(View.VISIBLE);
            viewHolder.memoTextView.setText(row.memo);
            shareText += "[" + row.memo + "]\n";
        } else {
            viewHolder.memoLayout.setVisibility(View.GONE);
        }

        NumberFormatter.init();
        Resources res = context.getResources();

        // The rate is stored as text and parsed before formatting, then a percent sign is
        // appended.
        String vatRateText = context.getString(R.string.vat_rate) + ": " + NumberFormatter.formatRate(NumberFormatter.parseDouble(row.rate)) + "%";
        String grossText = context.getString(R.string.vat_gross_amount) + ": ";
        String netText = context.getString(R.string.vat_net_amount) + ": ";
        String vatText = context.getString(R.string.vat_vat_amount) + ": ";

        // Recycled cards still hold the previous row's chips, so both containers are emptied
        // before new ones are added.
        viewHolder.inputsLayout.removeAllViews();
        viewHolder.resultLayout.removeAllViews();

        if (row.date != null && row.date.length() > 0) {
            // The stored date string is parsed by CalendarDate and shown in the device's long date
            // style.
            CalendarDate date = new CalendarDate(row.date);
            String dateText = DateFormat.getDateInstance(DateFormat.LONG).format(date.getCalendar().getTime());
            viewHolder.dateTextView.setText(dateText);
            shareText += dateText + "\n";

            viewHolder.dateLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dateLayout.setVisibility(View.GONE);
        }

        addInputRow(viewHolder.inputsLayout, vatRateText);

        // In unit-rounding locales amounts are shown as whole numbers, and net is recomputed as
        // gross minus the possibly rounded VAT instead of read from the row.
        if (LocaleUtils.isUnitRoundingLocale()) {
            long grossAmountLong = Math.round(NumberFormatter.parseDouble(row.grossAmount));
            long vatAmountLong = Math.round(NumberFormatter.parseDouble(row.vatAmount));
            long netAmountLong;

            // For UNIT_B the VAT becomes a multiple of ten: FLOOR drops the last digit, 1236 to
            // 1230; otherwise it rounds half up, 1235 to 1240 and 1234 to 1230.
            if (row.unitChoice == UnitChoice.UNIT_B) {
                if (row.roundingMode == VatRoundingMode.FLOOR) // round down
                    vatAmountLong = vatAmountLong - vatAmountLong % 10l;
                else
                    vatAmountLong = (vatAmountLong + 5l) / 10l * 10l;
            }
            // Example: gross 11000 and VAT 1004 under UNIT_B with FLOOR give VAT 1000 and net
            // 10000.
            netAmountLong = grossAmountLong - vatAmountLong;

            grossText += NumberFormatter.formatNumber(grossAmountLong);
            netText += NumberFormatter.formatNumber(netAmountLong);
            vatText += NumberFormatter.formatNumber(vatAmountLong);
        } else {
            // Outside those locales the stored strings are shown with grouping, including the
            // stored net amount.
            grossText += NumberFormatter.formatGrouped(row.grossAmount);
            netText += NumberFormatter.formatGrouped(row.netAmount);
            vatText += NumberFormatter.formatGrouped(row.vatAmount);
        }

        addInputRow(viewHolder.inputsLayout, grossText);
        addInputRow(viewHolder.inputsLayout, netText);
        addInputRow(viewHolder.inputsLayout, vatText);

        shareText += vatRateText + ", " + grossText + ", " + netText + ", " + vatText;

        // Unit and rounding chips share the locale check with the rounding above; each label is
        // picked from its array by the enum's ordinal, so the arrays must follow the enum order.
        if (LocaleUtils.isUnitRoundingLocale()) {
            String unitText = context.getString(R.string.vat_unit) + ": "
                    + res.getStringArray(R.array.vat_unit_array)[row.unitChoice.ordinal()];
            String roundText = context.getString(R.string.vat_round) + ": "
                    + res.getStringArray(R.array.vat_round_array)[row.roundingMode.ordinal()];

            addInputRow(viewHolder.inputsLayout, unitText);
            addInputRow(viewHolder.inputsLayout, roundText);

            shareText += ", " + unitText + ", " + roundText;
        }

        // Touch area, inputs flow and result area each get their own click and long-click
        // listener, all opening the same menu for this row, so a press on any of them works.
        viewHolder.touchView.setOnClickListener(new VatHistoryClickListener(this, row, shareText));

        viewHolder.touchView.setOnLongClickListener(new VatHistoryLongClickListener(this, row, shareText));

        viewHolder.inputsLayout.setOnClickListener(new VatHistoryInputClickListener(this, row, shareText));

        viewHolder.inputsLayout.setOnLongClickListener(new VatHistoryInputLongClickListener(this, row, shareText));

        viewHolder.resultLayout.setOnClickListener(new VatHistoryResultClickListener(this, row, shareText));

        viewHolder.resultLayout.setOnLongClickListener(new VatHistoryResultLongClickListener(this, row, shareText));

        return convertView;
    }

    /**
     * Inflates one chip, sets its text and appends it to the flow in call order.
     */
    private void addInputRow(FlowLayout flow, String text) {
        ViewGroup inputRowView = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_input_item, null);
        TextView textView = (TextView) inputRowView.findViewById(R.id.text_textview);
        textView.setText(text);
        flow.addView(inputRowView);
    }
}
