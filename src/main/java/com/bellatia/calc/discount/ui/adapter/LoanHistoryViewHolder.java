/*
 * Caches the child views of one loan history item; it is stored as the item view's tag, so getView
 * can rebind a recycled item without searching for the views again.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.libjee.ui.FlowLayout;

public final class LoanHistoryViewHolder {
    public View touchView;
    public LinearLayout memoLayout;
    public TextView memoTextView;
    public LinearLayout dateLayout;
    public TextView dateTextView;
    public FlowLayout inputsLayout;
    public LinearLayout resultLayout;
}
