package com.bellatia.calc.discount.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TableRow;
import android.widget.TextView;

import com.bellatia.calc.discount.R;

/**
 * One level of the BMI or body-fat table: the value range on the left and its description on the
 * right. The row of the computed level is highlighted in yellow.
 */
public class HealthTableRow extends TableRow {

    private TextView rangeView;
    private TextView descView;

    public HealthTableRow(Context context) {
        super(context);
        initView(context);
    }

    public HealthTableRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // getDimension already returns pixels, hence COMPLEX_UNIT_PX below; passing the value as
        // sp would scale it a second time.
        float textSize = getResources().getDimension(R.dimen.normal_text);
        // 4dp in pixels for this screen, e.g. 8 px at a density of 2.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());

        rangeView = new TextView(context);
        rangeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        rangeView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        rangeView.setPadding(padding, padding, padding, padding);
        // Both columns share the row width equally.
        addView(rangeView, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f));

        descView = new TextView(context);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        descView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        descView.setPadding(padding, padding, padding, padding);
        addView(descView, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f));

        // New rows start unhighlighted, so only a row later set to true stands out.
        setHighlight(false);
    }

    /**
     * Both ids are string resources, e.g. R.string.health_bmi_level1_range and
     * R.string.health_bmi_level1_desc.
     */
    public void setData(int rangeResId, int descResId) {
        // Takes resource ids, not text; an id with no string resource makes setText throw
        // Resources.NotFoundException.
        rangeView.setText(rangeResId);
        descView.setText(descResId);
    }

    /**
     * Sets both texts at once, so a row never keeps the highlight of an earlier result.
     */
    public void setHighlight(boolean highlight) {
        int color = getResources().getColor(highlight ? R.color.highlight_yellow : R.color.white);
        rangeView.setTextColor(color);
        descView.setTextColor(color);
    }
}
