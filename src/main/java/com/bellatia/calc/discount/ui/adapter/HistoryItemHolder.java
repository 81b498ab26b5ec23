/*
 * Plain holder of public view references for one history list item: touch area, inputs flow
 * layout, memo, date and result sections, and memo and date text views.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.libjee.ui.FlowLayout;

public final class HistoryItemHolder {
    public View touchView;
    public FlowLayout inputsLayout;
    public LinearLayout memoLayout;
    public LinearLayout dateLayout;
    public LinearLayout resultLayout;
    public TextView memoText;
    public TextView dateText;
}
