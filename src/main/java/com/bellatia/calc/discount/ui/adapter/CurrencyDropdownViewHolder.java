/*
 * Caches one currency dropdown row's container, icon and text views in the row's tag.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public final class CurrencyDropdownViewHolder {
    public ViewGroup root;
    public ImageView iconImage;
    public TextView codeText;
}
