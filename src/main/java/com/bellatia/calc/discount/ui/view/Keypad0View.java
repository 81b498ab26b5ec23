/*
 * Builds the first keypad page from a layout and turns every tap into a KeypadKey. Each button in
 * view_keypad_0 gets this view as its click listener, and onClick sends the button id through one
 * switch to onKeyPressed, inherited from KeypadView. The only state the page shows comes from
 * outside: setClearButtonState swaps the clear key's image. The decimal key's image follows the
 * default locale when the page is built.
 */
package com.bellatia.calc.discount.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.bellatia.calc.discount.R;

import java.text.DecimalFormatSymbols;

/**
 * First portrait page of the calculator keypad: digits, the four operators, percent, sign,
 * clear and result (the basic part of the landscape keypad). Delete is not here: the calculator
 * screen has its own delete key.
 * It keeps no clear state of its own.
 */
public class Keypad0View extends KeypadView implements View.OnClickListener {
    /**
     * initView needs the context only to inflate the layout; the page is usable as soon as the
     * constructor returns.
     */
    public Keypad0View(final Context context) {
        super(context);
        initView(context);
    }

    /**
     * Every button found here must exist in view_keypad_0.
     */
    private void initView(Context context) {
        // Inflates into this view, so the findViewById calls below search the new children.
        LayoutInflater.from(context).inflate(R.layout.view_keypad_0, this);

        // This view is the one listener for all twenty keys, and handleButton tells them apart by
        // id.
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

        // In a locale whose decimal separator is a comma, such as German, the dot key shows a
        // comma image but still sends KeypadKey.DOT, so the key mapping does not change.
        if (DecimalFormatSymbols.getInstance().getDecimalSeparator() == ',')
            ((ImageButton) findViewById(R.id.calc_dot_button)).setImageResource(R.drawable.calc_num_comma);
    }

    @Override
    public void onClick(View view) {
        // Every tap comes here and is dispatched only by the id of the view that was tapped.
        handleButton(view.getId());
    }

    /**
     * An id with no case falls through and sends nothing, so a button added to the layout without
     * a case here stays silent.
     */
    private void handleButton(int id) {
        switch (id) {
            case R.id.calc_clear_button:
                onKeyPressed(KeypadKey.CLEAR);
                break;
            case R.id.calc_percent_button:
                onKeyPressed(KeypadKey.PERCENT);
                break;
            case R.id.calc_plus_minus_button:
                onKeyPressed(KeypadKey.PLUSMINUS);
                break;
            case R.id.calc_divide_button:
                onKeyPressed(KeypadKey.DIVIDE);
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
            case R.id.calc_multiply_button:
                onKeyPressed(KeypadKey.MULTIPLY);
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
            case R.id.calc_minus_button:
                onKeyPressed(KeypadKey.MINUS);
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
            case R.id.calc_plus_button:
                onKeyPressed(KeypadKey.PLUS);
                break;
            case R.id.calc_num_0_button:
                onKeyPressed(KeypadKey.NUM0);
                break;
            // "00" is a single key of its own, not two NUM0 presses.
            case R.id.calc_num_00_button:
                onKeyPressed(KeypadKey.NUM00);
                break;
            case R.id.calc_dot_button:
                onKeyPressed(KeypadKey.DOT);
                break;
            // The result key is the same KeypadKey on all three pages.
            case R.id.calc_result_button:
                onKeyPressed(KeypadKey.RESULT);
                break;
        }
    }

    /**
     * 0 shows "AC", any other value shows "C".
     */
    public void setClearButtonState(int clearState) {
        // Looks the button up again on each call instead of keeping a field, so this only works
        // after initView has inflated the layout.
        ImageButton clearButton = ((ImageButton) findViewById(R.id.calc_clear_button));
        // Example: clearState 0 shows the AC image; 1 or -1 shows the C image.
        if (clearState == 0) {
            clearButton.setImageResource(R.drawable.calc_txt_ac);
        } else {
            clearButton.setImageResource(R.drawable.calc_txt_c);
        }
    }
}
