/*
 * Caches the views of one VAT history row in the row's tag: its top, middle and bottom layouts, a
 * value text, a flow layout and a title.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.libjee.ui.FlowLayout;

public final class VatHistoryViewHolder {
    public View root;
    public LinearLayout topLayout;
    public LinearLayout middleLayout;
    public LinearLayout bottomLayout;
    public TextView valueText;
    public FlowLayout flowLayout;
    public TextView titleText;
}
