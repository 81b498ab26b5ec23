/*
 * Caches a unit row's root and its three text views so a recycled row skips view lookups.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.view.View;
import android.widget.TextView;

public final class UnitViewHolder {
    public View root;
    public TextView valueView;
    public TextView unitView;
    public TextView unitDescView;
}
