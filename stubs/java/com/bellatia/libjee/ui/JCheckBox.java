// Stands in for the maker's library com.bellatia.libjee (not served by any registry); written from the app's callers.
package com.bellatia.libjee.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * The library's check box, inflated from layouts; it behaves as a plain CheckBox.
 */
public class JCheckBox extends CheckBox {

    public JCheckBox(Context context) {
        super(context);
    }

    public JCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
