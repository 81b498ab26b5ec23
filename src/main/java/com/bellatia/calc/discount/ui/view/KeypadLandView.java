/*
 * Builds the landscape keypad, which adds memory keys, percent, sign change and scientific keys to
 * the digits and arithmetic operators. The scientific keys cover trigonometry and its inverses,
 * powers, reciprocal-style division, roots, logarithms, e, pi, factorial, random and a
 * degree/radian toggle. Each constructor inflates the layout into this view and registers this
 * object as the click listener of every button, so presses flow through onClick and handleButton
 * to the inherited onKeyPressed. Unlike the portrait keypads, it registers no delete button, has
 * no tinted background and keeps no clear or result state. setClearButtonState and setDegRad only
 * swap button images when asked.
 */
package com.bellatia.calc.discount.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.bellatia.calc.discount.R;

import java.text.DecimalFormatSymbols;

/**
 * Relies on KeypadView for listener dispatch and sound and vibration feedback; this class only
 * wires buttons and maps ids to keys.
 */
public class KeypadLandView extends KeypadView implements View.OnClickListener, View.OnTouchListener {
    public KeypadLandView(final Context context) {
        super(context);
        initView(context);
    }

    public KeypadLandView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public KeypadLandView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as the root places the landscape buttons under this view, so
        // the lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.view_keypad_land, this);

        // Every button registered here needs a matching case in handleButton, and every case needs
        // a button registered here; a button missing either side does nothing when pressed.
        findViewById(R.id.calc_mc_button).setOnClickListener(this);
        findViewById(R.id.calc_mplus_button).setOnClickListener(this);
        findViewById(R.id.calc_mminus_button).setOnClickListener(this);
        findViewById(R.id.calc_mr_button).setOnClickListener(this);
        findViewById(R.id.calc_clear_button).setOnClickListener(this);
        findViewById(R.id.calc_percent_button).setOnClickListener(this);
        findViewById(R.id.calc_plus_minus_button).setOnClickListener(this);
        findViewById(R.id.calc_divide_button).setOnClickListener(this);
        findViewById(R.id.calc_num_7_button).setOnClickListener(this);
        findViewById(R.id.calc_num_8_button).setOnClickListener(this);
        findViewById(R.id.calc_num_9_button).setOnClickListener(this);
        findViewById(R.id.calc_multiply_button).setOnClickListener(this);
        findViewById(R.id.calc_num_4_button).setOnClickListener(this);
        findViewById(R.id.calc_num_5_button).setOnClickListener(this);
        findViewById(R.id.calc_num_6_button).setOnClickListener(this);
        findViewById(R.id.calc_minus_button).setOnClickListener(this);
        findViewById(R.id.calc_num_1_button).setOnClickListener(this);
        findViewById(R.id.calc_num_2_button).setOnClickListener(this);
        findViewById(R.id.calc_num_3_button).setOnClickListener(this);
        findViewById(R.id.calc_plus_button).setOnClickListener(this);
        findViewById(R.id.calc_num_0_button).setOnClickListener(this);
        findViewById(R.id.calc_num_00_button).setOnClickListener(this);
        findViewById(R.id.calc_dot_button).setOnClickListener(this);
        findViewById(R.id.calc_result_button).setOnClickListener(this);

        // Scientific keys are registered like the basic ones and each maps to its own KeypadKey in
        // handleButton.
        findViewById(R.id.calc_sin_button).setOnClickListener(this);
        findViewById(R.id.calc_cos_button).setOnClickListener(this);
        findViewById(R.id.calc_tan_button).setOnClickListener(this);
        findViewById(R.id.calc_arcsin_button).setOnClickListener(this);
        findViewById(R.id.calc_arccos_button).setOnClickListener(this);
        findViewById(R.id.calc_arctan_button).setOnClickListener(this);

        findViewById(R.id.calc_e_button).setOnClickListener(this);
        findViewById(R.id.calc_pi_button).setOnClickListener(this);
        findViewById(R.id.calc_fact_button).setOnClickListener(this);

        findViewById(R.id.calc_square_button).setOnClickListener(this);
        findViewById(R.id.calc_cube_button).setOnClickListener(this);
        findViewById(R.id.calc_dividex_button).setOnClickListener(this);
        findViewById(R.id.calc_root_button).setOnClickListener(this);

        findViewById(R.id.calc_log_button).setOnClickListener(this);
        findViewById(R.id.calc_ln_button).setOnClickListener(this);
        findViewById(R.id.calc_rand_button).setOnClickListener(this);
        findViewById(R.id.calc_degrad_button).setOnClickListener(this);

