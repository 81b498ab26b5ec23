/*
 * Builds the portrait keypad with digits, the four arithmetic operators, delete, clear, a decimal
 * point and a result key, and turns each button press into a KeypadKey. Every constructor inflates
 * the same layout into this view and registers this object on the buttons. Clicks then go through
 * onClick to handleButton and on to the inherited onKeyPressed, which asks the listener and plays
 * feedback. The clear and result buttons swap images based on integer states that callers set and
 * can read back. The background image is tinted from the app-wide color when overlay is supported.
 */
package com.bellatia.calc.discount.ui.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.ui.control.KeyTouchListener;
import com.bellatia.calc.discount.utils.Application;
import com.bellatia.libjee.utils.DisplayUtils;

import java.text.DecimalFormatSymbols;

public class KeypadCurrencyView extends KeypadView implements View.OnClickListener, View.OnTouchListener {
    /**
     * Background image found in the inflated layout; it must be assigned before applyBgTint runs,
     * because the tint is set on it.
     */
    private ImageView bgImage;

    /**
     * Last value passed to setClearButtonState; 0 shows the AC image and any other value shows the
     * C image.
     */
    private int clearState;

    /**
     * Last value passed to setResultState; 0 shows the result text image and any other value shows
     * the down-arrow image.
     */
    private int resultState;

    public KeypadCurrencyView(final Context context) {
        super(context);
        initView(context);
    }

    public KeypadCurrencyView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public KeypadCurrencyView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as the root makes the layout's buttons children of this view,
        // so the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_keypad_currency, this);

        bgImage = (ImageView) findViewById(R.id.calc_bg_imageview);
        // Runs only after bgImage is assigned; called any earlier, it would dereference a null
        // field whenever overlay is supported.
        applyBgTint();

        findViewById(R.id.calc_plus_button).setOnClickListener(this);
        findViewById(R.id.calc_minus_button).setOnClickListener(this);
        findViewById(R.id.calc_multiply_button).setOnClickListener(this);
        findViewById(R.id.calc_divide_button).setOnClickListener(this);

        findViewById(R.id.calc_del_button).setOnClickListener(this);
        // Delete also gets a separate touch listener, while its clicks still arrive here like
        // those of every other key.
        findViewById(R.id.calc_del_button).setOnTouchListener(new KeyTouchListener());
        findViewById(R.id.calc_clear_button).setOnClickListener(this);

        findViewById(R.id.calc_num_7_button).setOnClickListener(this);
        findViewById(R.id.calc_num_8_button).setOnClickListener(this);
        findViewById(R.id.calc_num_9_button).setOnClickListener(this);
        findViewById(R.id.calc_num_4_button).setOnClickListener(this);
        findViewById(R.id.calc_num_5_button).setOnClickListener(this);
        findViewById(R.id.calc_num_6_button).setOnClickListener(this);
        findViewById(R.id.calc_num_1_button).setOnClickListener(this);
        findViewById(R.id.calc_num_2_button).setOnClickListener(this);
        findViewById(R.id.calc_num_3_button).setOnClickListener(this);
        findViewById(R.id.calc_num_0_button).setOnClickListener(this);
        findViewById(R.id.calc_num_00_button).setOnClickListener(this);
        findViewById(R.id.calc_dot_button).setOnClickListener(this);

        findViewById(R.id.calc_result_button).setOnClickListener(this);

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
        // Only the initial press triggers a key, and move or up events pass through. Returning
        // false leaves the event unconsumed, so the view's own handling, including click
        // detection, still runs.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            handleButton(view.getId());
        }
        return false;
    }

    private void handleButton(int id) {
        // Each button id maps to exactly one KeypadKey; an id with no case is silently ignored.
        switch (id) {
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
            case R.id.calc_del_button:
                onKeyPressed(KeypadKey.DEL);
                break;
            case R.id.calc_clear_button:
                onKeyPressed(KeypadKey.CLEAR);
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
        }
    }

    public void setClearButtonState(int clearState) {
        // The value is stored before the lookup, so getClearState returns the requested value even
        // when the lookup gives null and the method returns early.
        this.clearState = clearState;

        ImageButton clearButton = ((ImageButton) findViewById(R.id.calc_clear_button));
        if (clearButton == null) {
            return;
        }
        if (this.clearState == 0) {
            clearButton.setImageResource(R.drawable.calc_txt_ac);
        } else {
            clearButton.setImageResource(R.drawable.calc_txt_c);
        }
    }

    public final int getClearState() {
        return clearState;
    }


    /**
     * The tint is applied only when DisplayUtils.supportsOverlay is set; otherwise an earlier filter
     * stays in place. Call this again after the tint color changes.
     */
    public final void applyBgTint() {
        if (DisplayUtils.supportsOverlay) {
            bgImage.setColorFilter(Application.bgColor, PorterDuff.Mode.OVERLAY);
        }
    }

    public final void setResultState(int resultState) {
        this.resultState = resultState;

        // Example: setResultState(1) or setResultState(-1) shows the down arrow; only 0 restores
        // the result text.
        if (this.resultState == 0) {
            ((ImageView) findViewById(R.id.calc_result_button)).setImageResource(R.drawable.calc_txt_result);
        } else {
            ((ImageView) findViewById(R.id.calc_result_button)).setImageResource(R.drawable.ic_btn_down_arrow);
        }
    }

    public final int getResultState() {
        return resultState;
    }

}
