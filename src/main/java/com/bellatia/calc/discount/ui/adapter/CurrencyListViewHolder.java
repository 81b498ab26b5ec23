/*
 * Caches the views of one rate list row, including the formatted amount field, in the row's tag so
 * RateListAdapter refills them without new lookups.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellatia.calc.discount.ui.control.NumberFormatTextView;

public final class CurrencyListViewHolder {
    public ViewGroup root;
    public ImageView flagImage;
    public TextView codeText;
    public TextView rateText;
    public TextView descText;
    public NumberFormatTextView amountText;
}
