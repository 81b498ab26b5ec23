/*
 * Shows the saved shopping histories in a list, one item per history row, each with its date,
 * optional memo, totals and per-item lines read from the detail table. getView rebuilds an item's
 * contents on every bind and also builds a plain-text summary of it. It attaches four listeners
 * that capture that row and summary, so a tap or long press on either area opens the same action
 * menu. updateList reloads the rows and must run after any change to the history table for the
 * list to reflect it.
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
import com.bellatia.calc.discount.db.ShoppingDetailTable;
import com.bellatia.calc.discount.db.ShoppingDetailTable.ShoppingDetailRow;
import com.bellatia.calc.discount.db.ShoppingHistoryTable;
import com.bellatia.calc.discount.db.ShoppingHistoryTable.ShoppingHistoryRow;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.util.NumberFormatter;
import com.bellatia.libjee.utils.CalendarDate;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * List items map to stored history rows shifted by one: position p shows row p + 1.
 */
public final class ShoppingHistoryAdapter extends BaseAdapter {
	final String logTag = "ShoppingHistoryAdapter";
	ShoppingHistoryActionListener actionListener;
	Activity activity;
	Context context;
	/**
	 * Rows as read from the history table, including the first row, which is never shown.
	 */
	private ArrayList historyRows;
	private LayoutInflater inflater = null;
	/**
	 * Row count minus one; getCount reports this value.
	 */
	private int itemCount;
	private Handler handler = new Handler();
	
	/**
	 * The context must be a MainActivity, because the cast throws otherwise; it is kept for
	 * dialogs, while the application context serves database and string lookups.
	 */
	public ShoppingHistoryAdapter(Context context) {
		activity = (MainActivity) context; 
		this.context = context.getApplicationContext();
		inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		updateList();
	}

	public final void setActionListener(ShoppingHistoryActionListener listener) {
		actionListener = listener;
	}

