/*
 * Builds the second keypad page and maps its buttons to KeypadKey values the same way as the first
 * page. The layout's buttons all share this view as click listener, and onClick passes the tapped
 * id to one switch that calls the inherited onKeyPressed. Memory, power, root, reciprocal,
 * factorial and random keys sit next to the clear, operator, percent, sign and result keys that
 * the other pages also have, and those shared keys send the same KeypadKey values. The clear image
 * is set from outside through setClearButtonState.
 */
package com.bellatia.calc.discount.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.bellatia.calc.discount.R;

/**
 * Second portrait page of the calculator keypad: memory keys, powers, root, reciprocal,
 * factorial and random, beside clear, the four operators and result so a calculation can go on
 * without swiping back.
 * It keeps no clear state of its own.
 */
public class Keypad1View extends KeypadView implements View.OnClickListener {
    public Keypad1View(final Context context) {
        super(context);
        initView(context);
    }

    /**
     * Every button found here must exist in view_keypad_1.
     */
    private void initView(Context context) {
        // Attaches the inflated buttons to this view, so the lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.view_keypad_1, this);

        // Only these eighteen ids get a listener; any other button in the layout does nothing when
        // tapped.
        findViewById(R.id.calc_clear_button).setOnClickListener(this);
        findViewById(R.id.calc_mc_button).setOnClickListener(this);
        findViewById(R.id.calc_mr_button).setOnClickListener(this);
        findViewById(R.id.calc_divide_button).setOnClickListener(this);
        findViewById(R.id.calc_mplus_button).setOnClickListener(this);
        findViewById(R.id.calc_mminus_button).setOnClickListener(this);
        findViewById(R.id.calc_percent_button).setOnClickListener(this);
        findViewById(R.id.calc_multiply_button).setOnClickListener(this);
        findViewById(R.id.calc_square_button).setOnClickListener(this);
        findViewById(R.id.calc_cube_button).setOnClickListener(this);
        findViewById(R.id.calc_root_button).setOnClickListener(this);
        findViewById(R.id.calc_minus_button).setOnClickListener(this);
        findViewById(R.id.calc_dividex_button).setOnClickListener(this);
        findViewById(R.id.calc_fact_button).setOnClickListener(this);
        findViewById(R.id.calc_rand_button).setOnClickListener(this);
        findViewById(R.id.calc_plus_button).setOnClickListener(this);
        findViewById(R.id.calc_plus_minus_button).setOnClickListener(this);
        findViewById(R.id.calc_result_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // All taps go through one dispatch keyed on the view id, as on the other pages.
        handleButton(view.getId());
    }

    private void handleButton(int id) {
        // An id with no case sends no key.
        switch (id) {
            case R.id.calc_clear_button:
                onKeyPressed(KeypadKey.CLEAR);
                break;
            // The four memory keys map to MC, MR, MP and MM; the page passes them on and keeps no
            // memory value itself.
            case R.id.calc_mc_button:
                onKeyPressed(KeypadKey.MC);
                break;
            case R.id.calc_mr_button:
                onKeyPressed(KeypadKey.MR);
                break;
            case R.id.calc_divide_button:
                onKeyPressed(KeypadKey.DIVIDE);
                break;
            case R.id.calc_mplus_button:
                onKeyPressed(KeypadKey.MP);
                break;
            case R.id.calc_mminus_button:
                onKeyPressed(KeypadKey.MM);
                break;
            case R.id.calc_percent_button:
                onKeyPressed(KeypadKey.PERCENT);
                break;
            case R.id.calc_multiply_button:
                onKeyPressed(KeypadKey.MULTIPLY);
                break;
            case R.id.calc_square_button:
                onKeyPressed(KeypadKey.SQUARE);
                break;
            case R.id.calc_cube_button:
                onKeyPressed(KeypadKey.CUBE);
                break;
            case R.id.calc_root_button:
                onKeyPressed(KeypadKey.ROOT);
                break;
            case R.id.calc_minus_button:
                onKeyPressed(KeypadKey.MINUS);
                break;
            // calc_dividex_button sends DIVIDEX, a key separate from DIVIDE just above.
            case R.id.calc_dividex_button:
                onKeyPressed(KeypadKey.DIVIDEX);
                break;
            case R.id.calc_fact_button:
                onKeyPressed(KeypadKey.FACT);
                break;
            // Random is passed on like any other key; no number is made here.
            case R.id.calc_rand_button:
                onKeyPressed(KeypadKey.RAND);
                break;
            case R.id.calc_plus_button:
                onKeyPressed(KeypadKey.PLUS);
                break;
            // The sign key is on this page too, so a sign change needs no swipe back to page one.
            case R.id.calc_plus_minus_button:
                onKeyPressed(KeypadKey.PLUSMINUS);
                break;
            case R.id.calc_result_button:
                onKeyPressed(KeypadKey.RESULT);
                break;
        }
    }

    /**
     * 0 shows "AC", any other value shows "C".
     */
    public void setClearButtonState(int clearState) {
        // Works only after initView has inflated the layout, because the button is looked up on
        // each call.
        ImageButton clearButton = ((ImageButton) findViewById(R.id.calc_clear_button));
        // Same rule as the other pages: 0 picks the AC image, any nonzero value the C image.
        if (clearState == 0) {
            clearButton.setImageResource(R.drawable.calc_txt_ac);
        } else {
            clearButton.setImageResource(R.drawable.calc_txt_c);
        }
    }
}
