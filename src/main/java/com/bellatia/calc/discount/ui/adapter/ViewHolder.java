/*
 * Keeps the child views of one inflated history item, stored as the item's tag so a recycled view
 * skips repeated findViewById lookups.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.libjee.ui.FlowLayout;

public final class ViewHolder {
	public View touchView;
	public FlowLayout inputsLayout;
	public LinearLayout resultLayout;
	public LinearLayout dateLayout;
	public LinearLayout memoLayout;
	public TextView dateTextView;
	public TextView memoTextView;
}
