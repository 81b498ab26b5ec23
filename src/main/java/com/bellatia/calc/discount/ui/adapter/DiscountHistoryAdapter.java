/*
 * Shows saved discount calculations as list items: reload pulls every row from
 * DiscountHistoryTable, and getView binds each row into a recycled item, drawing input chips and
 * result lines while building the same content as plain text for copying or sharing. Per-row click
 * listeners call back into showHistoryMenu, and package-level helpers such as popupSetMemo,
 * copyToClipboard and sendText serve the menu's actions. Requests that change data are not carried
 * out here but forwarded to the HistoryListener, and are dropped while it is unset. The adapter
 * must be built from a MainActivity, which is kept as the window for dialogs.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.db.DiscountHistoryTable;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.dday.DiscountMode;
import com.bellatia.calc.discount.util.NumberFormatter;
import com.bellatia.libjee.ui.AlertDialogs;
import com.bellatia.libjee.ui.FlowLayout;
import com.bellatia.libjee.utils.CalendarDate;
import com.bellatia.libjee.utils.DisplayUtils;

import java.text.DateFormat;
import java.util.ArrayList;

public final class DiscountHistoryAdapter extends BaseAdapter {
    private final String TAG = "DiscountHistoryAdapter";
	
    /**
     * Row count cached by reload; getCount returns it, so it changes only when reload runs, not
     * when the table changes.
     */
    private int count;
    /**
     * Rows from the last reload, cast to DiscountHistoryRow in getView; the list is raw, so a
     * wrong element type fails only there.
     */
    private ArrayList rows;
    /**
     * Receives send-to-calc and delete requests; while null those requests are dropped.
     */
    HistoryListener listener;

    /**
     * The MainActivity passed in, used as the window for dialogs and sharing; context holds the
     * application context for strings and toasts.
     */
    Activity activity;
    Context context;

    /**
     * Throws ClassCastException unless context is a MainActivity. Rows are loaded at once, so the
     * first getCount already reflects the table.
     */
    public DiscountHistoryAdapter(Context context) {
        activity = (MainActivity) context;
        this.context = context.getApplicationContext();
        // inflater is declared further down with a null initializer, but field initializers run
        // before this body, so the value set here stays.
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        
        reload();
    }
    
    public final void setListener(HistoryListener listener) {
    	this.listener = listener;
    }

    /**
     * Replaces the whole row list and cached count, then tells attached views to redraw; callers
     * must run it after any change to the history table.
     */
    public final void reload() {
		DebugLog.logInfo(TAG, "updateList");
		
        rows = DiscountHistoryTable.getInstance(context).getAllRows();
        count = rows.size();
        
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * getView reads rows straight from the list by position, not through this method.
     */
    @Override
    public Object getItem(int position) {
        return 0;
    }

    /**
     * Positions serve as ids, so an id names a place in the current list, not a stored row id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    private LayoutInflater inflater = null;
    private Handler handler = new Handler();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View resultView = null;
        HistoryItemHolder itemHolder = null;
        // A recycled view is reused only when it carries a HistoryItemHolder tag; otherwise a
        // fresh item is inflated and tagged so later recycling finds its views.
        boolean shouldReuse = true;
        if (convertView == null) {
            shouldReuse = false;
        } else {
            itemHolder = (HistoryItemHolder) convertView.getTag();
            if (itemHolder == null) {
                shouldReuse = false;
            }
        }
        
        if (shouldReuse && convertView != null) {
        	resultView = convertView;
        	itemHolder = (HistoryItemHolder) convertView.getTag();
        } else {
        	// create layout
            resultView = inflater.inflate(R.layout.layout_interest_history_item, null);
            itemHolder = new HistoryItemHolder();
            itemHolder.touchView = resultView.findViewById(R.id.item_touch_view);
            itemHolder.inputsLayout = (FlowLayout) resultView.findViewById(R.id.inputs_layout);
            itemHolder.resultLayout = (LinearLayout) resultView.findViewById(R.id.result_layout);
            itemHolder.memoLayout = (LinearLayout) resultView.findViewById(R.id.memo_layout);
            itemHolder.memoText = (TextView) resultView.findViewById(R.id.memo_textview);
            itemHolder.dateLayout = (LinearLayout) resultView.findViewById(R.id.date_layout);
            itemHolder.dateText = (TextView) resultView.findViewById(R.id.date_textview);
            resultView.setTag(itemHolder);
        }

        if (itemHolder == null) {
            return resultView;
        }
        
        // data
        DiscountHistoryTable.DiscountHistoryRow row = (DiscountHistoryTable.DiscountHistoryRow) rows.get(position);
        
		// Built alongside the views so copy and send get the same content: an optional memo line,
		// an optional date line, a comma-joined input line, a blank line, then one line per
		// result.
		String clipboardText = "";

		if (row.memo != null && row.memo.length() > 0) {
			itemHolder.memoLayout.setVisibility(View.VISIBLE);
			itemHolder.memoText.setText(row.memo);
			clipboardText = "[" + row.memo + "]\n";
		} else {
			itemHolder.memoLayout.setVisibility(View.GONE);
		}
        
        // data
        int digit = NumberFormatter.getCurrencyDigits();
        
        // Label picked by calcType's ordinal, so the string array's order must match the
        // DiscountMode enum order.
        String discountType = context.getResources().getStringArray(R.array.discount_calc_type_array)[row.calcType.ordinal()];
		String principal = context.getString(R.string.discount_principal) + ": " + NumberFormatter.formatDecimal(row.principal, digit);
		String tax = context.getString(R.string.discount_tax_rate) + ": " + NumberFormatter.formatDecimal(NumberFormatter.parseDouble(row.taxRate), 2) + "%";
		// Unit "p" is shown as a percentage with two decimals, any other unit as an amount with
		// currency digits; the unit must not be null, since equals is called on it.
		String rate = context.getString(R.string.discount_rate) + ": " + (row.discountRateUnit.equals("p") ? NumberFormatter.formatDecimal(NumberFormatter.parseDouble(row.discountRate), 2) + "%" : NumberFormatter.formatDecimal(row.discountRate, digit));
		String extraRate = context.getString(R.string.discount_extra_rate) + ": " + (row.extraRateUnit.equals("p") ? NumberFormatter.formatDecimal(NumberFormatter.parseDouble(row.extraRate), 2) + "%" : NumberFormatter.formatDecimal(row.extraRate, digit));
		String minusAmount = context.getString(R.string.discount_minus_amount) + ": " + NumberFormatter.formatDecimal(row.discountAmount, digit);
		String resultAmount = context.getString(R.string.discount_final_amount) + ": " + NumberFormatter.formatDecimal(row.finalAmount, digit);
        
		// Recycled holders still hold the previous row's chips and result lines, so both
		// containers are emptied before refilling.
		itemHolder.inputsLayout.removeAllViews();
		itemHolder.resultLayout.removeAllViews();

		// date
		if (row.date != null && row.date.length() > 0) {
			// The stored date string is parsed by CalendarDate and shown in the device locale's
			// long date format.
			String dateStr = DateFormat.getDateInstance(DateFormat.LONG).format(new CalendarDate(row.date).getCalendar().getTime());
			itemHolder.dateText.setText(dateStr);
			clipboardText += dateStr + "\n";
			itemHolder.dateLayout.setVisibility(View.VISIBLE);
		} else {
			itemHolder.dateLayout.setVisibility(View.GONE);
		}

		// 입력 값
		addInputItem(itemHolder.inputsLayout, discountType);
		addInputItem(itemHolder.inputsLayout, principal);
		clipboardText += discountType + ", " + principal;

		double dPrincipal = NumberFormatter.parseDouble(row.principal);
		// Rates are stored as percents, so tax and extra rate become fractions here: a taxRate of
		// "10" gives taxPer 0.1.
		double taxPer = NumberFormatter.parseDouble(row.taxRate) / 100;
		double rateValue = NumberFormatter.parseDouble(row.discountRate);
		double extraRatePer = NumberFormatter.parseDouble(row.extraRate) / 100;
		double minusAmountValue = NumberFormatter.parseDouble(row.discountAmount);
		double extraMinusAmountValue = NumberFormatter.parseDouble(row.extraDiscountAmount);

		// In DISCOUNT_AMOUNT mode the inputs are rate-based and a zero tax is left out; in the
		// other mode the inputs are the amount taken off and the final amount.
		if (row.calcType == DiscountMode.DISCOUNT_AMOUNT) {
			if (taxPer != 0) {
				addInputItem(itemHolder.inputsLayout, tax);
				clipboardText += ", " + tax;
			}
			addInputItem(itemHolder.inputsLayout, rate);
			addInputItem(itemHolder.inputsLayout, extraRate);
			clipboardText += ", " + rate + ", " + extraRate;
		} else {
			addInputItem(itemHolder.inputsLayout, minusAmount);
			addInputItem(itemHolder.inputsLayout, resultAmount);
			clipboardText += ", " + minusAmount + ", " + resultAmount;
		}

		clipboardText += ("\n\n");

		if (row.calcType == DiscountMode.DISCOUNT_AMOUNT) {
			// Result figures use the price with tax: principal 20000 with taxPer 0.1 gives 22000;
			// with zero tax the value is unchanged.
			dPrincipal = dPrincipal * (1.0 + taxPer);

			if (taxPer != 0) {
				// Plain text for the clipboard; the HTML version below shows the tax note small
				// and grey on screen.
				String strTaxedPrincipal = context.getString(R.string.discount_principal_with_tax) + " (" + context.getString(R.string.discount_incl_n_tax, row.taxRate) + ")";

				String taxedPrincipalHtm = context.getString(R.string.discount_principal_with_tax) + " <font color=#bbbbbb><small>(" + context.getString(R.string.discount_incl_n_tax, row.taxRate)
						+ ")</small></font>";
				addResultItemSpanned(itemHolder.resultLayout, Html.fromHtml(taxedPrincipalHtm), NumberFormatter.formatDecimal(dPrincipal, digit));
				clipboardText += strTaxedPrincipal + ": " + NumberFormatter.formatDecimal(dPrincipal, digit) + "\n";
			} else {
				String strTaxedPrincipal = context.getString(R.string.discount_principal);

				addResultItemById(itemHolder.resultLayout, R.string.discount_principal, NumberFormatter.formatDecimal(dPrincipal, digit));
				clipboardText += strTaxedPrincipal + ": " + NumberFormatter.formatDecimal(dPrincipal, digit) + "\n";
			}

			String strDiscountRate;

			// A percent discount puts its rate into the label; an amount discount uses the plain
			// minus-amount label.
			if (row.discountRateUnit.equals("p")) {
				strDiscountRate = context.getString(R.string.discount_minus_n_amount, row.discountRate);
			} else {
				strDiscountRate = context.getString(R.string.discount_minus_amount);
			}
			addResultItem(itemHolder.resultLayout, strDiscountRate, NumberFormatter.formatDecimal(row.discountAmount, digit));
			clipboardText += strDiscountRate + ": " + NumberFormatter.formatDecimal(row.discountAmount, digit) + "\n";

            // The extra-discount line is shown only when the extra rate is not zero.
            if (extraRatePer != 0) {
                String strExtraMinus;
                if (row.extraRateUnit.equals("p")) {
                    strExtraMinus = context.getString(R.string.discount_minus_n_amount, row.extraRate);
                } else {
                    strExtraMinus = context.getString(R.string.discount_minus_amount);
                }
                String strExtraRate = strExtraMinus + " (" + context.getString(R.string.discount_extra_minus) + ")";
                String strExtraRateHtm = strExtraMinus + " <font color=#bbbbbb><small>(" + context.getString(R.string.discount_extra_minus) + ")</small></font>";
                addResultItemSpanned(itemHolder.resultLayout, Html.fromHtml(strExtraRateHtm), NumberFormatter.formatDecimal(row.extraDiscountAmount, digit)); // 추가 할인
                clipboardText += strExtraRate + ": " + NumberFormatter.formatDecimal(row.extraDiscountAmount, digit) + "\n";
            }

			String strResultAmount = context.getString(R.string.discount_final_amount);
			addResultItem(itemHolder.resultLayout, strResultAmount, NumberFormatter.formatDecimal(row.finalAmount, digit));
			clipboardText += strResultAmount + ": " + NumberFormatter.formatDecimal(row.finalAmount, digit) + "\n";

			// Both amounts taken off, over the taxed principal: 2200 plus 1100 off 22000 gives
			// 15.00%.
			double totalDiscountRate = ((minusAmountValue + extraMinusAmountValue) / dPrincipal * 100);
			String totalDiscountRateStr = context.getString(R.string.discount_total_rate);
			addResultItemById(itemHolder.resultLayout, R.string.discount_total_rate, NumberFormatter.formatDecimal(totalDiscountRate, 2) + "%");
			clipboardText += totalDiscountRateStr + ": " + NumberFormatter.formatDecimal(totalDiscountRate, 2) + "%\n";
		} else {
			// The other mode shows only the found rate, stored as a fraction: 0.25 is shown as
			// 25.00%.
			rateValue = rateValue * 100;

			String discountRateStr = context.getString(R.string.discount_rate);
			addBigResultItem(itemHolder.resultLayout, discountRateStr, NumberFormatter.formatDecimal(rateValue, 2) + "%");
			clipboardText += discountRateStr + ": " + NumberFormatter.formatDecimal(rateValue, 2) + "%\n";
		}

		// listener
		itemHolder.touchView.setOnClickListener(new HistoryItemClickListener(this, row, clipboardText));
		itemHolder.touchView.setOnLongClickListener(new HistoryItemLongClickListener(this, row, clipboardText));
		itemHolder.inputsLayout.setOnClickListener(new DiscountTextClickListener(this, row, clipboardText));
		itemHolder.inputsLayout.setOnLongClickListener(new DiscountTextLongClickListener(this, row, clipboardText));
		itemHolder.resultLayout.setOnClickListener(new DiscountResultClickListener(this, row, clipboardText));
		itemHolder.resultLayout.setOnLongClickListener(new DiscountResultLongClickListener(this, row, clipboardText));

        return resultView;
    }
    
    /**
     * Adds one chip with the label to the wrapping inputs layout.
     */
    private void addInputItem(FlowLayout inputsLayout, String label) {
		ViewGroup inputItemView = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_input_item, null);
		TextView textView = (TextView) inputItemView.findViewById(R.id.text_textview);
		textView.setText(label);
		inputsLayout.addView(inputItemView);
	}

	/**
	 * Result line whose title comes from a string resource; the next two methods differ only by
	 * taking a plain String or a styled Spanned title.
	 */
	private void addResultItemById(LinearLayout resultLayout, int textId, String value) {
		ViewGroup resultItemView = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_result_item, null);
		TextView titleTextView = (TextView) resultItemView.findViewById(R.id.title_textview);
		titleTextView.setText(textId);
		TextView valueTextView = (TextView) resultItemView.findViewById(R.id.value_textview);
		valueTextView.setText(value);
		resultLayout.addView(resultItemView);
	}

	private void addResultItem(LinearLayout resultLayout, String title, String value) {
		ViewGroup resultItemView = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_result_item, null);
		TextView titleTextView = (TextView) resultItemView.findViewById(R.id.title_textview);
		titleTextView.setText(title);
		TextView valueTextView = (TextView) resultItemView.findViewById(R.id.value_textview);
		valueTextView.setText(value);
		resultLayout.addView(resultItemView);
	}

	private void addResultItemSpanned(LinearLayout resultLayout, Spanned title, String value) {
		ViewGroup resultItemView = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_result_item, null);
		TextView titleTextView = (TextView) resultItemView.findViewById(R.id.title_textview);
		titleTextView.setText(title);
		TextView valueTextView = (TextView) resultItemView.findViewById(R.id.value_textview);
		valueTextView.setText(value);
		resultLayout.addView(resultItemView);
	}

	/**
	 * Same as addResultItem but with the big result item layout, used for the lone rate line of
	 * the non-amount mode.
	 */
	private void addBigResultItem(LinearLayout resultLayout, String title, String value) {
		ViewGroup resultItemView = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_big_result_item, null);
		TextView titleTextView = (TextView) resultItemView.findViewById(R.id.title_textview);
		titleTextView.setText(title);
		TextView valueTextView = (TextView) resultItemView.findViewById(R.id.value_textview);
		valueTextView.setText(value);
		resultLayout.addView(resultItemView);
	}

	/**
	 * Menu for one history row; the dialog gets the six entries in this order, and
	 * DiscountPopupListener gets the row and its prebuilt text.
	 */
	void showHistoryMenu(DiscountHistoryTable.DiscountHistoryRow row, String text) {
		final CharSequence[] items = {
				context.getString(R.string.menu_set_memo),
				context.getString(R.string.menu_send_to_calc),
				context.getString(R.string.menu_copy_to_clipboard),
				context.getString(R.string.menu_send),
				context.getString(R.string.menu_delete_selected),
				context.getString(R.string.menu_delete_all_calc_history)};
		AlertDialogs.showListDialog(activity, context.getString(R.string.calculation_record), items, new DiscountPopupListener(this, row, text));
	}

	/**
	 * Opens an input dialog prefilled with the current memo; the entered text goes to
	 * DiscountMemoListener together with this row.
	 */
	void popupSetMemo(DiscountHistoryTable.DiscountHistoryRow row) {
		DebugLog.logInfo(TAG, "popupSetMemo");
		AlertDialogs.showInputDialog(activity, context.getString(R.string.menu_set_memo), row.memo, null, 50,
				context.getString(android.R.string.ok), context.getString(android.R.string.cancel), new DiscountMemoListener(this, row));
	}

	/**
	 * Passes only the row id on; nothing happens if no listener is set.
	 */
	void sendToCalc(DiscountHistoryTable.DiscountHistoryRow row) {
		DebugLog.logInfo(TAG, "sendToCalc");
		if (listener != null) {
			listener.onSendToCalc(row.id);
		}
	}

	/**
	 * Copies the prebuilt text and confirms with a short toast on the application context.
	 */
	void copyToClipboard(String text) {
		DisplayUtils.copyToClipboard(text);
		Toast.makeText(context, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
	}

	void sendText(String text) {
		AlertDialogs.shareText(activity, context.getString(R.string.menu_send), text);
	}

	/**
	 * Only asks the listener; neither the table nor the list changes here, so whoever deletes must
	 * call reload afterwards.
	 */
	void requestDeleteItem(int id) {
		if (listener != null) {
			listener.onDeleteItem(id);
		}
	}

	void requestDeleteAll() {
		if (listener != null) {
			listener.onDeleteAll();
		}
	}
}
