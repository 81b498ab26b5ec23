package com.bellatia.calc.discount.ui.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * TextWatcher with empty callbacks for the EditText it watches; subclasses override only what
 * they need.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    /**
     * Kept for subclasses, since the callbacks receive only the changed text, not the view.
     */
    protected final EditText editText;

    public SimpleTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
