/*
 * List adapter for saved fuel calculations. updateList reads all FuelHistoryRow entries from
 * FuelHistoryTable. getView rebuilds each item: an optional memo and date, the inputs that apply
 * to the row's calculation type as small inflated items in a FlowLayout, and results worked out
 * again from the stored inputs. While binding, getView also builds a plain-text summary of the
 * same memo, date, inputs and results. That summary goes into all six click and long-click
 * listeners, so the menu actions copy or share what the item shows. The static helpers take the
 * adapter and show the action menu and memo dialog, copy or share text, and pass send and delete
 * requests to the FuelActionCallback.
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
import android.widget.Toast;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.db.FuelHistoryTable;
import com.bellatia.calc.discount.db.FuelHistoryTable.FuelHistoryRow;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.dday.FuelCalcType;
import com.bellatia.calc.discount.ui.dday.FuelFragment;
import com.bellatia.calc.discount.ui.dday.FuelUnit;
import com.bellatia.calc.discount.util.NumberFormatter;
import com.bellatia.libjee.ui.AlertDialogs;
import com.bellatia.libjee.ui.FlowLayout;
import com.bellatia.libjee.utils.CalendarDate;
import com.bellatia.libjee.utils.DisplayUtils;

import java.text.DateFormat;
import java.util.ArrayList;

public final class FuelHistoryAdapter extends BaseAdapter {
    private final String tag = "FuelHistoryAdapter";

    Activity activity;
    Context context;

    /**
     * Raw list of FuelHistoryRow objects, replaced as a whole by updateList and read by position
     * in getView.
     */
    private ArrayList items;
    private LayoutInflater inflater = null;
    private Handler handler = new Handler();
    /**
     * Size cached at the last updateList and returned by getCount; table changes show only after
     * the next updateList.
     */
    private int itemCount;
    /**
     * May be null; sendToCalc, deleteItem and deleteAll check it and otherwise do nothing.
     */
    FuelActionCallback listener;

    public FuelHistoryAdapter(Context context) {
        super();
        // The given context must be a MainActivity, or this cast throws. Dialogs use the activity;
        // strings, resources, toasts and the table use the application context.
        this.activity = (MainActivity) context;
        this.context = context.getApplicationContext();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        updateList();
    }

    public final void setListener(FuelActionCallback listener) {
        this.listener = listener;
    }

    public final void updateList() {
        DebugLog.logInfo(tag, "updateList");
        FuelHistoryTable historyTable = FuelHistoryTable.getInstance(context);
        items = historyTable.getList();
        itemCount = items.size();
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return itemCount;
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
    public final View getView(int position, View v, ViewGroup parent) {
        FuelViewHolder holder = null;
        // The summary grows in a fixed order: memo line, date line, calculation type, inputs
        // joined by ", ", then a blank line and the results.
        String summary = "";

        if (v != null) {
            holder = (FuelViewHolder) v.getTag();
        }

        // A convertView is reused only if its tag is a FuelViewHolder; otherwise a new item is
        // inflated and all its views are looked up once and kept in the holder.
        if (v == null || holder == null) {
            v = inflater.inflate(R.layout.layout_interest_history_item, null);
            holder = new FuelViewHolder();
            holder.touchView = v.findViewById(R.id.item_touch_view);
            holder.inputsLayout = (FlowLayout) v.findViewById(R.id.inputs_layout);
            holder.resultLayout = (LinearLayout) v.findViewById(R.id.result_layout);
            holder.memoLayout = (LinearLayout) v.findViewById(R.id.memo_layout);
            holder.memoTextView = (TextView) v.findViewById(R.id.memo_textview);
            holder.dateLayout = (LinearLayout) v.findViewById(R.id.date_layout);
            holder.dateTextView = (TextView) v.findViewById(R.id.date_textview);
            v.setTag(holder);
        }

        if (holder == null) {
            return v;
        }

        FuelHistoryTable.FuelHistoryRow row = (FuelHistoryTable.FuelHistoryRow) items.get(position);
        String memoText = "";
        // When a memo exists it is shown and added to the summary in brackets, so a memo of "Trip"
        // adds "[Trip]\n". Otherwise the memo section is hidden, because a recycled view could
        // still show a previous row's memo.
        if (row.memo != null && row.memo.length() > 0) {
            holder.memoLayout.setVisibility(View.VISIBLE);
            holder.memoTextView.setText(row.memo);
            memoText = "[" + row.memo + "]" + "\n";
            summary = summary + memoText;
        } else {
            holder.memoLayout.setVisibility(View.GONE);
        }

        // Currency decimal digits, used below for the price and the cost.
        int precision = NumberFormatter.getCurrencyDigits();

        final Resources res = context.getResources();
        // The type name is looked up by the enum's ordinal in fuel_calc_type_array, so the array
        // must list names in the same order as FuelCalcType's constants.
        String calcType = res.getString(R.string.calc_type) + ": " + 
                res.getStringArray(R.array.fuel_calc_type_array)[row.calcType.ordinal()];
        // Unit suffixes for distance, volume and economy all come from the row's stored unit, so
        // every value in one item uses one unit system.
        String unitDistanceString = FuelFragment.getDistanceUnit(row.unit);
        String unitAmountString = FuelFragment.getVolumeUnit(row.unit);
        String unitEconomyString = FuelFragment.getEconomyUnit(row.unit);

        // A recycled view still holds the previous row's input and result items. Without clearing
        // them, the new items would be added after the old ones.
        holder.inputsLayout.removeAllViews();
        holder.resultLayout.removeAllViews();

        String date = "";
        // The stored date string is parsed through CalendarDate and formatted in the default
        // locale's long date style. With no date, the date section is hidden so a recycled view
        // does not show an old date.
        if (row.date != null && row.date.length() > 0) {
            String format = DateFormat.getDateInstance(DateFormat.LONG).format(new CalendarDate(row.date).getCalendar().getTime());
            holder.dateTextView.setText(format);
            date = format + "\n";
            summary = summary + date;
            holder.dateLayout.setVisibility(View.VISIBLE);
        } else {
            holder.dateLayout.setVisibility(View.GONE);
        }

        addInputItem(holder.inputsLayout, calcType);
        summary = summary + calcType;

        // The inputs shown depend on the calculation type: for fuel economy, amount and distance;
        // for fuel used, distance, economy and price; for any other type, amount and economy.
        if (row.calcType == FuelCalcType.FUEL_ECONOMY) {
            String oilAmount = context.getString(R.string.fuel_amount) + ": " + NumberFormatter.formatNumber(NumberFormatter.parseDouble(row.amount)) + unitAmountString;
            String distance = context.getString(R.string.fuel_distance) + ": " + NumberFormatter.formatNumber(NumberFormatter.parseDouble(row.distance)) + unitDistanceString;
            addInputItem(holder.inputsLayout, oilAmount);
            addInputItem(holder.inputsLayout, distance);
            summary = summary + ", " + oilAmount;
            summary = summary + ", " + distance;
        } else if (row.calcType == FuelCalcType.FUEL_USED) {
            String distance = context.getString(R.string.fuel_distance) + ": " + NumberFormatter.formatNumber(NumberFormatter.parseDouble(row.distance)) + unitDistanceString;
            String oilEconomy = context.getString(R.string.fuel_economy) + ": " + NumberFormatter.formatNumber(NumberFormatter.parseDouble(row.economy)) + unitEconomyString;
            // The price label says per liter for FUEL_KMPL and FUEL_LP100KM, and per gallon for
            // every other unit.
            String oilPrice = FuelUnit.FUEL_KMPL == row.unit || FuelUnit.FUEL_LP100KM == row.unit ?
                    context.getString(R.string.fuel_price_per_liter) : context.getString(R.string.fuel_price_per_gallon);
            // The price is formatted with currency digits and has no unit suffix.
            oilPrice += ": " + NumberFormatter.formatDecimal(row.price, precision);
            addInputItem(holder.inputsLayout, distance);
            addInputItem(holder.inputsLayout, oilEconomy);
            addInputItem(holder.inputsLayout, oilPrice);
            summary = summary + ", " + distance;
            summary = summary + ", " + oilEconomy;
            summary = summary + ", " + oilPrice;
        } else {
            String oilAmount = context.getString(R.string.fuel_amount) + ": " + NumberFormatter.formatNumber(NumberFormatter.parseDouble(row.amount)) + unitAmountString;
            String oilEconomy = context.getString(R.string.fuel_economy) + ": " + NumberFormatter.formatNumber(NumberFormatter.parseDouble(row.economy)) + unitEconomyString;
            addInputItem(holder.inputsLayout, oilAmount);
            addInputItem(holder.inputsLayout, oilEconomy);
            summary = summary + ", " + oilAmount;
            summary = summary + ", " + oilEconomy;
        }

        String calcResultDetail = "";
        // Results are not read from the row. They are worked out again from the stored input
        // strings on every bind, and double division by zero gives Infinity or NaN rather than an
        // exception.
        double valueAmount = NumberFormatter.parseDouble(row.amount);
        double valueDistance = NumberFormatter.parseDouble(row.distance);
        double valueEconomy = NumberFormatter.parseDouble(row.economy);
        double valuePrice = NumberFormatter.parseDouble(row.price);
        double calcResult = 0;

        if (row.calcType == FuelCalcType.FUEL_ECONOMY) {
            // For distance-per-volume units (FUEL_KMPL, FUEL_MIPG), economy is distance over
            // amount: 450 km on 30 L gives 15.00. For other units it is volume per 100 distance
            // units: 30 L over 400 km gives 7.50.
            if (row.unit == FuelUnit.FUEL_KMPL || row.unit == FuelUnit.FUEL_MIPG) {
                calcResult = valueDistance / valueAmount;
            } else {
                calcResult = valueAmount * 100 / valueDistance;
            }
            addResultItem(holder.resultLayout, R.string.fuel_economy, NumberFormatter.formatDecimal(calcResult, 2) + unitEconomyString);
            calcResultDetail += res.getString(R.string.fuel_economy) + ": " + NumberFormatter.formatDecimal(calcResult, 2) + unitEconomyString;
        } else if (row.calcType == FuelCalcType.FUEL_USED) {
            // For fuel used with FUEL_KMPL or FUEL_MIPG, distance over economy: 300 km at 15 km/L
            // gives 20.00. For other units, distance / 100 * economy: 300 km at 7.5 L/100 km gives
            // 22.50.
            if (row.unit == FuelUnit.FUEL_KMPL || row.unit == FuelUnit.FUEL_MIPG) {
                calcResult = valueDistance / valueEconomy;
            } else {
                calcResult = valueDistance / 100 * valueEconomy;
            }
            addResultItem(holder.resultLayout, R.string.fuel_amount, NumberFormatter.formatDecimal(calcResult, 2) + unitAmountString);
            calcResultDetail += res.getString(R.string.fuel_amount) + ": " + NumberFormatter.formatDecimal(calcResult, 2) + unitAmountString;
            // Cost is shown only for a nonzero price. It is used fuel times price, so 20.0 at a
            // price of 1.5 gives 30 in currency format.
            if (valuePrice != 0) {
                double cost = calcResult * valuePrice;
                addResultItem(holder.resultLayout, R.string.fuel_cost, NumberFormatter.formatCurrency(cost, precision));
                calcResultDetail += ", " + res.getString(R.string.fuel_cost) + ": " + NumberFormatter.formatCurrency(cost, precision);
            }
        } else {
            // Distance for FUEL_KMPL or FUEL_MIPG is amount times economy: 40 L at 12 km/L gives
            // 480.00. For other units it is amount * 100 / economy: 40 L at 8 L/100 km gives
            // 500.00.
            if (row.unit == FuelUnit.FUEL_KMPL || row.unit == FuelUnit.FUEL_MIPG) {
                calcResult = valueAmount * valueEconomy;
            } else {
                calcResult = valueAmount * 100 / valueEconomy;
            }
            addResultItem(holder.resultLayout, R.string.fuel_distance, NumberFormatter.formatDecimal(calcResult, 2) + unitDistanceString);
            calcResultDetail += res.getString(R.string.fuel_distance) + ": " + NumberFormatter.formatDecimal(calcResult, 2) + unitDistanceString;
        }

        // A blank line separates the inputs part of the summary from the results part.
        summary = summary + "\n\n" + calcResultDetail;

        // All six listeners get the same row and summary, and they are rebuilt on each bind, so a
        // recycled view never acts on an earlier row.
        holder.touchView.setOnClickListener(new FuelTouchClickListener(this, row, summary));
        holder.touchView.setOnLongClickListener(new FuelTouchLongClickListener(this, row, summary));
        holder.inputsLayout.setOnClickListener(new FuelInputsClickListener(this, row, summary));
        holder.inputsLayout.setOnLongClickListener(new FuelInputsLongClickListener(this, row, summary));
        holder.resultLayout.setOnClickListener(new FuelResultClickListener(this, row, summary));
        holder.resultLayout.setOnLongClickListener(new FuelResultLongClickListener(this, row, summary));

        return v;
    }

    /**
     * Inflates one input item per call and adds it to the end of the flow layout, so items appear
     * in call order.
     */
    private void addInputItem(FlowLayout layout, String text) {
        ViewGroup inputItem = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_input_item, null);
        TextView textView = (TextView) inputItem.findViewById(R.id.text_textview);
        textView.setText(text);
        layout.addView(inputItem);
    }

    /**
     * Adds one title and value pair to the result layout; the title comes from a string resource
     * and the value is the text already formatted.
     */
    private void addResultItem(LinearLayout layout, int stringId, String text) {
        ViewGroup resultItem = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_result_item, null);
        TextView titleTextView = (TextView) resultItem.findViewById(R.id.title_textview);
        titleTextView.setText(stringId);
        TextView valueTextView = (TextView) resultItem.findViewById(R.id.value_textview);
        valueTextView.setText(text);
        layout.addView(resultItem);
    }

    /**
     * Shows the calculation record dialog with six options in this order: set memo, send to
     * calculator, copy, send, delete selected, delete all. FuelMenuListener gets the chosen option
     * with the row and the summary text.
     */
    static void showMenu(FuelHistoryAdapter adapter, FuelHistoryRow row, String text) {
        CharSequence[] menuItems = {adapter.context.getString(R.string.menu_set_memo),
                adapter.context.getString(R.string.menu_send_to_calc),
                adapter.context.getString(R.string.menu_copy_to_clipboard),
                adapter.context.getString(R.string.menu_send),
                adapter.context.getString(R.string.menu_delete_selected),
                adapter.context.getString(R.string.menu_delete_all_calc_history)};
        AlertDialogs.showListDialog(adapter.activity, adapter.context.getString(R.string.calculation_record), menuItems,
                new FuelMenuListener(adapter, row, text));
    }

    /**
     * Opens a text input dialog filled in with the row's current memo. FuelMemoSaveListener
     * receives the confirmed text for this row.
     */
    static void popupSetMemo(FuelHistoryAdapter adapter, FuelHistoryRow row) {
        DebugLog.logInfo("FuelHistoryAdapter", "popupSetMemo");
        AlertDialogs.showInputDialog(adapter.activity, adapter.context.getString(R.string.menu_set_memo), row.memo, null, 50,
                adapter.context.getString(android.R.string.ok), adapter.context.getString(android.R.string.cancel),
                new FuelMemoSaveListener(adapter, row));
    }

    /**
     * Only the row id is passed to onItemSelected; with no listener set the request is dropped.
     */
    static void sendToCalc(FuelHistoryAdapter adapter, FuelHistoryRow row) {
        DebugLog.logInfo("FuelHistoryAdapter", "sendToCalc");
        if (adapter.listener != null) {
            adapter.listener.onItemSelected(row.id);
        }
    }

    /**
     * Copies the summary built in getView, not the raw row fields, and then shows a success toast.
     */
    static void copyToClipboard(FuelHistoryAdapter adapter, String text) {
        DisplayUtils.copyToClipboard(text);
        Toast.makeText(adapter.context, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shares the same summary text through a chooser titled with the send menu string.
     */
    static void sendText(FuelHistoryAdapter adapter, String text) {
        AlertDialogs.shareText(adapter.activity, adapter.context.getString(R.string.menu_send), text);
    }

    /**
     * Passes the row id to onItemAction; the adapter removes nothing from items itself.
     */
    static void deleteItem(FuelHistoryAdapter adapter, int id) {
        if (adapter.listener != null) {
            adapter.listener.onItemAction(id);
        }
    }

    /**
     * Forwards the delete-all choice as onListChanged; items and itemCount stay as they are until
     * updateList runs.
     */
    static void deleteAll(FuelHistoryAdapter adapter) {
        if (adapter.listener != null) {
            adapter.listener.onListChanged();
        }
    }
}
