/*
 * Caches the row view and its five column text views so getView can rebind a recycled table row
 * without new lookups.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

public final class LoanTableViewHolder {
    public ViewGroup rowView;
    public TextView noTextView;
    public TextView paymentTextView;
    public TextView principalTextView;
    public TextView interestTextView;
    public TextView balanceTextView;
}
