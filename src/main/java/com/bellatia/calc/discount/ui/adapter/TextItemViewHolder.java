/*
 * Caches a text row's root view and its title text view.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.view.View;
import android.widget.TextView;

public final class TextItemViewHolder {
    public View root;
    public TextView titleText;
}
