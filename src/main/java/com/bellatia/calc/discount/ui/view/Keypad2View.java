/*
 * Builds the third keypad page and turns each button tap into a KeypadKey. Inflation registers
 * this view as the single click listener, and onClick sends the id through one switch to the
 * inherited onKeyPressed. The page shows two pieces of state it does not own: the clear image
 * through setClearButtonState and the angle-mode image through setDegRad. A tap on the deg/rad key
 * only sends DEGRAD, and its image changes only when setDegRad is called.
 */
package com.bellatia.calc.discount.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.bellatia.calc.discount.R;

/**
 * Third portrait page of the calculator keypad: trigonometric keys with the deg/rad switch, logs
 * and the constants pi and e, beside clear, the four operators and result.
 * It keeps no clear state of its own.
 */
public class Keypad2View extends KeypadView implements View.OnClickListener {
    public Keypad2View(final Context context) {
        super(context);
        initView(context);
    }

    /**
     * Every button found here must exist in view_keypad_2.
     */
    private void initView(Context context) {
        // Inflates straight into this view so the button lookups below resolve.
        LayoutInflater.from(context).inflate(R.layout.view_keypad_2, this);

        findViewById(R.id.calc_clear_button).setOnClickListener(this);
        // The angle-mode key only reports DEGRAD; its image waits for setDegRad.
        findViewById(R.id.calc_degrad_button).setOnClickListener(this);
        findViewById(R.id.calc_pi_button).setOnClickListener(this);
        findViewById(R.id.calc_divide_button).setOnClickListener(this);
        findViewById(R.id.calc_sin_button).setOnClickListener(this);
        findViewById(R.id.calc_cos_button).setOnClickListener(this);
        findViewById(R.id.calc_tan_button).setOnClickListener(this);
        findViewById(R.id.calc_multiply_button).setOnClickListener(this);
        findViewById(R.id.calc_arcsin_button).setOnClickListener(this);
        findViewById(R.id.calc_arccos_button).setOnClickListener(this);
        findViewById(R.id.calc_arctan_button).setOnClickListener(this);
        findViewById(R.id.calc_minus_button).setOnClickListener(this);
        findViewById(R.id.calc_log_button).setOnClickListener(this);
        findViewById(R.id.calc_ln_button).setOnClickListener(this);
        findViewById(R.id.calc_e_button).setOnClickListener(this);
        findViewById(R.id.calc_plus_button).setOnClickListener(this);
        // Seventeen keys are wired here; the memory and power keys are on the second page.
        findViewById(R.id.calc_result_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The tapped view's id alone decides which key is sent.
        handleButton(view.getId());
    }

    private void handleButton(int id) {
        // Ids with no case fall through and send nothing.
        switch (id) {
            case R.id.calc_clear_button:
                onKeyPressed(KeypadKey.CLEAR);
                break;
            case R.id.calc_degrad_button:
                onKeyPressed(KeypadKey.DEGRAD);
                break;
            // Pi and e are plain keys here; their values are not computed on this page.
            case R.id.calc_pi_button:
                onKeyPressed(KeypadKey.PI);
                break;
            case R.id.calc_divide_button:
                onKeyPressed(KeypadKey.DIVIDE);
                break;
            case R.id.calc_sin_button:
                onKeyPressed(KeypadKey.SIN);
                break;
            case R.id.calc_cos_button:
                onKeyPressed(KeypadKey.COS);
                break;
            case R.id.calc_tan_button:
                onKeyPressed(KeypadKey.TAN);
                break;
            case R.id.calc_multiply_button:
                onKeyPressed(KeypadKey.MULTIPLY);
                break;
            case R.id.calc_arcsin_button:
                onKeyPressed(KeypadKey.ARCSIN);
                break;
            case R.id.calc_arccos_button:
                onKeyPressed(KeypadKey.ARCCOS);
                break;
            case R.id.calc_arctan_button:
                onKeyPressed(KeypadKey.ARCTAN);
                break;
            case R.id.calc_minus_button:
                onKeyPressed(KeypadKey.MINUS);
                break;
            // LOG and LN go out as two separate keys.
            case R.id.calc_log_button:
                onKeyPressed(KeypadKey.LOG);
                break;
            case R.id.calc_ln_button:
                onKeyPressed(KeypadKey.LN);
                break;
            case R.id.calc_e_button:
                onKeyPressed(KeypadKey.E);
                break;
            case R.id.calc_plus_button:
                onKeyPressed(KeypadKey.PLUS);
                break;
            // Result sends the same key here as on the other pages.
            case R.id.calc_result_button:
                onKeyPressed(KeypadKey.RESULT);
                break;
        }
    }

    /**
     * 0 shows "AC", any other value shows "C".
     */
    public void setClearButtonState(int clearState) {
        // The button is found again on each call, so this must run after construction.
        ImageButton clearButton = ((ImageButton) findViewById(R.id.calc_clear_button));
        // Example: clearState 0 shows AC, 2 shows C.
        if (clearState == 0) {
            clearButton.setImageResource(R.drawable.calc_txt_ac);
        } else {
            clearButton.setImageResource(R.drawable.calc_txt_c);
        }
    }

    /**
     * The button shows the mode a tap switches to: "Deg" shows the rad image, and any other string
     * shows the deg image.
     */
    public void setDegRad(String mode) {
        // Like the clear image, this is looked up on each call.
        ImageButton degradButton = (ImageButton) findViewById(R.id.calc_degrad_button);
        // The match is exact and case-sensitive, so "deg" or "DEG" shows the deg image; mode must
        // not be null because equals is called on it.
        if (mode.equals("Deg")) {
            degradButton.setImageResource(R.drawable.calc_txt_rad);
        } else {
            degradButton.setImageResource(R.drawable.calc_txt_deg);
        }
    }
}