        // When the default locale's decimal separator is a comma, only the button image changes;
        // the key still sends DOT.
        if (DecimalFormatSymbols.getInstance().getDecimalSeparator() == ',')
            ((ImageButton) findViewById(R.id.calc_dot_button)).setImageResource(R.drawable.calc_num_comma);
    }

    @Override
    public void onClick(View view) {
        // Clicks from every wired button arrive here, because each button was registered with this
        // object.
        handleButton(view.getId());
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only the initial press triggers a key. Returning false leaves the event unconsumed, so
        // click detection and other handling still run.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            handleButton(view.getId());
        }
        return false;
    }

    private void handleButton(int id) {
        // Maps each button id to exactly one KeypadKey; an id with no case is silently ignored.
        switch (id) {
            case R.id.calc_mplus_button:
                // This view holds no memory value; the memory keys MP, MM, MR and MC are only
                // forwarded like any other key.
                onKeyPressed(KeypadKey.MP);
                break;
            case R.id.calc_mminus_button:
                onKeyPressed(KeypadKey.MM);
                break;
            case R.id.calc_mr_button:
                onKeyPressed(KeypadKey.MR);
                break;
            case R.id.calc_mc_button:
                onKeyPressed(KeypadKey.MC);
                break;
            case R.id.calc_plus_button:
                onKeyPressed(KeypadKey.PLUS);
                break;
            case R.id.calc_minus_button:
                onKeyPressed(KeypadKey.MINUS);
                break;
            case R.id.calc_multiply_button:
                onKeyPressed(KeypadKey.MULTIPLY);
                break;
            case R.id.calc_divide_button:
                onKeyPressed(KeypadKey.DIVIDE);
                break;
            case R.id.calc_clear_button:
                onKeyPressed(KeypadKey.CLEAR);
                break;
            case R.id.calc_percent_button:
                onKeyPressed(KeypadKey.PERCENT);
                break;
            // The sign-change id here is calc_plus_minus_button; the sign keypad uses
            // calc_plusminus_button for the same PLUSMINUS key.
            case R.id.calc_plus_minus_button:
                onKeyPressed(KeypadKey.PLUSMINUS);
                break;
            case R.id.calc_num_7_button:
                onKeyPressed(KeypadKey.NUM7);
                break;
            case R.id.calc_num_8_button:
                onKeyPressed(KeypadKey.NUM8);
                break;
            case R.id.calc_num_9_button:
                onKeyPressed(KeypadKey.NUM9);
                break;
            case R.id.calc_num_4_button:
                onKeyPressed(KeypadKey.NUM4);
                break;
            case R.id.calc_num_5_button:
                onKeyPressed(KeypadKey.NUM5);
                break;
            case R.id.calc_num_6_button:
                onKeyPressed(KeypadKey.NUM6);
                break;
            case R.id.calc_num_1_button:
                onKeyPressed(KeypadKey.NUM1);
                break;
            case R.id.calc_num_2_button:
                onKeyPressed(KeypadKey.NUM2);
                break;
            case R.id.calc_num_3_button:
                onKeyPressed(KeypadKey.NUM3);
                break;
            case R.id.calc_num_0_button:
                onKeyPressed(KeypadKey.NUM0);
                break;
            case R.id.calc_num_00_button:
                onKeyPressed(KeypadKey.NUM00);
                break;
            case R.id.calc_dot_button:
                onKeyPressed(KeypadKey.DOT);
                break;
            case R.id.calc_result_button:
                onKeyPressed(KeypadKey.RESULT);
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
            case R.id.calc_arcsin_button:
                onKeyPressed(KeypadKey.ARCSIN);
                break;
            case R.id.calc_arccos_button:
                onKeyPressed(KeypadKey.ARCCOS);
                break;
            case R.id.calc_arctan_button:
                onKeyPressed(KeypadKey.ARCTAN);
                break;
            case R.id.calc_e_button:
                onKeyPressed(KeypadKey.E);
                break;
            case R.id.calc_pi_button:
                onKeyPressed(KeypadKey.PI);
                break;
            case R.id.calc_fact_button:
                onKeyPressed(KeypadKey.FACT);
                break;
            case R.id.calc_square_button:
                onKeyPressed(KeypadKey.SQUARE);
                break;
            case R.id.calc_cube_button:
                onKeyPressed(KeypadKey.CUBE);
                break;
            // The dividex button sends DIVIDEX, a key separate from the DIVIDE sent by the divide
            // button.
            case R.id.calc_dividex_button:
                onKeyPressed(KeypadKey.DIVIDEX);
                break;
            case R.id.calc_root_button:
                onKeyPressed(KeypadKey.ROOT);
                break;
            case R.id.calc_log_button:
                onKeyPressed(KeypadKey.LOG);
                break;
            case R.id.calc_ln_button:
                onKeyPressed(KeypadKey.LN);
                break;
            case R.id.calc_rand_button:
                onKeyPressed(KeypadKey.RAND);
                break;
            // DEGRAD only reports the press; the button image changes only when a caller later
            // invokes setDegRad.
            case R.id.calc_degrad_button:
                onKeyPressed(KeypadKey.DEGRAD);
                break;
        }
    }

    /**
     * Unlike the portrait keypads, the value is neither stored nor readable back; only the image
     * changes, with 0 showing AC and any other value showing C.
     */
    public void setClearButtonState(int clearState) {
        // The landscape layout must contain this button, because a null lookup makes the next call
        // throw NullPointerException.
        ImageButton clearButton = ((ImageButton) findViewById(R.id.calc_clear_button));
        if (clearState == 0) {
            clearButton.setImageResource(R.drawable.calc_txt_ac);
        } else {
            clearButton.setImageResource(R.drawable.calc_txt_c);
        }
    }

    public void setDegRad(String mode) {
        ImageButton degradButton = (ImageButton) findViewById(R.id.calc_degrad_button);
        // The comparison is exact and case-sensitive: "Deg" shows the rad image, while "deg",
        // "Rad" or any other string shows the deg image. A null mode throws NullPointerException.
        if (mode.equals("Deg")) {
            degradButton.setImageResource(R.drawable.calc_txt_rad);
        } else {
            degradButton.setImageResource(R.drawable.calc_txt_deg);
        }
    }

}
