/*
 * Shows a single number, with no operators, in one of four formats: grouped, fixed scale, trailing
 * zeros stripped, or stripped at a scale. setFormatType fixes the prefix and suffix. Each setter
 * replaces the decimal separator, formats the number and wraps it in the affixes in force at that
 * moment, so setFormatType must run before the text is set for the affixes to show.
 */
package com.bellatia.calc.discount.ui.control;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bellatia.calc.discount.settings.SettingPref;
import com.bellatia.calc.discount.util.NumberFormatter;
import com.bellatia.libjee.utils.FileLog;

/**
 * Read-only text view that shows a number grouped and wrapped in prefix and suffix; rawText holds
 * the input with the locale decimal separator replaced by '.'.
 */
public class NumberFormatTextView extends TextView {

    private String prefix;
    private String suffix;
    private String rawText;

    private FormatType formatType;

    public NumberFormatTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public NumberFormatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NumberFormatTextView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        formatType = FormatType.NUMBER;
        prefix = "";
        suffix = "";
        // Affixes stay empty until setFormatType runs, so a number set before that shows bare.
        rawText = "";

        if (!isInEditMode() && !SettingPref.isUseSystemFont(context)) {
            this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
        }
    }

    public void setFormatType(FormatType type) {
        setFormatType(type, null, null);
    }

    /**
     * Unlike MultiEditText, a non-null suffix is used as given, with no space added. CURRENCY
     * reads both affixes from settings and PERCENT uses only "%", ignoring the arguments.
     */
    public void setFormatType(FormatType type, String prefix, String suffix) {
        this.formatType = type;

        if (this.formatType == FormatType.CURRENCY) {
            String[] affixes = SettingPref.getMyCurrencyAffixes(this.getContext()); // [prefix, suffix]
            this.prefix = affixes[0];
            this.suffix = affixes[1];
        } else if (this.formatType == FormatType.PERCENT) {
            // Percent has no prefix, so a currency prefix set earlier goes.
            this.prefix = "";
            this.suffix = "%";
        } else {
            if (prefix == null) {
                this.prefix = "";
            } else {
                this.prefix = prefix;
            }
            if (suffix == null) {
                this.suffix = "";
            } else {
                this.suffix = suffix;
            }
        }
    }

    /**
     * text must not be null, since replace is called on it directly; an empty string clears the
     * view.
     */
    public void setTextWithFormat(String text) {
        rawText = text.replace(NumberFormatter.getDecimalSeparator(), ".");

        if (rawText.length() == 0) {
            this.setText("");
            return;
        }

        String resultString;
        resultString = NumberFormatter.formatGrouped(rawText);

        FileLog.log("NumberFormatTextView", "setTextWithFormat: " + resultString);
        this.setText(String.format("%s%s%s", prefix, resultString, suffix));
    }

    /**
     * Shows the text through formatDecimal at the given scale instead of grouping it.
     */
    public void setTextWithFormat(final String text, final int scale) {
        rawText = text.replace(NumberFormatter.getDecimalSeparator(), ".");

        if (rawText.length() == 0) {
            this.setText("");
            return;
        }

        String resultString = NumberFormatter.formatDecimal(rawText, scale);

        FileLog.log("NumberFormatTextView", "setTextWithFormat: " + resultString);
        this.setText(String.format("%s%s%s", prefix, resultString, suffix));
    }

    /**
     * Long and double values become plain strings first, so every setter shares the separator
     * replacement and the empty check.
     */
    public void setLongWithFormatStripZeros(long value) {
        setTextWithFormatStripZeros(Long.toString(value));
    }

    public void setDoubleWithFormatStripZeros(double value) {
        setTextWithFormatStripZeros(NumberFormatter.toPlainString(value));
    }

    /**
     * Parses the text to a double and shows it with formatNumber; rawText keeps the converted
     * input, not the shown form.
     */
    public void setTextWithFormatStripZeros(String text) {
        rawText = text.replace(NumberFormatter.getDecimalSeparator(), ".");

        if (rawText.length() == 0) {
            this.setText("");
            return;
        }

        String resultString;
        // Going through a double loses digits beyond double precision before formatting; for
        // example, the long 9007199254740993 parses to 9007199254740992.0.
        resultString = NumberFormatter.formatNumber(NumberFormatter.parseDouble(rawText));

        FileLog.log("NumberFormatTextView", "setTextWithFormatStripZeros: " + resultString);
        this.setText(String.format("%s%s%s", prefix, resultString, suffix));
    }

    /**
     * The scale variants also parse to a double and then format through formatDecimal at that
     * scale.
     */
    public void setLongWithFormatStripZeros(long value, int scale) {
        setTextWithFormatStripZeros(Long.toString(value), scale);
    }

    public void setDoubleWithFormatStripZeros(double value, int scale) {
        setTextWithFormatStripZeros(NumberFormatter.toPlainString(value), scale);
    }

    public void setTextWithFormatStripZeros(String text, int scale) {
        rawText = text.replace(NumberFormatter.getDecimalSeparator(), ".");

        if (rawText.length() == 0) {
            this.setText("");
            return;
        }

        String resultString;
        resultString = NumberFormatter.formatDecimal(NumberFormatter.parseDouble(rawText), scale);

        FileLog.log("NumberFormatTextView", "setTextWithFormatStripZeros: " + resultString);
        this.setText(String.format("%s%s%s", prefix, resultString, suffix));
    }
}
