/*
 * Shows saved health measurements in a ListView, one row per entry in the health history table.
 * reloadList pulls every row and its count from the table. getView turns each row into input chips
 * and result lines, computing BMI and, when enough measures exist, body fat. It also builds a
 * plain-text summary of the row. Every row view gets six click and long-click listeners holding
 * that row and summary. Each listener opens the same action menu, whose choices go to
 * HealthMenuListener and then to the optional HealthActionCallback.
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
import com.bellatia.calc.discount.db.HealthHistoryTable;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.util.NumberFormatter;
import com.bellatia.libjee.ui.FlowLayout;
import com.bellatia.libjee.utils.CalendarDate;
import com.bellatia.libjee.utils.MathUtils;

import java.text.DateFormat;
import java.util.ArrayList;

public final class HealthHistoryAdapter extends BaseAdapter {
    private final String logTag = "HealthHistoryAdapter";
    /**
     * Parent for the menu and memo dialogs; the constructor's cast means the context passed in
     * must be a MainActivity.
     */
    Activity activity;
    /**
     * Application context, used for strings, toasts and the table instance.
     */
    Context appContext;
    /**
     * May stay null, in which case the menu actions that report outward do nothing.
     */
    HealthActionCallback listener;
    private LayoutInflater inflater = null;
    /**
     * Holds HealthHistoryRow objects from the table and is replaced as a whole on each reload.
     */
    private ArrayList rows;
    /**
     * Size captured at reload; getCount returns this, so it must change together with rows.
     */
    private int itemCount;
    private Handler handler = new Handler();

    public HealthHistoryAdapter(Context context) {
        activity = (MainActivity) context;
        this.appContext = context.getApplicationContext();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Loads rows during construction so the list already has data before its first getView.
        reloadList();
    }

    public final void setListener(HealthActionCallback listener) {
        this.listener = listener;
    }

    /**
     * Rereads all rows and tells the list to redraw; HealthMemoSaveListener calls this after
     * saving a memo.
     */
    public final void reloadList() {
        DebugLog.logInfo("HealthHistoryAdapter", "updateList");
        HealthHistoryTable table = HealthHistoryTable.getInstance(this.appContext);
        this.rows = table.getRows();
        this.itemCount = this.rows.size();
        this.notifyDataSetChanged();
    }

    public final int getCount() {
        return this.itemCount;
    }

    public final Object getItem(int position) {
        // Returns the constant 0 for every position rather than the row.
        return 0;
    }

    /**
     * The position doubles as the id, so ids shift whenever rows are added or removed.
     */
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Binds one history row. It builds a display string for each measure, fills the chips and
     * results, and builds memo, the text that copy and share use.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        boolean useHolder;
        HealthViewHolder holder = null;
        HealthViewHolder tag = null;
        if (convertView != null) {
            tag = (HealthViewHolder) convertView.getTag();
        }
        // A recycled view is reused only when it carries a holder tag; otherwise a fresh row is
        // inflated and its views are cached in a new holder.
        if (convertView == null || tag == null) {
            useHolder = false;
        } else {
            holder = (HealthViewHolder) convertView.getTag();
            useHolder = true;
        }

        if (!useHolder) {
            convertView = this.inflater.inflate(R.layout.layout_interest_history_item, null);
            holder = new HealthViewHolder();
            holder.touchView = convertView.findViewById(R.id.item_touch_view);
            holder.inputsLayout = (FlowLayout) convertView.findViewById(R.id.inputs_layout);
            holder.resultLayout = (LinearLayout) convertView.findViewById(R.id.result_layout);
            holder.memoLayout = (LinearLayout) convertView.findViewById(R.id.memo_layout);
            holder.memoTextView = (TextView) convertView.findViewById(R.id.memo_textview);
            holder.dateLayout = (LinearLayout) convertView.findViewById(R.id.date_layout);
            holder.dateTextView = (TextView) convertView.findViewById(R.id.date_textview);
            convertView.setTag(holder);
        }

        if (holder == null) {
            return convertView;
        }

        // position indexes rows directly, so rows must hold HealthHistoryRow objects in display
        // order.
        HealthHistoryTable.HealthHistoryRow row = (HealthHistoryTable.HealthHistoryRow) this.rows.get(position);

        // The summary opens with the user's memo in brackets, when one is set.
        String memo = "";
        if (row.memo != null && row.memo.length() > 0) {
            holder.memoLayout.setVisibility(View.VISIBLE);
            holder.memoTextView.setText(row.memo);
            memo = memo + "[" + row.memo + "]\n";
        } else {
            holder.memoLayout.setVisibility(View.GONE);
        }

        // Called on every bind, before any number below is parsed or formatted.
        NumberFormatter.init();
        String sAge = this.appContext.getString(R.string.health_age) + ": " + row.age;
        String age_unit = this.appContext.getString(R.string.health_age_unit);
        if (age_unit.length() > 0) {
            sAge = sAge + age_unit;
        }
        // Only "M", in any case, counts as male; every other value is shown and computed as
        // female.
        boolean bMale = row.gender.equalsIgnoreCase("M");
        String sGender = this.appContext.getString(bMale ? R.string.health_gender_male : R.string.health_gender_female);
        String sHeight = this.appContext.getString(R.string.health_height) + ": ";
        // Height is stored in centimetres whatever the unit, which only picks the display. The
        // non-CM branch divides by 100 to get metres before converting to feet and inches.
        if (row.heightUnit.equalsIgnoreCase("CM")) {
            sHeight = sHeight + NumberFormatter.formatDecimal(NumberFormatter.parseDouble(row.height), 2) + " cm";
        } else {
            double[] feetInches = MathUtils.metersToFeetInches(NumberFormatter.parseDouble(row.height) / 100.0);
            sHeight = sHeight + NumberFormatter.toPlainString(feetInches[0]) + " ft " + NumberFormatter.formatDecimal(feetInches[1], 2) + " in";
        }
        String sWeight = this.appContext.getString(R.string.health_weight) + ": ";
        if (row.weightUnit.equalsIgnoreCase("KG")) {
            sWeight = sWeight + NumberFormatter.formatDecimal(NumberFormatter.parseDouble(row.weight), 2) + " kg";
        } else {
            // Weight is stored in kilograms; for example, 70 kg shown in pounds is 70 × 2.204623,
            // about 154.32 lbs.
            sWeight = sWeight + NumberFormatter.formatDecimal(NumberFormatter.parseDouble(row.weight) * 2.204623, 2) + " lbs";
        }
        String sWaist = null;
        // A null value or the exact string "0" hides the measure, but "0.0" would still be shown.
        // The stored centimetres are converted to inches: for example, 80 cm gives 0.8 ×
        // 39.370079, about 31.50 in.
        if (row.waist != null && !row.waist.equals("0")) {
            sWaist = this.appContext.getString(R.string.health_waist) + ": ";
            if (row.waistUnit.equalsIgnoreCase("CM")) {
                sWaist = sWaist + NumberFormatter.formatDecimal(NumberFormatter.parseDouble(row.waist), 2) + " cm";
            } else {
                sWaist = sWaist + NumberFormatter.formatDecimal(NumberFormatter.parseDouble(row.waist) / 100.0 * 39.370079, 2) + " in";
            }
        }
        String sNeck = null;
        if (row.neck != null && !row.neck.equals("0")) {
            sNeck = this.appContext.getString(R.string.health_neck) + ": ";
            if (row.neckUnit.equalsIgnoreCase("CM")) {
                sNeck = sNeck + NumberFormatter.formatDecimal(NumberFormatter.parseDouble(row.neck), 2) + " cm";
            } else {
                sNeck = sNeck + NumberFormatter.formatDecimal(NumberFormatter.parseDouble(row.neck) / 100.0 * 39.370079, 2) + " in";
            }
        }
        String sHip = null;
        // Hip is shown only for non-male rows, matching the body-fat inputs below.
        if (!bMale && row.hip != null && !row.hip.equals("0")) {
            sHip = this.appContext.getString(R.string.health_hip) + ": ";
            if (row.hipUnit.equalsIgnoreCase("CM")) {
                sHip = sHip + NumberFormatter.formatDecimal(NumberFormatter.parseDouble(row.hip), 2) + " cm";
            } else {
                sHip = sHip + NumberFormatter.formatDecimal(NumberFormatter.parseDouble(row.hip) / 100.0 * 39.370079, 2) + " in";
            }
        }

        // Cleared first because a recycled holder still holds the previous row's chips and result
        // lines.
        holder.inputsLayout.removeAllViews();
        holder.resultLayout.removeAllViews();

        // The date is optional; when present it also becomes the summary's second line.
        if (row.date != null && row.date.length() > 0) {
            CalendarDate calendarDate = new CalendarDate(row.date);
            // The long date style, localized to the device.
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
            String sDate = dateFormat.format(calendarDate.getCalendar().getTime());
            holder.dateTextView.setText(sDate);
            memo = memo + sDate + "\n";
            holder.dateLayout.setVisibility(View.VISIBLE);
        } else {
            holder.dateLayout.setVisibility(View.GONE);
        }

        this.addInputItem(holder.inputsLayout, sAge);
        this.addInputItem(holder.inputsLayout, sGender);
        this.addInputItem(holder.inputsLayout, sHeight);
        this.addInputItem(holder.inputsLayout, sWeight);

        // The summary lists inputs joined by ", " in the same order as the chips.
        memo = memo + sAge + ", " + sGender + ", " + sHeight + ", " + sWeight;
        if (sWaist != null) {
            this.addInputItem(holder.inputsLayout, sWaist);
            memo = memo + ", " + sWaist;
        }
        if (sNeck != null) {
            this.addInputItem(holder.inputsLayout, sNeck);
            memo = memo + ", " + sNeck;
        }
        if (sHip != null) {
            this.addInputItem(holder.inputsLayout, sHip);
            memo = memo + ", " + sHip;
        }

        double dAge = NumberFormatter.parseDouble(row.age);
        double dHeight = NumberFormatter.parseDouble(row.height);
        double dWeight = NumberFormatter.parseDouble(row.weight);
        double dWaist = NumberFormatter.parseDouble(row.waist);
        double dNeck = NumberFormatter.parseDouble(row.neck);
        double dHip = NumberFormatter.parseDouble(row.hip);
        // Height is converted from centimetres to metres; for example, 70 kg at 175 cm gives 70 /
        // 3.0625 = 22.86. A zero height gives an infinite or NaN value rather than an exception.
        double dBmi = dWeight / ((dHeight / 100.0) * (dHeight / 100.0));
        // 0 means not computed. Men need waist and neck, and women also need hip; otherwise the
        // body-fat result is left out.
        double dBfp = 0.0;
        if (bMale) {
            if (dWaist != 0.0 && dNeck != 0.0) {
                dBfp = MathUtils.calcBodyFatPercentage(bMale, dHeight, dWaist, dNeck, dHip);
            }
        } else if (dWaist != 0.0 && dNeck != 0.0 && dHip != 0.0) {
            dBfp = MathUtils.calcBodyFatPercentage(bMale, dHeight, dWaist, dNeck, dHip);
        }

        String sBmi = this.appContext.getString(R.string.health_my_bmi);
        this.addResultItem(holder.resultLayout, sBmi, NumberFormatter.formatDecimal(dBmi, 2));

        // A blank line separates the inputs from the results in the shared text.
        memo = memo + "\n" + "\n" + sBmi + ": " + NumberFormatter.formatDecimal(dBmi, 2) + "\n";

        if (dBfp != 0.0) {
            String sBfp = this.appContext.getString(R.string.health_my_bfp);
            this.addResultItem(holder.resultLayout, sBfp, NumberFormatter.formatDecimal(dBfp, 2) + " %");

            memo = memo + sBfp + ": " + NumberFormatter.formatDecimal(dBfp, 2) + " %\n";
        }

        // Fresh listeners are attached on every bind, so a recycled view never acts on an older
        // row; all six open the same menu.
        holder.touchView.setOnClickListener(new HealthRowClickListener(this, row, memo));
        holder.touchView.setOnLongClickListener(new HealthRowLongClickListener(this, row, memo));
        holder.inputsLayout.setOnClickListener(new HealthInputClickListener(this, row, memo));
        holder.inputsLayout.setOnLongClickListener(new HealthInputLongClickListener(this, row, memo));
        holder.resultLayout.setOnClickListener(new HealthResultClickListener(this, row, memo));
        holder.resultLayout.setOnLongClickListener(new HealthResultLongClickListener(this, row, memo));

        return convertView;
    }

    /**
     * Adds one text chip to the flowing inputs area.
     */
    private void addInputItem(FlowLayout layout, String text) {
        ViewGroup item = (ViewGroup) this.inflater.inflate(R.layout.layout_interest_history_input_item, null);
        ((TextView) item.findViewById(R.id.text_textview)).setText(text);
        layout.addView(item);
    }

    /**
     * Adds one title-and-value line to the results column.
     */
    private void addResultItem(LinearLayout layout, String title, String value) {
        ViewGroup item = (ViewGroup) this.inflater.inflate(R.layout.layout_interest_history_result_item, null);
        ((TextView) item.findViewById(R.id.title_textview)).setText(title);
        ((TextView) item.findViewById(R.id.value_textview)).setText(value);
        layout.addView(item);
    }
}
