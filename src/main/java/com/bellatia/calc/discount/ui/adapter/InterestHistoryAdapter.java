/*
 * Feeds saved interest calculation records to a list view. All rows are read from
 * InterestHistoryTable into memory, and each is bound to a recycled item view showing its memo,
 * its date, its input settings as chips and its results as title/value rows. While binding,
 * getView also builds one plain-text summary of the record, which every click and long-click
 * listener on the item carries into the shared action menu. Menu actions that change data call
 * back through InterestHistoryListener, and reloadList must run after the table changes so the
 * cached list and count match it.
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
import com.bellatia.calc.discount.db.InterestHistoryTable;
import com.bellatia.calc.discount.db.InterestHistoryTable.InterestHistoryRow;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.dday.DepositCalcMode;
import com.bellatia.calc.discount.ui.dday.SavingsType;
import com.bellatia.calc.discount.util.NumberFormatter;
import com.bellatia.libjee.ui.FlowLayout;
import com.bellatia.libjee.utils.CalendarDate;
import com.bellatia.libjee.utils.LocaleUtils;

import java.text.DateFormat;
import java.util.ArrayList;

public final class InterestHistoryAdapter extends BaseAdapter {
	private final String logTag = "InterestHistoryAdapter";
	/**
	 * Cached size of items; reloadList sets both together before notifying, which keeps getCount
	 * consistent with the list that getView indexes into.
	 */
	private int itemCount;
	/**
	 * Holds InterestHistoryRow objects, cast back in getView; it is replaced wholesale on each
	 * reload rather than edited in place.
	 */
	private ArrayList items;
	/**
	 * Package-visible so the listeners can reach it: activity hosts their dialogs, while context,
	 * the application context, supplies strings, resources and the table instance.
	 */
	Activity activity;
	Context context;
	private LayoutInflater inflater = null;
	private Handler handler = new Handler();

	/**
	 * May be null; MenuItemListener checks it before forwarding the send, delete and delete-all
	 * actions.
	 */
	InterestHistoryListener listener;
	
	/**
	 * The argument must be a MainActivity, since it is cast to one. The list is loaded here so
	 * getCount is valid before the adapter is attached.
	 */
	public InterestHistoryAdapter(Context activity) {
		this.activity = (MainActivity) activity;
		this.context = activity.getApplicationContext();
		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		reloadList();
	}
	
	public final void setListener(InterestHistoryListener listener) {
		this.listener = listener;
	}

	/**
	 * Rereads every row from the table, so edits such as a memo change show up only after this
	 * runs; notifyDataSetChanged makes visible items rebind with the new data.
	 */
	public final void reloadList() {
    	DebugLog.logInfo(logTag, "updateList");
		items = InterestHistoryTable.getInstance(context).getAllRows();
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

	/**
	 * Uses the list position as the id, not the database row id.
	 */
	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder = (convertView != null) ? (ViewHolder) convertView.getTag() : null;

		// A recycled view is reused only when it carries a ViewHolder tag; otherwise a fresh item
		// is inflated and its child views are looked up once and stored as the tag.
		if (view == null || holder == null) {
			view = inflater.inflate(R.layout.layout_interest_history_item, null);
			
			holder = new ViewHolder();
			holder.touchView = view.findViewById(R.id.item_touch_view);
			holder.inputsLayout = (FlowLayout) view.findViewById(R.id.inputs_layout);
			holder.resultLayout = (LinearLayout) view.findViewById(R.id.result_layout);
			holder.memoLayout = (LinearLayout) view.findViewById(R.id.memo_layout);
			holder.memoTextView = (TextView) view.findViewById(R.id.memo_textview);
			holder.dateLayout = (LinearLayout) view.findViewById(R.id.date_layout);
			holder.dateTextView = (TextView) view.findViewById(R.id.date_textview);
			view.setTag(holder);
		}

		if (holder == null) {
			return view;
		}

		// position must be below itemCount, which holds as long as items and itemCount were set by
		// the same reload.
		final InterestHistoryRow row = (InterestHistoryRow) items.get(position);
		
		// memo and dateString feed only the summary text: memo starts as the bracketed memo plus a
		// newline and later gets the formatted date line appended, forming the head of inputsText.
		String memo = "";
		String dateString = "";
		String inputsText = "";
		String resultText = "";
		String resultAllText = "";
		
		// memo
		if (row.memo != null && row.memo.length() > 0) {
			// Visibility is set in both branches because a recycled view may still show the
			// previous record's memo.
			holder.memoLayout.setVisibility(View.VISIBLE);
			holder.memoTextView.setText(row.memo);
			memo = "[" + row.memo + "]\n";
		} else {
			holder.memoLayout.setVisibility(View.GONE);
		}

		final Resources res = context.getResources();
		// These arrays are indexed by enum ordinal below, so each array's order must match its
		// enum's declaration order; the calc-type labels come from a different array for
		// installment savings.
		final String[] savingsTypeStrings = res.getStringArray(R.array.savings_type_array);
		final String[] interestTypeStrings = res.getStringArray(R.array.interest_type_array);
		final String[] calcTypeStrings;
		if (row.savingsType == SavingsType.INSTALLMENT_SAVINGS) {
			calcTypeStrings = res.getStringArray(R.array.calc_type_installment_array);
		} else {
			calcTypeStrings = res.getStringArray(R.array.calc_type_regular_array);
		}

		// savings type
		final String savingsType = savingsTypeStrings[row.savingsType.ordinal()];
		
		// interest type
		final String interestMethod = interestTypeStrings[row.interestType.ordinal()];
		
		// calculation type
		final String calcType = calcTypeStrings[row.calcType.ordinal()];

		// term
		final String term = NumberFormatter.formatNumber(NumberFormatter.parseDouble(row.period)) + " " + context.getString(R.string.months);
		
		// annual interest rate
		final String apr = context.getString(R.string.annual_int_rate) + ": "
				+ NumberFormatter.formatDecimal(NumberFormatter.parseDouble(row.interestRate), 2) + "%";

		// tax rate
		final double taxRate = NumberFormatter.parseDouble(row.taxRate);
		final String taxRateString;
		// Korean locales show a named tax category instead of a percentage; the rate is matched
		// exactly against the stored percent, and any unmatched rate falls back to entry 0.
		if (LocaleUtils.getLanguage().contains("ko")) {
			// 대한민국
			int taxType;
			// The comparison is exact double equality on the parsed value: a stored rate of 9.5
			// selects entry 1 of tax_type_array and 0.0 selects entry 3.
			if (taxRate == 15.4) {
				taxType = 0;
			} else if (taxRate == 9.5) {
				taxType = 1;
			} else if (taxRate == 1.4) {
				taxType = 2;
			} else if (taxRate == 0.0) {
				taxType = 3;
			} else {
				taxType = 0;
			}

			taxRateString = res.getStringArray(R.array.tax_type_array)[taxType];
		} else {
			// 그 외
			taxRateString = context.getString(R.string.tax_rate) + ": " + NumberFormatter.formatDecimal(taxRate, 2) + "%";
		}

		// Recycled views still hold the previous record's chips and result rows; without clearing,
		// each rebind would append to them.
		holder.inputsLayout.removeAllViews();
		holder.resultLayout.removeAllViews();

		// date
		if (row.date != null && row.date.length() > 0) {
			// The stored date string is parsed by CalendarDate and shown in the default locale's
			// long date style; the same string is appended to memo so the summary shows it under
			// the memo line.
			CalendarDate cdate = new CalendarDate(row.date);
			DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
			dateString = dateFormat.format(cdate.getCalendar().getTime());
			holder.dateTextView.setText(dateString);
			memo += dateString + "\n";
			holder.dateLayout.setVisibility(View.VISIBLE);
		} else {
			holder.dateLayout.setVisibility(View.GONE);
		}
		
		// add inputs layout
		addInputView(holder.inputsLayout, savingsType);
		addInputView(holder.inputsLayout, interestMethod);
		addInputView(holder.inputsLayout, apr);
		addInputView(holder.inputsLayout, calcType);
		addInputView(holder.inputsLayout, term);
		addInputView(holder.inputsLayout, taxRateString);
		
		// Built in the same order as the six chips: memo line, date line, then savings type,
		// interest method, rate, calc type, term and tax, joined by commas.
		inputsText = memo + savingsType + ", " + interestMethod + ", " + apr + ", " + calcType + ", "
				+ term + ", " + taxRateString;

		// The ignore-first-month note appears only for installment savings in DEPOSIT mode, and
		// only when the flag is set; it is added after the six standard chips in both the view and
		// the text.
		if (row.savingsType == SavingsType.INSTALLMENT_SAVINGS && row.calcType == DepositCalcMode.DEPOSIT) {
			if (row.ignoreFirstMonth) {
				inputsText += ", " + context.getString(R.string.ignore_first_month_deposit);
				addInputView(holder.inputsLayout, context.getString(R.string.ignore_first_month_deposit));
			}
		}

		// add result layout
		final int scale = NumberFormatter.getCurrencyDigits();
		final double monthly_deposit = NumberFormatter.parseDouble(row.monthlyDeposit);
		final double initial_deposit = NumberFormatter.parseDouble(row.initialDeposit);
		if (row.savingsType == SavingsType.INSTALLMENT_SAVINGS) {
			if (row.calcType == DepositCalcMode.DEPOSIT) {
				// The initial deposit row is omitted when the amount is zero or negative.
				if (initial_deposit > 0.0) {
					addResultRow(holder.resultLayout, R.string.initial_deposit, NumberFormatter.formatCurrency(initial_deposit, scale));
					resultText += context.getString(R.string.initial_deposit) + ": " + NumberFormatter.formatCurrency(initial_deposit, scale) + "\n";
				}
				
				addResultRow(holder.resultLayout, R.string.monthly_deposit, NumberFormatter.formatCurrency(monthly_deposit, scale));
				resultText += context.getString(R.string.monthly_deposit) + ": " + NumberFormatter.formatCurrency(monthly_deposit, scale) + "\n";
			} else {
				// In the other calc mode the monthly deposit is a computed result, formatted with
				// formatDecimal rather than formatCurrency.
				addResultRow(holder.resultLayout, R.string.monthly_deposit, NumberFormatter.formatDecimal(row.monthlyDeposit, scale));
				resultText += context.getString(R.string.monthly_deposit) + ": " + NumberFormatter.formatDecimal(row.monthlyDeposit, scale) + "\n";
			}
		}

		// From here every record, whatever its savings type, gets the same five amount rows and
		// the effective rate, each mirrored as one line of resultText.
		final double total_principal = NumberFormatter.parseDouble(row.totalPrincipal);
		addResultRow(holder.resultLayout, R.string.total_principal, NumberFormatter.formatCurrency(total_principal, scale));
		resultText += context.getString(R.string.total_principal) + ": " + NumberFormatter.formatCurrency(total_principal, scale) + "\n";
		
		final double pre_tax_interest = NumberFormatter.parseDouble(row.preTaxInterest);
		addResultRow(holder.resultLayout, R.string.pre_tax_interest, NumberFormatter.formatCurrency(pre_tax_interest, scale));
		resultText += context.getString(R.string.pre_tax_interest) + ": " + NumberFormatter.formatCurrency(pre_tax_interest, scale) + "\n";

		final double tax = NumberFormatter.parseDouble(row.taxAmount);
		addResultRow(holder.resultLayout, R.string.taxes, NumberFormatter.formatCurrency(tax, scale));
		resultText += context.getString(R.string.taxes) + ": " + NumberFormatter.formatCurrency(tax, scale) + "\n";

		final double after_tax_interest = NumberFormatter.parseDouble(row.afterTaxInterest);
		addResultRow(holder.resultLayout, R.string.after_tax_interest, NumberFormatter.formatCurrency(after_tax_interest, scale));
		resultText += context.getString(R.string.after_tax_interest) + ": " + NumberFormatter.formatCurrency(after_tax_interest, scale) + "\n";

		final double total_savings = NumberFormatter.parseDouble(row.totalSavings);
		addResultRow(holder.resultLayout, R.string.total_savings, NumberFormatter.formatCurrency(total_savings, scale));
		resultText += context.getString(R.string.total_savings) + ": " + NumberFormatter.formatCurrency(total_savings, scale) + "\n";

		final double eapr = NumberFormatter.parseDouble(row.effectiveRate);
		addResultRow(holder.resultLayout, R.string.apr, NumberFormatter.formatDecimal(eapr, 2) + "%");
		// This last line has no trailing newline, so the summary ends without a blank line.
		resultText += context.getString(R.string.apr) + ": " + NumberFormatter.formatDecimal(eapr, 2) + "%";
		
		// Inputs and results are separated by a blank line, giving the text that the menu copies
		// or shares.
		resultAllText = inputsText + "\n\n" + resultText;

		// Fresh listeners are attached on each bind, replacing those from the row the recycled
		// view showed before; all six capture this row and text, so any of the three areas opens
		// the same menu.
		holder.touchView.setOnClickListener(new ItemClickListener(this, row, resultAllText));
		holder.touchView.setOnLongClickListener(new ItemLongClickListener(this, row, resultAllText));

		holder.inputsLayout.setOnClickListener(new InputClickListener(this, row, resultAllText));
		holder.inputsLayout.setOnLongClickListener(new InputLongClickListener(this, row, resultAllText));

		holder.resultLayout.setOnClickListener(new ResultClickListener(this, row, resultAllText));
		holder.resultLayout.setOnLongClickListener(new ResultLongClickListener(this, row, resultAllText));
		
		return view;
	}
	
	private void addInputView(FlowLayout layout, String text) {
		// A new chip is inflated on every call; chips are not recycled, since the flow layout is
		// emptied on each bind.
		ViewGroup slView = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_input_item, null);
		TextView textView = (TextView) slView.findViewById(R.id.text_textview);
		textView.setText(text);
		layout.addView(slView);
	}

	/**
	 * Adds one title/value row, with the title taken from a string resource and the value already
	 * formatted by the caller.
	 */
	private void addResultRow(LinearLayout layout, int titleResId, String text) {
		ViewGroup slView = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_result_item, null);
		TextView titleTextView = (TextView) slView.findViewById(R.id.title_textview);
		titleTextView.setText(titleResId);
		TextView valueTextView = (TextView) slView.findViewById(R.id.value_textview);
		valueTextView.setText(text);
		layout.addView(slView);
	}

}
