/*
 * Public slots for one list row's views, also handed to the D-day menu and long-press listeners
 * for sharing.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder {
    public ViewGroup container;
    public TextView title;
    public TextView subtitle;
    public TextView value;
    public ImageView icon;
}
