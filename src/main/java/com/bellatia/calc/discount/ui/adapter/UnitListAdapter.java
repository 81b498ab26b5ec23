/*
 * Feeds a list with converted values for one unit category. A caller passes the category and a
 * list of UnitItem through setUnitData, which caches the size and refreshes. getView then draws
 * each row with its value, the unit name split from its bracketed description, and a highlight on
 * selectedIndex. Each row gets click and long-click listeners that open the same option menu;
 * those listeners reuse formatValue and getUnitArrayResId, so menu and clipboard text match what
 * the rows show.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.view.UnitType;
import com.bellatia.calc.discount.util.NumberFormatter;

import java.math.BigDecimal;
import java.util.ArrayList;

public final class UnitListAdapter extends BaseAdapter {
    private final String TAG = "UnitItemListAdapter";

    /**
     * Application context for strings and resources; activity is kept separately as the owner of
     * dialogs.
     */
    Context context;
    Activity activity;

    /**
     * UnitItem list in the same order as the category's unit-name array; the copy-all option
     * relies on item j matching name j.
     */
    ArrayList items;

    /**
     * Size cached by updateList and reported by getCount, so changes to items appear only after
     * updateList runs.
     */
    private int itemCount;

    private LayoutInflater inflater = null;

    private Handler handler = new Handler();

    UnitType unitType;
    /**
     * Position drawn in highlight colour, the first row by default; setting it does not refresh
     * the list by itself.
     */
    private int selectedIndex = 0;

    /**
     * Receives the unit index when the user picks set-standard-unit from a row menu; may be null.
     */
    UnitSelectionListener selectionListener;

    /**
     * The context must be a MainActivity or the cast throws. items is still null at this point, so
     * the updateList call below returns without effect.
     */
    public UnitListAdapter(Context context) {
        activity = (MainActivity) context;
        this.context = context.getApplicationContext();

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        updateList();
    }

    public final void setOnUnitSelectedListener(UnitSelectionListener listener) {
        selectionListener = listener;
    }

    /**
     * Replaces category and data together. The list is kept as given, so later edits to it show
     * only after another updateList call.
     */
    public final void setUnitData(UnitType type, ArrayList items) {
        this.items = items;
        unitType = type;

        updateList();
    }

    public final void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public final void updateList() {
        // Guards calls made before setUnitData, such as the one from the constructor.
        if (items == null) {
            return;
        }

        itemCount = items.size();

        DebugLog.logInfo(TAG, "updateList: " + unitType + ", " + itemCount);
        notifyDataSetChanged();
    }

    public final int getCount() {
        return itemCount;
    }

    /**
     * Returns a constant rather than the row; code that needs the item reads items directly.
     */
    public final Object getItem(int position) {
        return 0;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it carries a holder tag; otherwise a fresh row is
        // inflated.
        UnitViewHolder viewHolder
                = convertView != null ? (UnitViewHolder) convertView.getTag() : null;

        if (convertView == null || viewHolder == null) {
            convertView = inflater.inflate(R.layout.view_unit_list_item, null);
            viewHolder = new UnitViewHolder();
            viewHolder.root = convertView;
            viewHolder.valueView = (TextView) convertView.findViewById(R.id.value_textview);
            viewHolder.unitView = (TextView) convertView.findViewById(R.id.unit_textview);
            viewHolder.unitDescView = (TextView) convertView.findViewById(R.id.unit_desc_textview);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (UnitViewHolder) convertView.getTag();
        }

        if (viewHolder == null) {
            return convertView;
        }

        UnitItem item = (UnitItem) items.get(position);

        // Alternating backgrounds: even positions use bg_list_item_0 and odd positions
        // bg_list_item_1.
        convertView.setBackgroundResource(position % 2 == 0 ? R.drawable.bg_list_item_0 : R.drawable.bg_list_item_1);

        // Both branches set all three colours because a recycled view keeps whatever colour its
        // previous row had.
        if (selectedIndex == position) {
            viewHolder.valueView.setTextColor(context.getResources().getColor(R.color.highlight_yellow));
            viewHolder.unitView.setTextColor(context.getResources().getColor(R.color.highlight_yellow));
            viewHolder.unitDescView.setTextColor(context.getResources().getColor(R.color.highlight_yellow));
        } else {
            viewHolder.valueView.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.unitView.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.unitDescView.setTextColor(context.getResources().getColor(R.color.white));
        }

        String valueString = formatValue(item);
        viewHolder.valueView.setText(valueString);
        int unitResId = getUnitArrayResId();
        // unitIndex indexes the category's string array; an index past its end throws.
        String unitString = context.getResources().getStringArray(unitResId)[item.unitIndex];

        // A name such as "Metre (m)" splits into "Metre " and "m)", giving "Metre" for the unit
        // view and "(m)" for the description; a name without "(" hides the description view.
        String[] splitUnitString = unitString.split("\\(");

        String unitTextString = null;
        String unitDescString = "";
        if (splitUnitString.length == 1) {
            unitTextString = splitUnitString[0];
        } else {
            unitTextString = splitUnitString[0].trim();
            unitDescString = String.format("(%s)", splitUnitString[1].replace(")", ""));
        }
        viewHolder.unitView.setText(unitTextString);
        if (unitDescString.length() > 0) {
            viewHolder.unitDescView.setVisibility(View.VISIBLE);
            viewHolder.unitDescView.setText(unitDescString);
        } else {
            viewHolder.unitDescView.setVisibility(View.GONE);
        }

        // Copy text is the displayed value, a space, and the full unit name including any
        // bracketed part.
        final String copyText = valueString + " " + unitString;

        // Listeners are rebuilt on every bind, so a recycled view never acts on the item it showed
        // before.
        viewHolder.root.setOnClickListener(new UnitClickListener(this, item, copyText));

        viewHolder.root.setOnLongClickListener(new UnitLongClickListener(this, item, copyText));

        return convertView;
    }

    /**
     * Turns a value into display text. Angle unit index 3 is shown as degrees, minutes and
     * seconds; infinities become the infinity symbol; other values go through BigDecimal built
     * from the double's decimal string before NumberFormatter formats them.
     */
    String formatValue(final UnitItem item) {
        String valueString;

        if (item.value == Double.NaN) {
            valueString = "NaN";
        } else if (unitType == UnitType.ANGLE && item.unitIndex == 3) {
            // deg -> dms
            double degree = item.value * 3600d;
            // Example: 12.5125 becomes 45045 seconds; 12 whole degrees leave 1845, 30 whole
            // minutes leave about 45, giving 12˚ 30' 45".
            double deg = (int) (degree / 3600d);
            degree -= deg * 3600;
            double min = (int) (degree / 60d);
            degree -= min * 60;
            double sec = degree;

            valueString = String.format("%d\u02da %d' %s\"",
                    (int) deg, (int) min, NumberFormatter.formatNumber(sec));
        } else {
            valueString = String.valueOf(item.value);
            // Infinity of either sign is mapped to the symbol, so "-Infinity" gives "-\u221e".
            if (valueString.endsWith("Infinity")) {
                valueString = valueString.replace("Infinity", "\u221e");
            } else {
                // String.valueOf gives "NaN" for NaN, which is kept as it is because new
                // BigDecimal would throw on it.
                if (valueString.equals("NaN")) {
                    valueString = "NaN";
                } else {
                    // BigDecimal also accepts the exponent form String.valueOf uses for very large
                    // or small values, such as "1.0E-5".
                    valueString = NumberFormatter.formatNumber(new BigDecimal(valueString));
                }
            }
        }

        return valueString;
    }

    /**
     * Maps the category to its unit-name array resource. A null or unlisted unitType leaves the
     * result at 0.
     */
    final int getUnitArrayResId() {
        int resId = 0;
        if (unitType == UnitType.LENGTH)
            resId = R.array.unit_length_array;
        else if (unitType == UnitType.AREA)
            resId = R.array.unit_area_array;
        else if (unitType == UnitType.WEIGHT)
            resId = R.array.unit_weight_array;
        else if (unitType == UnitType.VOLUME)
            resId = R.array.unit_volume_array;
        else if (unitType == UnitType.TEMP)
            resId = R.array.unit_temp_array;
        else if (unitType == UnitType.TIME)
            resId = R.array.unit_time_array;
        else if (unitType == UnitType.SPEED)
            resId = R.array.unit_speed_array;
        else if (unitType == UnitType.PRESSURE)
            resId = R.array.unit_pressure_array;
        else if (unitType == UnitType.FORCE)
            resId = R.array.unit_force_array;
        else if (unitType == UnitType.WORK)
            resId = R.array.unit_work_array;
        else if (unitType == UnitType.POWER)
            resId = R.array.unit_power_array;
        else if (unitType == UnitType.ANGLE)
            resId = R.array.unit_angle_array;
        else if (unitType == UnitType.DATA)
            resId = R.array.unit_data_array;
        else if (unitType == UnitType.FUEL)
            resId = R.array.unit_fuel_array;

        return resId;
    }

}
