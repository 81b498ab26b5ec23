/*
 * Calculator display field that shows HTML text with the cursor hidden and can shrink its font to
 * fit the width. Construction hides the cursor, turns focusability off, loads the bundled font
 * unless settings ask for the system one, and seeds all three sizes with the current text size.
 * Callers set sizes with setTextSizes and enable resizing with setTextResizable. They then push
 * text through setTextAndCursorEnd, which parses the HTML, runs resizeText and moves the selection
 * to the end.
 */
package com.bellatia.calc.discount.ui.control;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.InputType;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.settings.SettingPref;

public class CalcEditText extends EditText {
    
    // Attributes
    private boolean textResizable;
    private float textSizeSmall;
    private float textSizeMedium;
    private float textSizeLarge;

    public CalcEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    public CalcEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public CalcEditText(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.setRawInputType(InputType.TYPE_CLASS_TEXT);
            this.setTextIsSelectable(true);
        } else {
            this.setRawInputType(InputType.TYPE_NULL);
            this.setFocusable(true);
        }
        this.setCursorVisible(false);
        this.setFocusable(false);
        if (!isInEditMode() && !SettingPref.isUseSystemFont(context)) {
            this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
        }
        this.textResizable = false;
        // All three sizes start equal to the current text size, so a resize before setTextSizes
        // always lands on that same size, whatever the text width.
        this.textSizeSmall = this.getTextSize();
        this.textSizeMedium = this.getTextSize();
        this.textSizeLarge = this.getTextSize();
        this.requestFocus();
    }
    
    public void setTextResizable(boolean enable) {
        this.textResizable = enable;
    }
    
    /**
     * The selection end is the length of the text after HTML parsing, not of the input string, so
     * markup such as tags is not counted.
     */
    public void setTextAndCursorEnd(String text) {
        super.setText(Html.fromHtml(text));
        resizeText();
        setSelection(this.getText().toString().length());
    }
    
    public void setTextSizes(float textSizeSmall, float textSizeMedium, float textSizeLarge) {
        DebugLog.logInfo("CalcEditText", "setTextSizes: " + textSizeSmall + ", " + textSizeMedium + ", " + textSizeLarge);
        this.textSizeSmall = textSizeSmall;
        this.textSizeMedium = textSizeMedium;
        this.textSizeLarge = textSizeLarge;
    }
    
    /**
     * Empty override: a text change by itself runs nothing here, the EditText version is not
     * called, and no resize happens.
     */
    @Override
    protected void onTextChanged(final CharSequence text, final int start,
            final int before, final int after) {
    }
    
    /**
     * Tries large, then medium, then small, measuring the text each time. A field not set
     * resizable, and one before layout (width 0 or less), keeps its size.
     */
    public final void resizeText() {
        int width = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
        CharSequence text = this.getText();
        if (!textResizable || text == null || text.length() == 0 || width <= 0) {
            DebugLog.logInfo("CalcEditText", "resizeText, text: " + text + ", width: " + width);
            return;
        }
        
        TextPaint textPaint = this.getPaint();
        textPaint.setTextSize(this.textSizeLarge);
        float textWidth = textPaint.measureText(text, 0, text.length());
        
        // Example: with 300 px of room, text that is 360 px wide at the large size and 280 px at
        // medium keeps medium. Only if medium also overflows is small applied, and small is set
        // without being measured.
        if (width < textWidth) {
            textPaint.setTextSize(this.textSizeMedium);
            textWidth = textPaint.measureText(text, 0, text.length());
            if (width < textWidth) {
                textPaint.setTextSize(this.textSizeSmall);
            }
        }
        
        // Setting the same text again makes the view lay the text out again with the size now left
        // on the paint.
        this.setText(text);
    }
}
