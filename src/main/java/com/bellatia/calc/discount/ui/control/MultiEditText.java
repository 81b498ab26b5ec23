/*
 * Keypad-driven calculator field that holds one binary expression such as "12.5*3" in ASCII form
 * and shows it grouped, with display operator symbols and a prefix and suffix chosen by
 * setFormatType. setKey is the main path: it edits the expression for one key, normalizes each
 * number, rolls the key back if a number breaks the limit from setDigitLimit, and redraws. Typing
 * an operator after a complete operation, or pressing plus/minus, first collapses it through
 * evaluate, so chains are computed left to right. The setTextWith methods replace the expression
 * from outside, and getValue reads it back as a double.
 */
package com.bellatia.calc.discount.ui.control;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.util.AttributeSet;

import com.bellatia.calc.discount.settings.SettingPref;
import com.bellatia.calc.discount.ui.view.KeypadKey;
import com.bellatia.calc.discount.util.NumberFormatter;
import com.bellatia.calc.discount.utils.NumberValidator;
import com.bellatia.libjee.utils.DisplayUtils;
import com.bellatia.libjee.utils.FileLog;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class MultiEditText extends AppCompatEditText {

    private String prefix;
    private String suffix;
    /**
     * Raw expression with '.' as decimal point and +, -, *, / as operators; the shown text is
     * built from it, and this class never parses the shown text back.
     */
    private String expression;

    private FormatType formatType;

    private int maxDigits;
    /**
     * DOT adds a decimal point only while this is above zero, so a limit of 0 decimals blocks
     * fractions from the keypad.
     */
    private int maxDecimals;
    /**
     * Null until setDigitLimit is called; while it is null, setKey enforces no digit limit.
     */
    private NumberValidator digitLimiter;

    public MultiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public MultiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MultiEditText(Context context) {
        super(context);
        init(context);
    }

    /**
     * setShowSoftInputOnFocus needs API 21, hence the TargetApi note, and it is applied only when
     * DisplayUtils.shouldHideSoftInput is set.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void init(Context context) {
        formatType = FormatType.NUMBER;
        prefix = "";
        suffix = "";
        expression = "";
        maxDigits = 10;
        maxDecimals = 2;
        if (!isInEditMode() && !SettingPref.isUseSystemFont(context)) {
            this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
        }
        if (DisplayUtils.shouldHideSoftInput) {
            this.setShowSoftInputOnFocus(false);
        }
        this.requestFocus();

        this.setOnFocusChangeListener(new MultiEditFocusListener(this));
    }

    /**
     * Makes the field selectable and hides the cursor; before HONEYCOMB the input type is
     * TYPE_NULL instead and the field is made focusable.
     */
    public void setFocusOnly() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.setRawInputType(InputType.TYPE_CLASS_TEXT);
            this.setTextIsSelectable(true);
        } else {
            this.setRawInputType(InputType.TYPE_NULL);
            this.setFocusable(true);
        }
        this.setCursorVisible(false);
    }

    /**
     * The validator gets the integer and decimal counts separately, while the field keeps their
     * sum; for example, setDigitLimit(10, 2) stores maxDigits 12 and maxDecimals 2.
     */
    public void setDigitLimit(int maxDigits, int maxDecimals) {
        this.maxDigits = maxDigits + maxDecimals;
        this.maxDecimals = maxDecimals;
        this.digitLimiter = new NumberValidator(maxDigits, maxDecimals);
    }

    public void setFormatType(FormatType type) {
        setFormatType(type, null, null);
    }

    /**
     * CURRENCY takes both affixes from settings and PERCENT uses only a "%" suffix, so the
     * arguments count only for other types. There a null becomes "" and a non-null suffix gets a
     * leading space, so "kg" is appended as " kg".
     */
    public void setFormatType(FormatType type, @Nullable String prefix, @Nullable String suffix) {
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
                this.suffix = " " + suffix;
            }
        }
    }

    /**
     * Replaces the expression from outside and shows it; null or empty clears the text. Unlike
     * setKey, no normalization or digit limit is applied, and the stored expression is the
     * converted input, not the formatted output.
     */
    public void setTextWithFormat(String text) {
        if (text == null) {
            expression = "";
        } else {
            // The locale decimal separator is replaced with '.' before the text is split into tokens.
            expression = text.replace(NumberFormatter.getDecimalSeparator(), ".");
        }

        if (expression.length() == 0) {
            this.setText("");
            return;
        }

        String[] tokens = splitExpression(expression);
        String resultString;
        resultString = NumberFormatter.formatGrouped(tokens[0]);
        if (tokens[1] != null)
            resultString += getOperatorSymbol(tokens[1]);
        if (tokens[2] != null)
            resultString += NumberFormatter.formatGrouped(tokens[2]);

        FileLog.log("MultiEditText", "setTextWithFormat: " + resultString);
        this.setText(String.format("%s%s%s", prefix, resultString, suffix));

        moveCursorToEnd();
    }

    /**
     * Same path as the one-argument version, but each number is shown through
     * NumberFormatter.formatDecimal at the given scale instead of grouped.
     */
    @Deprecated
    public void setTextWithFormat(final String text, final int scale) {
        if (text == null) {
            expression = "";
        } else {
            expression = text.replace(NumberFormatter.getDecimalSeparator(), ".");
        }

        if (expression.length() == 0) {
            this.setText("");
            return;
        }

        String[] tokens = splitExpression(expression);
        String resultString;
        resultString = NumberFormatter.formatDecimal(tokens[0], scale);
        if (tokens[1] != null)
            resultString += getOperatorSymbol(tokens[1]);
        if (tokens[2] != null)
            resultString += NumberFormatter.formatDecimal(tokens[2], scale);

        FileLog.log("MultiEditText", "setTextWithFormat: " + resultString);
        this.setText(String.format("%s%s%s", prefix, resultString, suffix));

        moveCursorToEnd();
    }

    public void setLongWithFormatStripZeros(long value) {
        setTextWithFormatStripZeros(Long.toString(value));
    }

    /**
     * Both value setters go through the string form, so the plain string of the value becomes the
     * stored expression.
     */
    public void setDoubleWithFormatStripZeros(double value) {
        setTextWithFormatStripZeros(NumberFormatter.toPlainString(value));
    }

    /**
     * Each number is parsed to a double and shown again with formatNumber, while expression keeps
     * the converted input text rather than the reformatted one.
     */
    public void setTextWithFormatStripZeros(String text) {
        if (text == null) {
            expression = "";
        } else {
            expression = text.replace(NumberFormatter.getDecimalSeparator(), ".");
        }

        if (expression.length() == 0) {
            this.setText("");
            return;
        }

        String[] tokens = splitExpression(expression);
        String resultString;
        resultString = NumberFormatter.formatNumber(NumberFormatter.parseDouble(tokens[0]));
        if (tokens[1] != null)
            resultString += getOperatorSymbol(tokens[1]);
        if (tokens[2] != null)
            resultString += NumberFormatter.formatNumber(NumberFormatter.parseDouble(tokens[2]));

        FileLog.log("MultiEditText", "setTextWithFormatStripZeros: " + resultString);
        this.setText(String.format("%s%s%s", prefix, resultString, suffix));

        moveCursorToEnd();
    }

    @Deprecated
    public void setLongWithFormatStripZeros(long value, int scale) {
        setTextWithFormatStripZeros(Long.toString(value), scale);
    }

    @Deprecated
    public void setDoubleWithFormatStripZeros(double value, int scale) {
        setTextWithFormatStripZeros(NumberFormatter.toPlainString(value), scale);
    }

    @Deprecated
    public void setTextWithFormatStripZeros(String text, int scale) {
        // text must not be null here, since replace is called on it directly.
        expression = text.replace(NumberFormatter.getDecimalSeparator(), ".");

        if (expression.length() == 0) {
            this.setText("");
            return;
        }

        String[] tokens = splitExpression(expression);
        String resultString;
        resultString = NumberFormatter.formatDecimal(NumberFormatter.parseDouble(tokens[0]), scale);
        if (tokens[1] != null)
            resultString += getOperatorSymbol(tokens[1]);
        if (tokens[2] != null)
            resultString += NumberFormatter.formatDecimal(NumberFormatter.parseDouble(tokens[2]), scale);

        FileLog.log("MultiEditText", "setTextWithFormatStripZeros: " + resultString);
        this.setText(String.format("%s%s%s", prefix, resultString, suffix));

        moveCursorToEnd();
    }

    public final String getExpression() {
        return expression;
    }

    // Gets the value. If there is expression, evaluate the expression and return the result.
    public final double getValue() {
        return getValueOrDefault(0.0);
    }

    // If cannot parse the result, returns the given default value.
    public final double getValueOrDefault(double defaultValue) {
        // With an operator present, the operation is computed without changing the expression or
        // the text; a bare number is parsed, and text that does not parse gives defaultValue.
        if (NumberFormatter.hasOperator(expression)) {
            return evaluateExpression();
        }

        return NumberFormatter.parseDoubleOrDefault(expression, defaultValue);
    }

    /**
     * Resets both the expression and the shown text, affixes included.
     */
    public final void clear() {
        this.expression = "";
        this.setText("");
    }

    /**
     * Splits on the first operator kind found, in the order +, -, *, /, into {first number,
     * operator, second number}, with null for a missing operator or second number. "12+3" gives
     * {"12","+","3"}, and "12+" gives {"12","+",null} because String.split drops trailing empty
     * strings. When the subtraction branch runs on "-5-3", the leading sign is removed before
     * splitting and put back, giving {"-5","-","3"}.
     */
    private static String[] splitExpression(final String expression) {
        String[] tokens = new String[] {expression};
        String operator = null;
        if (expression.contains("+")) {
            tokens = expression.split("\\+");
            operator = "+";
            // [NOTE] "-" might be the first character of expression if it has negative value.
        } else if (NumberFormatter.containsSubtraction(expression)) {
            if (expression.startsWith("-")) {
                tokens = expression.substring(1, expression.length()).split("-");
                tokens[0] = "-" + tokens[0];
            } else {
                tokens = expression.split("-");
            }
            operator = "-";
        } else if (expression.contains("*")) {
            tokens = expression.split("\\*");
            operator = "*";
        } else if (expression.contains("/")) {
            tokens = expression.split("/");
            operator = "/";
        }

        // An operator with nothing around it, such as "+", splits into an empty array, so the
        // first number falls back to "0".
        String number1 = (tokens.length > 0) ? tokens[0] : (operator != null ? "0" : tokens[0]);
        String number2 = (tokens.length > 1) ? tokens[1] : null;
        return new String[] {number1, operator, number2};
    }

    /**
     * Maps ASCII operators to display symbols: '-' to the minus sign U+2212, '*' to ×, and '/' to
     * ÷. '+' stays the same and anything else gives null.
     */
    private static String getOperatorSymbol(String operator) {
        if (operator == null) {
            return null;
        } else if (operator.equals("+")) {
            return "+";
        } else if (operator.equals("-")) {
            return "\u2212";
        } else if (operator.equals("*")) {
            return "\u00D7";
        } else if (operator.equals("/")) {
            return "\u00F7";
        }
        return null;
    }

    public void setKey(KeypadKey keyType) {
        setKey(keyType, null);
    }

    /**
     * Applies one keypad key to the expression, then normalizes it, enforces the digit limit and
     * redraws. oldExpression is kept so that input exceeding the limit can be rolled back.
     */
    public void setKey(KeypadKey keyType, @Nullable InputListener inputListener) {
        String oldExpression = expression;

        FileLog.log("MultiEditText", "setKey: " + keyType);

        if (keyType == KeypadKey.NUM1) {
            expression = expression + "1";
        } else if (keyType == KeypadKey.NUM2) {
            expression = expression + "2";
        } else if (keyType == KeypadKey.NUM3) {
            expression = expression + "3";
        } else if (keyType == KeypadKey.NUM4) {
            expression = expression + "4";
        } else if (keyType == KeypadKey.NUM5) {
            expression = expression + "5";
        } else if (keyType == KeypadKey.NUM6) {
            expression = expression + "6";
        } else if (keyType == KeypadKey.NUM7) {
            expression = expression + "7";
        } else if (keyType == KeypadKey.NUM8) {
            expression = expression + "8";
        } else if (keyType == KeypadKey.NUM9) {
            expression = expression + "9";
        } else if (keyType == KeypadKey.NUM0) {
            expression = expression + "0";
        } else if (keyType == KeypadKey.NUM00) {
            expression = expression + "00";
        } else if (keyType == KeypadKey.DOT) {
            // The point is added at most once per number, with a zero from
            // NumberFormat.getInstance() in the default locale written first on an empty
            // expression. After an operator with no second number, a zero and a point are added,
            // so "12+" becomes "12+" followed by that zero and ".".
            if (maxDecimals > 0) {
                final String[] tokens = splitExpression(expression);
                if (tokens[1] == null) {
                    if (!expression.contains(".")) {
                        if (expression.length() == 0) {
                            expression += NumberFormat.getInstance().format(0L);
                        }
                        expression += ".";
                    }
                } else {
                    if (tokens[2] == null) {
                        expression += NumberFormat.getInstance().format(0L) + ".";
                    } else {
                        if (!tokens[2].contains(".")) {
                            expression += ".";
                        }
                    }
                }
            }
        } else if (keyType == KeypadKey.DEL) {
            if (expression.length() > 0) {
                expression = expression.substring(0, expression.length() - 1);
                // Deleting the last digit of a negative number would leave a lone "-", which is
                // cleared instead.
                if (expression.equals("-")) {
                    expression = "";
                }
            }

        } else if (keyType == KeypadKey.CLEAR) {
            expression = "";

        } else if (keyType == KeypadKey.PLUSMINUS) {
            // Plus/minus on an empty or "0" field starts a negative number as "-0". Otherwise any
            // pending operation is computed first and the number is then negated, so "12.5"
            // becomes "-12.5".
            if (expression.length() == 0 || expression.equals("0")) {
                expression = "-0";
            } else {
                if (NumberFormatter.hasOperator(expression)) {
                    evaluate();
                }

                final double value = NumberFormatter.parseDouble(expression);
                if (Double.isInfinite(value) || Double.isNaN(value)) {
                    // Dividing by zero leaves Infinity or NaN, which BigDecimal cannot read.
                    expression = NumberFormatter.toPlainString(-value);
                } else {
                    // BigDecimal negates the decimal text exactly, so "0.1" becomes "-0.1" with no
                    // double rounding.
                    BigDecimal bd = new BigDecimal(expression);
                    bd = bd.negate();
                    expression = bd.toPlainString();
                }
            }

        } else if (keyType == KeypadKey.PLUS) {
            // A trailing operator is replaced rather than stacked, so "12+" then MINUS gives
            // "12-". A complete operation such as "2+3" is computed first, and the new operator is
            // appended to its result.
            if (NumberFormatter.endsWithOperator(expression)) {
                expression = expression.substring(0, expression.length() - 1);
            } else if (NumberFormatter.hasOperator(expression)) {
                evaluate();
            }
            expression = expression + "+";

        } else if (keyType == KeypadKey.MINUS) {
            if (NumberFormatter.endsWithOperator(expression)) {
                expression = expression.substring(0, expression.length() - 1);
            } else if (NumberFormatter.hasOperator(expression)) {
                evaluate();
            }
            expression = expression + "-";

        } else if (keyType == KeypadKey.MULTIPLY) {
            if (NumberFormatter.endsWithOperator(expression)) {
                expression = expression.substring(0, expression.length() - 1);
            } else if (NumberFormatter.hasOperator(expression)) {
                evaluate();
            }
            expression = expression + "*";

        } else if (keyType == KeypadKey.DIVIDE) {
            if (NumberFormatter.endsWithOperator(expression)) {
                expression = expression.substring(0, expression.length() - 1);
            } else if (NumberFormatter.hasOperator(expression)) {
                evaluate();
            }
            expression = expression + "/";
        }

        // An empty expression skips normalization and the limit check and just clears the text.
        if (expression.length() == 0) {
            this.setText("");

        } else {
            // Normalize the numbers of the expression
            String[] tokens = splitExpression(expression);
            // The trailing '.' is added back after formatPlain, so a number still being typed,
            // such as "3.", keeps its point.
            String checkExpression = NumberFormatter.formatPlain(tokens[0]) + (tokens[0].endsWith(".") ? "." : "");
            if (tokens[1] != null) {
                checkExpression += tokens[1];
            }
            if (tokens[2] != null) {
                checkExpression += NumberFormatter.formatPlain(tokens[2]) + (tokens[2].endsWith(".") ? "." : "");
            }

            // Tokens are split again only when normalization changed the expression, so the limit
            // check sees the normalized numbers.
            if (!expression.equals(checkExpression)) {
                expression = checkExpression;
                tokens = splitExpression(expression);
            }

            // Revert the input when a number exceeds the digit limit
            if (digitLimiter != null &&
                    keyType != KeypadKey.DEL &&
                    keyType != KeypadKey.CLEAR) {
                // DEL and CLEAR are exempt, so shrinking input is never rolled back. A failed
                // check restores the whole expression from before this key, so a digit typed past
                // the limit is simply dropped.
                if (tokens[2] != null) {
                    if (digitLimiter.isInvalid(tokens[0]) || digitLimiter.isInvalid(tokens[2])) {
                        expression = oldExpression;
                        tokens = splitExpression(expression);
                    }
                } else {
                    if (digitLimiter.isInvalid(tokens[0])) {
                        expression = oldExpression;
                        tokens = splitExpression(expression);
                    }
                }
            }

            String resultString;
            // Display form: each number grouped, operators shown as symbols, all wrapped in the
            // prefix and suffix.
            resultString = NumberFormatter.formatGrouped(tokens[0]);
            if (tokens[1] != null) {
                resultString += getOperatorSymbol(tokens[1]);
            }
            if (tokens[2] != null) {
                resultString += NumberFormatter.formatGrouped(tokens[2]);
            }
            FileLog.log("MultiEditText", "setKey: " + resultString);
            this.setText(String.format("%s%s%s", prefix, resultString, suffix));

            moveCursorToEnd();
        }

        // The listener gets the final expression, after any rollback, even when it is empty.
        if (inputListener != null) {
            inputListener.onInput(expression.length(), expression);
        }
    }

    /**
     * Collapses a pending operation into its result and shows it through setTextWithFormat, which
     * also replaces the expression. Returns false and changes nothing when the expression is empty
     * or has no operator. A trailing operator with no second number is dropped, so "12+" becomes
     * "12". Division by zero gives Infinity or NaN as a double, which the plus/minus branch of
     * setKey handles.
     */
    public final boolean evaluate() {
        if (expression == null || expression.length() == 0) {
            return false;
        }

        String[] tokens = splitExpression(expression);
        if (tokens[1] == null) {
            return false;
        }
        if (tokens[2] == null) {
            setTextWithFormat(tokens[0]);
            return true;
        }

        double number1 = NumberFormatter.parseDouble(tokens[0]);
        double number2 = NumberFormatter.parseDouble(tokens[2]);
        double result = 0;
        if (tokens[1].equals("+")) {
            result = number1 + number2;
        } else if (tokens[1].equals("-")) {
            result = number1 - number2;
        } else if (tokens[1].equals("*")) {
            result = number1 * number2;
        } else if (tokens[1].equals("/")) {
            result = number1 / number2;
        }

        setTextWithFormat(NumberFormatter.toPlainString(result));

        return true;
    }

    /**
     * Same arithmetic as evaluate, but it only returns the result and leaves the expression and
     * text untouched. A missing operator or second number returns the first number, so "12+" gives
     * 12.0.
     */
    private double evaluateExpression() {
        if (expression == null || expression.length() == 0) {
            return 0.0;
        }

        String[] tokens = splitExpression(expression);
        double number1 = NumberFormatter.parseDouble(tokens[0]);
        if (tokens[1] == null || tokens[2] == null) {
            return number1;
        }

        double number2 = NumberFormatter.parseDouble(tokens[2]);
        double result = 0.0;
        if (tokens[1].equals("+")) {
            result = number1 + number2;
        } else if (tokens[1].equals("-")) {
            result = number1 - number2;
        } else if (tokens[1].equals("*")) {
            result = number1 * number2;
        } else if (tokens[1].equals("/")) {
            result = number1 / number2;
        }

        return result;
    }

    /**
     * The cursor goes to the end of the full shown text, after any suffix.
     */
    private void moveCursorToEnd() {
        int len = this.getText().length();
        this.setSelection(len, len);
    }
}
