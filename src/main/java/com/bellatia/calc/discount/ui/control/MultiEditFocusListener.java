package com.bellatia.calc.discount.ui.control;

import android.view.View;

/**
 * Evaluates a pending expression such as "5+3" when the field loses focus, so that only the
 * focused field ever holds an unfinished operation.
 */
final class MultiEditFocusListener implements View.OnFocusChangeListener {
    final MultiEditText edit;

    MultiEditFocusListener(MultiEditText edit) {
        this.edit = edit;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Only losing focus evaluates. Gaining focus leaves the text as it is.
        if (!hasFocus) {
            this.edit.evaluate();
        }
    }
}
