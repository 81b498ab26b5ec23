/*
 * Holds one tip history row's subviews, filled once at inflation and kept as the view's tag so
 * recycled rows skip the lookups.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.libjee.ui.FlowLayout;

public final class TipHistoryViewHolder {
    public FlowLayout inputsLayout;
    public LinearLayout resultLayout;
    public TextView memoText;
    public LinearLayout memoLayout;
    public TextView dateText;
    public LinearLayout dateLayout;
    public View itemView;

}
