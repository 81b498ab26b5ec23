/*
 * EditText that stores an OnBackPressListener given through setOnBackPressListener and overrides
 * onKeyPreIme, which checks each key event for a key-up action and then passes every event,
 * unchanged, to the EditText handling and returns its result.
 */
package com.bellatia.calc.discount.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class BackPressEditText extends EditText {

    private OnBackPressListener backPressListener;

	public BackPressEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public BackPressEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BackPressEditText(Context context) {
		super(context);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {    
		if (event.getAction() == KeyEvent.ACTION_UP) {
		}
		return super.onKeyPreIme(keyCode, event);
	}
	
	// Set backpress listener
    public void setOnBackPressListener(OnBackPressListener l) {
        // Replaces any listener set earlier; null is stored as given.
        backPressListener = l;
    }
}
