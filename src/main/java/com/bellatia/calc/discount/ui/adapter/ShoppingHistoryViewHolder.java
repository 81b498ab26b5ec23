/*
 * Caches the views of one history list item so that getView can refill a recycled item without
 * looking up its children again.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ShoppingHistoryViewHolder {
	public View touchView;
	
	public LinearLayout dateLayout;
	public LinearLayout sumLayout;
	public LinearLayout resultLayout;
	public LinearLayout memoLayout;
	
	public TextView dateTextView;
	public TextView memoTextView;
}
