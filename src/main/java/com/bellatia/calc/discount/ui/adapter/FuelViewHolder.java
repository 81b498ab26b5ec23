/*
 * Holds the views of one inflated fuel history row, so a recycled row can be rebound without
 * looking up each view again.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.libjee.ui.FlowLayout;

public final class FuelViewHolder {
    public View touchView;
    public FlowLayout inputsLayout;
    public LinearLayout resultLayout;
    public LinearLayout memoLayout;
    public TextView memoTextView;
    public LinearLayout dateLayout;
    public TextView dateTextView;
}