	/**
	 * Re-reads all history rows and notifies the list. For example, 4 stored rows give 3 items:
	 * positions 0 to 2 show rows 1 to 3.
	 */
	public final void updateList() {
		DebugLog.logInfo(logTag, "updateList");
		historyRows = ShoppingHistoryTable.getInstance(context).getRows();
		// the first stored row is not listed
		itemCount = historyRows.size() - 1;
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
	public final View getView(int position, View convertView, final ViewGroup parent) {
		ShoppingHistoryViewHolder holder = null;
		View view = null;

		// A recycled view is reused only if it carries a holder; otherwise a fresh item is
		// inflated and tagged.
		if (convertView != null)
			holder = (ShoppingHistoryViewHolder) convertView.getTag();
		
		if (convertView == null || holder == null) {
			view = inflater.inflate(R.layout.layout_shopping_history_item, null);
			holder = new ShoppingHistoryViewHolder();

			holder.touchView = view.findViewById(R.id.item_touch_view);
			holder.dateLayout = (LinearLayout) view.findViewById(R.id.date_layout);
			holder.sumLayout = (LinearLayout) view.findViewById(R.id.sum_layout);
			holder.resultLayout = (LinearLayout) view.findViewById(R.id.result_layout);
			holder.memoLayout = (LinearLayout) view.findViewById(R.id.memo_layout);
			holder.memoTextView = (TextView) view.findViewById(R.id.memo_textview);
			holder.dateTextView = (TextView) view.findViewById(R.id.date_textview);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ShoppingHistoryViewHolder) convertView.getTag();
		}

		if (holder == null)
			return view;
		
		// The + 1 skips the first stored row, matching itemCount.
		final ShoppingHistoryRow historyRow = (ShoppingHistoryRow) historyRows.get(position + 1);
		
		// memoString collects the memo, date, totals and item lines as text for the copy and share
		// menu actions.
		String memoString = "";
		if (historyRow.memo != null && historyRow.memo.length() > 0) {
			holder.memoLayout.setVisibility(View.VISIBLE);
			holder.memoTextView.setText(historyRow.memo);
			memoString = "[" + historyRow.memo + "]\n";
		} else {
			holder.memoLayout.setVisibility(View.GONE);
		}
		
		NumberFormatter.init();
		
		// Recycled views still hold the previous row's result lines, so they are cleared before
		// new ones are added.
		holder.sumLayout.removeAllViews();
		holder.resultLayout.removeAllViews();

		ArrayList detailRows = ShoppingDetailTable.getInstance(context).getRows(historyRow.id);
		ShoppingDetailRow shoppingDetailRow = null;
		double selectedCnt = 0;
		double selectedSum = 0;
		double costSum = 0;
			
		Calendar calendar = new CalendarDate(historyRow.date).getCalendar();
		DateFormat df;
		df = DateFormat.getDateInstance(DateFormat.LONG);
		String dateString = df.format(calendar.getTime());
        
		holder.dateTextView.setText(dateString);
		memoString += dateString + "\n";
		
		String label;
		
		// A first pass over the items totals every cost and, separately, the checked ones. For
		// example, a checked item at 1.50 and an unchecked one at 2.00 give costSum 3.50,
		// selectedSum 1.50 and selectedCnt 1.
		for (int i = 0; i < detailRows.size(); i++) {
			shoppingDetailRow = (ShoppingDetailRow) detailRows.get(i);
			double cost = NumberFormatter.parseDouble(shoppingDetailRow.cost);
			costSum += cost;
			if (shoppingDetailRow.checked) {
				selectedCnt++;
				selectedSum += cost;
			}
		}
	
		label = context.getString(R.string.shop_total_sum);
		addResultRow(holder.sumLayout,
				label,
				NumberFormatter.formatDecimal(costSum, 2));
		memoString += label + ": " + NumberFormatter.formatDecimal(costSum, 2) + "\n";
		// The selected-total line appears only when at least one item is checked.
		if (selectedCnt > 0) {
			label = context.getString(R.string.shop_n_item_selected, (int) selectedCnt);
			addResultRow(holder.sumLayout,
					label,
					NumberFormatter.formatDecimal(selectedSum, 2));
			memoString += label + ": " + NumberFormatter.formatDecimal(selectedSum, 2) + "\n";
		}
	
		String value;
		// A second pass adds one line per item, with a check mark shown only on checked items.
		for (int i = 0; i < detailRows.size(); i++) {
			shoppingDetailRow = (ShoppingDetailRow) detailRows.get(i);
			value = NumberFormatter.formatDecimal(shoppingDetailRow.cost, 2);
			addResultItemRow(holder.resultLayout,
					shoppingDetailRow.checked,
					shoppingDetailRow.name,
					value);
			memoString += "" + (shoppingDetailRow.checked ? "√" : " ") + " "
				+ shoppingDetailRow.name + " " + value + "\n";
		}

		// New listeners are made on each bind, so a recycled view always acts on the row it
		// currently shows.
		holder.touchView.setOnClickListener(new ShoppingHistoryClickListener(this, historyRow, memoString));
		holder.touchView.setOnLongClickListener(new ShoppingHistoryLongClickListener(this, historyRow, memoString));
		holder.resultLayout.setOnClickListener(new ShoppingHistoryResultClickListener(this, historyRow, memoString));
		holder.resultLayout.setOnLongClickListener(new ShoppingHistoryResultLongClickListener(this, historyRow, memoString));
		
		return view;
	}

	/**
	 * Adds a label and value line, used for the totals.
	 */
	private void addResultRow(LinearLayout resultLayout,
			String itemName, String itemResult) {
        ViewGroup itemView = null;
        
        itemView = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_result_item, null);
        ((TextView) itemView.findViewById(R.id.title_textview)).setText(itemName);
        ((TextView) itemView.findViewById(R.id.value_textview)).setText(itemResult);
		resultLayout.addView(itemView);
	}
	
	/**
	 * Adds an item line. INVISIBLE rather than GONE keeps the check mark's space reserved on
	 * unchecked lines.
	 */
	private void addResultItemRow(LinearLayout resultLayout, 
			boolean checked, String itemName, String itemResult) {
        ViewGroup itemView = null;

        itemView = (ViewGroup) inflater.inflate(R.layout.layout_shopping_history_result_item, null);
        itemView.findViewById(R.id.check_textview).setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        ((TextView) itemView.findViewById(R.id.title_textview)).setText(itemName);
        ((TextView) itemView.findViewById(R.id.value_textview)).setText(itemResult);
		resultLayout.addView(itemView);
	}
}
