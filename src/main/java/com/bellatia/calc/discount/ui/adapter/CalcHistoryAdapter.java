/*
 * List adapter for saved calculator history. updateList loads all rows from CalcHistoryTable into
 * items, and getView renders each row as an HTML block: the formatted expression, its result, and
 * an optional grey memo. Each rendered row gets four click and long-click listeners built from the
 * adapter, its formatted expression and the row. The static helpers take the adapter as an
 * argument and do the row actions: show the action menu, copy to the clipboard, or pass send and
 * delete requests to the CalcHistoryListener set through setListener.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.db.CalcHistoryTable;
import com.bellatia.calc.discount.db.CalcHistoryTable.CalcHistoryRow;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.util.Calculator;
import com.bellatia.calc.discount.util.NumberFormatter;
import com.bellatia.libjee.ui.AlertDialogs;
import com.bellatia.libjee.utils.DisplayUtils;

import java.util.ArrayList;

public final class CalcHistoryAdapter extends BaseAdapter {
    private final String tag = "CalcHistoryAdapter";

    Activity activity;
    Context context;

    /**
     * Raw list of CalcHistoryRow objects, replaced as a whole on each updateList; getView casts
     * its entries back to CalcHistoryRow.
     */
    private ArrayList items;
    private LayoutInflater inflater = null;
    private Handler handler = new Handler();
    /**
     * Cached size of items, returned by getCount. Only updateList changes it, so deletions done
     * elsewhere show only after updateList runs again.
     */
    private int itemCount;
    /**
     * May stay null; each helper that uses it checks for null first and otherwise does nothing.
     */
    CalcHistoryListener listener;

    public CalcHistoryAdapter(Context context) {
        super();
        // The cast means the given context must be a MainActivity, or a ClassCastException is
        // thrown. The activity is kept for showing dialogs, while the application context below is
        // used for strings, toasts and the table.
        this.activity = (MainActivity) context;
        this.context = context.getApplicationContext();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Loads the rows at construction so getCount is correct before the first layout pass.
        updateList();
    }

    public final void setListener(CalcHistoryListener listener) {
        this.listener = listener;
    }

    public final void updateList() {
        DebugLog.logInfo(tag, "updateList");
        CalcHistoryTable historyTable = CalcHistoryTable.getInstance(context);
        items = historyTable.getList();
        itemCount = items.size();
        // Called only after both items and itemCount are replaced, so the list never sees a count
        // that does not match the data.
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
        TextItemViewHolder holder = null;

        if (v != null) {
            holder = (TextItemViewHolder) v.getTag();
        }

        // A recycled view is reused only when its tag is a holder set here; otherwise a new item
        // view is inflated and its two views are looked up once and stored in the tag.
        if (v == null || holder == null) {
            v = inflater.inflate(R.layout.layout_calc_history_item, null);
            holder = new TextItemViewHolder();
            holder.root = v.findViewById(R.id.item_touch_view);
            holder.titleText = (TextView) v.findViewById(R.id.formula_edittext);
            v.setTag(holder);
        }

        if (holder == null) {
            return v;
        }

        // The list asks only for positions below itemCount, which equals items.size() from the
        // same updateList call.
        CalcHistoryRow row = (CalcHistoryRow) items.get(position);

        String inputStr = Calculator.formatExpression(row.expression, true);
        // The result line goes on a second HTML line. For example, an inputStr of "12+3" and a
        // formatted result of "15" give "12+3<br>=15".
        String text = String.format("%s<br>=%s", inputStr, NumberFormatter.format(row.result, true));
        // The memo is added only when it is non-null and non-empty, as a third grey line in
        // parentheses.
        if (row.memo != null && row.memo.length() > 0) {
            text += String.format("<br><font color=#aaaaaa>(%s)</font>", row.memo);
        }

        holder.titleText.setText(Html.fromHtml(text));

        // Listeners are rebuilt on every bind, so a recycled view always acts on the row it
        // currently shows and not on an earlier one.
        holder.root.setOnClickListener(new CalcRowClickListener(this, inputStr, row));
        holder.root.setOnLongClickListener(new CalcHistoryLongClickListener(this, inputStr, row));
        holder.titleText.setOnClickListener(new CalcHistoryClickListener(this, inputStr, row));
        holder.titleText.setOnLongClickListener(new CalcFormulaLongClickListener(this, inputStr, row));

        return v;
    }

    /**
     * Shows a list dialog titled with the caller's text, with four options in this order: send to
     * calculator, copy, delete selected, delete all. CalcHistoryMenuListener gets the chosen
     * option along with the row. The dialog is attached to the activity because a dialog needs an
     * activity window.
     */
    static void showMenu(CalcHistoryAdapter adapter, String title, CalcHistoryRow row) {
        CharSequence[] menuItems = {adapter.context.getString(R.string.menu_send_to_calc),
                adapter.context.getString(R.string.menu_copy_to_clipboard),
                adapter.context.getString(R.string.menu_delete_selected),
                adapter.context.getString(R.string.menu_delete_all_calc_history)};
        AlertDialogs.showListDialog(adapter.activity, title, menuItems, new CalcHistoryMenuListener(adapter, row));
    }

    static void sendToCalc(CalcHistoryAdapter adapter, CalcHistoryRow row) {
        DebugLog.logInfo("CalcHistoryAdapter", "sendToCalc");
        if (adapter.listener != null) {
            // Sends both the raw expression and the memo; with no listener set the request is
            // dropped.
            adapter.listener.onSendToCalc(row.expression, row.memo);
        }
    }

    static void copyToClipboard(CalcHistoryAdapter adapter, CalcHistoryRow row) {
        // Builds a plain-text version of the rendered item: newlines instead of <br>, and the memo
        // in parentheses on a third line only when present. A success toast follows the copy.
        String text = String.format("%s\n=%s", Calculator.formatExpression(row.expression, true),
                NumberFormatter.format(row.result, true));
        DisplayUtils.copyToClipboard(row.memo != null && row.memo.length() > 0
                ? text + String.format("\n(%s)", row.memo) : text);
        Toast.makeText(adapter.context, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only passes the row id on; the adapter removes nothing itself, so the listener must change
     * the table and refresh the list.
     */
    static void deleteItem(CalcHistoryAdapter adapter, int id) {
        if (adapter.listener != null) {
            adapter.listener.onDeleteItem(id);
        }
    }

    /**
     * Passes the request on to the listener, if one is set; the adapter's own data stays as it is
     * until updateList runs.
     */
    static void deleteAll(CalcHistoryAdapter adapter) {
        if (adapter.listener != null) {
            adapter.listener.onDeleteAll();
        }
    }
}
