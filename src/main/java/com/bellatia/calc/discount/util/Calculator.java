/*
 * Runs a one-operator calculator whose whole input lives in the expression string: a first
 * operand, at most one of + - * / at an index above 0 (index 0 can only hold a sign), and a second
 * operand that may carry its own leading '-'. Key methods such as inputDigit, inputDecimalPoint,
 * inputOperator, applyScientificFunction, backspace and the memory methods edit that string in
 * place and return it rendered by formatExpression. evaluate splits the string at the first
 * operator and computes with BigDecimal. It stores lastResult, writes the full expression to
 * CalcHistoryTable through saveHistory and then notifies the listener. The fields state, info,
 * justCalculated, pendingReset and precisionLevel are shared across these methods, so a caller
 * reads getState, getErrorMessage and getInfo after a call to learn what it did.
 */
package com.bellatia.calc.discount.util;

import android.content.Context;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.db.CalcHistoryTable;
import com.bellatia.calc.discount.db.CalcHistoryTable.CalcHistoryRow;
import com.bellatia.calc.discount.settings.SettingPref;
import com.bellatia.calc.discount.ui.view.KeypadKey;
import com.bellatia.calc.discount.utils.Application;
import com.bellatia.libjee.utils.FileLog;
import com.bellatia.libjee.utils.PApplication;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Keeps all display state in instance fields, while the memory value lives in SettingPref and past
 * calculations in CalcHistoryTable, so those two outlive the instance.
 */
public final class Calculator {

    private static final String TAG = "Calculator";

    /**
     * Notified by saveHistory right after a history row is inserted, which happens only when
     * evaluate completes an operation that has an operator; may stay null.
     */
    private FinishedListener listener;
    public final void setListener(final FinishedListener listener) {
        this.listener = listener;
    }

    // 0 : no precision loss, 1 : too big number, 2 : decimal number capacity.
    private int precisionLevel = 0;
    /**
     * Raw input text using digits, '.', an optional leading '-' and * / + - as operators, never
     * the display symbols; it starts as "0" and is reset to "0" rather than emptied.
     */
    private String expression = "0";
    /**
     * Plain-string result of the last evaluate, or just the first operand when evaluate ran
     * without an operator.
     */
    private String lastResult = "0";
    /**
     * Secondary line describing the last percent, constant or function step; it can contain HTML
     * markup and is saved as the memo of the next history row.
     */
    private String info = "";
    /**
     * One of the CalcState constants: NORMAL after edits, SUCCESS after a computation, otherwise
     * the error kind that getErrorMessage turns into text.
     */
    private int state = CalcState.NORMAL;

    /**
     * True after a binary evaluation succeeded; it lets a repeated '=' re-apply the last history
     * row, and most inputs clear it.
     */
    private boolean justCalculated = false;
    /**
     * Set after evaluate and after any scientific function or constant; while set, a digit or
     * point typed on an operator-less expression starts a new number from "0".
     */
    private boolean pendingReset = false;

    /**
     * Classifies the operand being typed: the text after the operator when one exists, else the
     * whole expression. A length of 15 or more characters, counting any '-' and '.', gives 1;
     * otherwise 10 or more digits in parts[1], the part after the point, give 2; else 0. For
     * example "3.1415926535" has 12 characters and 10 fraction digits, so it yields 2 and further
     * digits are refused.
     */
    private int updatePrecisionLevel() {
        precisionLevel = 0;
        final String operandString;
        final int opIndex = indexOfOperator(expression);
        if (opIndex > 0) {
            operandString = expression.substring(opIndex + 1, expression.length());
            String[] parts = NumberFormatter.split(operandString, ".");
            if (operandString.length() >= 15) {
                precisionLevel = 1;
            } else {
                if (parts[1].length() >= 10) {
                    precisionLevel = 2;
                }
            }
        } else {
            String[] parts = NumberFormatter.split(expression, ".");
            if (expression.length() >= 15) {
                precisionLevel = 1;
            } else if (parts[1].length() >= 10) {
                precisionLevel = 2;
            }
        }
        return precisionLevel;
    }

    /**
     * Adds a point to the operand being typed and returns the refreshed display; when
     * precisionLevel comes out non-zero the input is dropped and the unchanged expression is
     * returned.
     */
    public final String inputDecimalPoint() {
        justCalculated = false;

        final int opIndex = indexOfOperator(expression);
        // Only an operator-less expression is restarted: after a result (pendingReset) or an error
        // state, pressing '.' on "5" gives "0." rather than "5.".
        if (opIndex == 0) {
            if (state != CalcState.NORMAL || pendingReset) {
                state = CalcState.NORMAL;
                expression = "0";
                info = "";
                pendingReset = false;
            }
        }

        // Checked before appending, so an operand already at 15 characters or 10 fraction digits
        // gets no new point.
        updatePrecisionLevel();
        if (precisionLevel != 0) {
            return formatExpression(expression, false);
        }

        if (opIndex > 0) {
            final String second = expression.substring(opIndex + 1, expression.length());
            // An empty second operand is first padded with 0, so "12+" becomes "12+0." over these
            // two steps; a second operand that already has a point keeps its text.
            if (second.length() == 0) {
                expression += "0";
            }
            if (!second.contains(".")) {
                expression += ".";
            }
        } else {
            // At most one point per operand: "3.5" stays as it is.
            if (!expression.contains(".")) {
                expression += ".";
            }
        }

        return formatForDisplay(expression);
    }

    /**
     * Appends one digit to the operand being typed and returns the display; a non-zero
     * precisionLevel drops the input, as for the point.
     */
    public final String inputDigit(final int digit) {
        justCalculated = false;

        final int opIndex = indexOfOperator(expression);
        // Same restart rule as for the point: after "2+3" evaluates to "5", pressing 7 gives "7"
        // instead of "57".
        if (opIndex == 0) {
            if (state != CalcState.NORMAL || pendingReset) {
                state = CalcState.NORMAL;
                expression = "0";
                info = "";
                pendingReset = false;
            }
        }

        updatePrecisionLevel();
        if (precisionLevel != 0) {
            return formatExpression(expression, false);
        }

        // A lone 0 or -0 is replaced instead of extended, so "0" then 7 gives "7" and "-0" then 7
        // gives "-7", not "07" or "-07".
        if (expression.equals("0")) {
            expression = String.valueOf(digit);
        } else if (expression.equals("-0")) { // -num
            expression = "-" + digit;
        } else {
            final String secondString = getSecondOperand();
            // A second operand of "-0" comes from ± on an empty or zero second operand; "5*-0"
            // then 7 becomes "5*-7".
            if (secondString.equals("-0")) { // -num
                final String firstExpression = expression.substring(0, opIndex + 1);
                expression = firstExpression + "-" + digit;
            } else {
                // Only a 0 typed after a second operand of exactly "0" is dropped, so "12+0" then
                // 0 stays "12+0".
                final boolean ignoreInput = (secondString.equals("0") && digit == 0); // unnecessary 0
                if (!ignoreInput) {
                    expression += digit;
                }
            }
        }

        return formatForDisplay(expression);
    }

    /**
     * Handles the four binary operators, ± and %; every path except a failed chained evaluation
     * ends by setting state to NORMAL, which also clears an earlier error.
     */
    public final String inputOperator(final String operator) {
        if (operator.equals("+") || operator.equals("-")
            || operator.equals("*") || operator.equals("/")) {
            // A sign-only zero is turned back into "0" so the new operator follows "0" rather than
            // "-0".
            if (expression.equals("-0")) {
                expression = "0";
            }

            final int opIndex = indexOfOperator(expression);
            // Chaining: with both operands present the pending operation is evaluated first, so
            // "2+3" followed by * becomes "5*", and a history row for 2+3 is saved on the way.
            if (opIndex > 0 && expression.length() - 1 > opIndex) { // the second operand exists
                evaluate();
                // A failed evaluation (such as a division by zero) keeps the expression and its
                // error state.
                if (state != CalcState.SUCCESS) {
                    return formatForDisplay(expression);
                }
                expression = lastResult;
                expression += operator;
            } else if (hasOperator()) { // the second operand doesn't exist
                expression = expression.substring(0, expression.length() - 1); // strip last operator
                expression += operator;
            } else {
                expression += operator;
            }

        } else if (operator.equals("±")) { // number toggle
            justCalculated = false;

            final int opIndex = indexOfOperator(expression);
            if (opIndex > 0) { // operator exists
                String secondOperandString = expression.substring(opIndex + 1, expression.length());
                if (secondOperandString.length() == 0 || secondOperandString.equals("0")) {
                    secondOperandString = "-0";
                } else {
                    BigDecimal secondOperand = new BigDecimal(secondOperandString);
                    secondOperand = secondOperand.negate();
                    secondOperandString = secondOperand.toPlainString();
                }
                expression = expression.substring(0, opIndex + 1) + secondOperandString;

            } else { // operator doesn't exist
                // "0" becomes "-0" as text because BigDecimal has no negative zero, so negating 0
                // would print "0" again.
                if (expression.equals("0")) {
                    expression = "-0";
                } else {
                    BigDecimal firstOperand = new BigDecimal(expression);
                    firstOperand = firstOperand.negate();
                    expression = firstOperand.toPlainString();
                }
            }

        } else if (operator.equals("%")) {
            justCalculated = false;

            final int opIndex = indexOfOperator(expression);
            if (opIndex > 0) { // operator exists
                // a + b% and a - b% take b percent of a; a * b% and a / b% use b / 100
                final String secondOperand = getSecondOperand();
                // An empty second operand, as in "200+", leaves expression and info unchanged.
                if (secondOperand.length() > 0) {
                    final String firstOperand = getFirstOperand();
                    final BigDecimal firstValue = new BigDecimal(firstOperand);
                    BigDecimal secondValue = new BigDecimal(secondOperand);
                    final String resultString;
                    final char operatorChar = expression.charAt(opIndex);
                    if (operatorChar == '+' || operatorChar == '-') {
                        // Division by 100 always has an exact decimal result, so no MathContext is
                        // needed. For "200+10": 10/100 = 0.1, 200 × 0.1 = 20.0, trailing zeros are
                        // stripped and the rounded 20 replaces the second operand, giving
                        // "200+20".
                        secondValue = secondValue.divide(new BigDecimal(100));
                        final BigDecimal result = firstValue.multiply(secondValue);
                        resultString = NumberFormatter.round(result.stripTrailingZeros()).toPlainString();
                    } else {
                        // For * and / the operand itself becomes a fraction: "200*10" turns into
                        // "200*0.1", so the later evaluate gives 20.
                        secondValue = secondValue.divide(new BigDecimal(100));
                        resultString = NumberFormatter.round(secondValue).toPlainString();
                    }
                    expression = expression.substring(0, opIndex + 1) + resultString;

                    // The info line shows base, percent and result; for * and / the base is shown
                    // as 1.
                    if (operatorChar == '+' || operatorChar == '-') {
                        info = Application.getInstance().getString(R.string.info_percent_format,
                                NumberFormatter.format(firstValue.toPlainString(), true),
                                NumberFormatter.format(secondOperand, true),
                                NumberFormatter.format(resultString, true));
                    } else {
                        info = Application.getInstance().getString(R.string.info_percent_format,
                                "1",
                                NumberFormatter.format(secondOperand, true),
                                NumberFormatter.format(resultString, true));
                    }
                }

            } else { // operator doesn't exist
                // Without an operator the value is divided by 100, e.g. "50" becomes "0.5"; "0" is
                // left alone and info is not changed.
                if (!expression.equals("0")) {
                    final String firstOperand = expression;
                    BigDecimal firstValue = new BigDecimal(expression);
                    firstValue = firstValue.divide(new BigDecimal(100));
                    expression = firstValue.toPlainString();
                    info = Application.getInstance().getString(R.string.info_percent_format, "1",
                            NumberFormatter.format(firstOperand, true),
                            NumberFormatter.format(expression, true));
                }
            }
        }

        state = CalcState.NORMAL;
        return formatForDisplay(expression);
    }

    /**
     * Sets pendingReset first so that, after any function or constant, a digit typed on an
     * operator-less expression starts a new number. Constants replace the operand being typed;
     * other functions replace it with their result, or leave expression as it is and set an error
     * state when computeFunction throws. Returns the compact display form, unlike the other input
     * methods.
     */
    public final String applyScientificFunction(final KeypadKey function) {
        justCalculated = false;
        pendingReset = true;

        if (function == KeypadKey.PI || function == KeypadKey.E || function == KeypadKey.RAND) {
            String resultString = "0";
            String symbol = "";
            final String[] parts;
            if (function == KeypadKey.PI) {
                resultString = String.valueOf(Math.PI);
                symbol = "π";
            } else if (function == KeypadKey.E) {
                resultString = String.valueOf(Math.E);
                symbol = "e";
            } else if (function == KeypadKey.RAND) {
                // toPlainString keeps small random values free of exponent notation, e.g. 1.0E-5
                // prints as 0.000010, so the split on '.' below sees plain digits.
                resultString = BigDecimal.valueOf(Math.random()).toPlainString();
                symbol = "rand";
            }

            // Clamps the value to at most 15 integer digits and 10 fraction digits, the same
            // limits that exceedsLimit checks.
            parts = NumberFormatter.split(resultString, ".");
            final int intLength = parts[0].length();
            String clamped;
            if (intLength > 15) {
                // An integer part longer than 15 digits keeps only its last 15.
                clamped = parts[0].substring(intLength - 15, intLength);
            } else {
                clamped = parts[0];
            }
            final int fractionLength = parts[1].length();
            if (fractionLength > 0) {
                clamped += ".";
                // With more than 10 fraction digits, 10 are kept and the 11th rounds half up by
                // adding 10^-10. Math.PI "3.141592653589793" keeps 3.1415926535; its 11th digit 8
                // adds 0.0000000001, giving 3.1415926536.
                if (fractionLength > 10) {
                    BigDecimal resultBD = new BigDecimal(parts[0] + "." + parts[1].substring(0, 10));
                    final int lastDigit = Integer.parseInt("" + parts[1].charAt(10));
                    if (lastDigit >= 5) {
                        resultBD = resultBD.add(new BigDecimal("0.1").pow(10));
                    }
                    clamped = resultBD.toPlainString();
                } else {
                    clamped += parts[1];
                }
            }

            // Like a typed number, the constant goes into the second operand when an operator
            // exists, otherwise it replaces the whole expression; state is left as it was.
            final int opIndex = indexOfOperator(expression);
            if (opIndex > 0) {
                expression = expression.substring(0, opIndex + 1) + clamped;
            } else {
                expression = clamped;
            }
            // E.g. "π = 3.1415926536", after NumberFormatter has formatted the value.
            info = symbol + " = " + NumberFormatter.format(clamped, true);

        } else {
            String resultString = "";
            String operandString = "";

            final int opIndex = indexOfOperator(expression);
            // With an operator the function applies to the second operand only; an empty one, as
            // in "5+", skips the call and leaves expression and state as they were.
            if (opIndex > 0) {
                operandString = getSecondOperand();
                if (operandString.length() > 0) {
                    try {
                        final String functionResult = computeFunction(function, operandString);
                        // Trailing zeros are stripped and toPlainString avoids exponent form, so
                        // 2.50 becomes "2.5" and 1E+2 becomes "100".
                        resultString = new BigDecimal(functionResult).stripTrailingZeros().toPlainString();
                        expression = expression.substring(0, opIndex + 1) + resultString;
                        state = CalcState.SUCCESS;

                    } catch (ArithmeticException e) {
                        // The error state is chosen from the exception text. computeFunction's own
                        // messages contain NaN, +Infinity or -Infinity, and a BigDecimal division
                        // error from 1/x whose message mentions zero maps to INVALID_OP; anything
                        // else is UNKNOWN. On any error, expression keeps the operand and
                        // resultString stays empty.
                        final String errMsg = e.getMessage();
                        if (errMsg.contains("NaN")) {
                            state = CalcState.INVALID_OP;
                        } else if (errMsg.contains("+Infinity")) {
                            state = CalcState.POSITIVE_INFINITY;
                        } else if (errMsg.contains("-Infinity")) {
                            state = CalcState.NEGATIVE_INFINITY;
                        } else if (errMsg.contains("zero")) {
                            state = CalcState.INVALID_OP;
                        } else {
                            state = CalcState.UNKNOWN;
                        }
                    }
                }

            } else {
                // Without an operator the whole expression is the operand, including a plain "0".
                operandString = expression;
                try {
                    final String functionResult = computeFunction(function, operandString);
                    resultString = new BigDecimal(functionResult).stripTrailingZeros().toPlainString();
                    expression = resultString;
                    state = CalcState.SUCCESS;

                } catch (ArithmeticException e) {
                    final String errMsg = e.getMessage();
                    if (errMsg.contains("NaN")) {
                        state = CalcState.INVALID_OP;
                    } else if (errMsg.contains("+Infinity")) {
                        state = CalcState.POSITIVE_INFINITY;
                    } else if (errMsg.contains("-Infinity")) {
                        state = CalcState.NEGATIVE_INFINITY;
                    } else if (errMsg.contains("zero")) {
                        state = CalcState.INVALID_OP;
                    } else {
                        state = CalcState.UNKNOWN;
                    }
                }
            }

            // info is written only after a successful call, because both strings stay empty on
            // error or when the operand was missing; the superscripts use sup and small tags, so
            // this text carries HTML markup.
            if (operandString.length() > 0 && resultString.length() > 0) {
                final String firstOperandFormatted = NumberFormatter.format(operandString, true);
                final String resultStringFormatted = NumberFormatter.format(resultString, true);
                if (function == KeypadKey.SIN) {
                    info = "sin(" + firstOperandFormatted + ")" + " = " + resultStringFormatted;
                } else if (function == KeypadKey.COS) {
                    info = "cos(" + firstOperandFormatted + ")" + " = " + resultStringFormatted;
                } else if (function == KeypadKey.TAN) {
                    info = "tan(" + firstOperandFormatted + ")" + " = " + resultStringFormatted;
                } else if (function == KeypadKey.ARCSIN) {
                    info = "sin<sup><small><small>-1</small></small></sup>(" + firstOperandFormatted + ")" + " = " + resultStringFormatted;
                } else if (function == KeypadKey.ARCCOS) {
                    info = "cos<sup><small><small>-1</small></small></sup>(" + firstOperandFormatted + ")" + " = " + resultStringFormatted;
                } else if (function == KeypadKey.ARCTAN) {
                    info = "tan<sup><small><small>-1</small></small></sup>(" + firstOperandFormatted + ")" + " = " + resultStringFormatted;
                } else if (function == KeypadKey.FACT) {
                    info = firstOperandFormatted + "!" + " = " + resultStringFormatted;
                } else if (function == KeypadKey.SQUARE) {
                    info = "(" + firstOperandFormatted + ")<sup><small><small>2</small></small></sup>" + " = " + resultStringFormatted;
                } else if (function == KeypadKey.CUBE) {
                    info = "(" + firstOperandFormatted + ")<sup><small><small>3</small></small></sup>" + " = " + resultStringFormatted;
                } else if (function == KeypadKey.DIVIDEX) {
                    info = "1 ÷ " + firstOperandFormatted + " = " + resultStringFormatted;
                } else if (function == KeypadKey.ROOT) {
                    info = "√" + firstOperandFormatted + " = " + resultStringFormatted;
                } else if (function == KeypadKey.LOG) {
                    info = "log(" + firstOperandFormatted + ")" + " = " + resultStringFormatted;
                } else if (function == KeypadKey.LN) {
                    info = "ln(" + firstOperandFormatted + ")" + " = " + resultStringFormatted;
                }
            }
        }

        return formatExpression(expression, true);
    }

    // Compute the function with the operand.
    private static String computeFunction(final KeypadKey function, final String operandString) {
        // Reads the Deg/Rad setting on every call: in degree mode trig inputs are converted to
        // radians first and inverse-trig results back to degrees. Double results are turned into
        // BigDecimal through the exact binary value of the double, then passed to
        // NumberFormatter.round. Failures surface only as ArithmeticException whose message
        // applyScientificFunction matches by text, so the NaN and Infinity wording here must stay
        // in step with it.
        final Context appContext = Application.getInstance();
        final boolean degree = SettingPref.getDegRadSwitch(appContext).equals("Deg");
        Double resultD;
        BigDecimal result;
        final BigDecimal operand = new BigDecimal(operandString);
        MathContext mathContext;
        if (function == KeypadKey.SIN) {
            resultD = operand.doubleValue();
            resultD = Math.sin(degree ? Math.toRadians(resultD) : resultD);
            // sin, cos and tan can yield NaN, e.g. when the operand is too large for a double and
            // doubleValue returns Infinity.
            if (resultD.isNaN()) {
                throw new ArithmeticException("The result is NaN");
            } else {
                result = new BigDecimal(resultD);
                return NumberFormatter.round(result).toPlainString();
            }
        } else if (function == KeypadKey.COS) {
            resultD = operand.doubleValue();
            resultD = Math.cos(degree ? Math.toRadians(resultD) : resultD);
            if (resultD.isNaN()) {
                throw new ArithmeticException("The result is NaN");
            } else {
                result = new BigDecimal(resultD);
                return NumberFormatter.round(result).toPlainString();
            }
        } else if (function == KeypadKey.TAN) {
            resultD = operand.doubleValue();
            resultD = Math.tan(degree ? Math.toRadians(resultD) : resultD);
            if (resultD.isNaN()) {
                throw new ArithmeticException("The result is NaN");
            } else {
                result = new BigDecimal(resultD);
                return NumberFormatter.round(result).toPlainString();
            }
        } else if (function == KeypadKey.ARCSIN) {
            resultD = operand.doubleValue();
            // asin outside [-1, 1] is NaN, e.g. asin(2), which the caller turns into INVALID_OP;
            // acos behaves the same way.
            resultD = Math.asin(resultD);
            resultD = degree ? Math.toDegrees(resultD) : resultD;
            if (resultD.isNaN()) {
                throw new ArithmeticException("The result is NaN");
            } else {
                result = new BigDecimal(resultD);
                return NumberFormatter.round(result).toPlainString();
            }
        } else if (function == KeypadKey.ARCCOS) {
            resultD = operand.doubleValue();
            resultD = Math.acos(resultD);
            resultD = degree ? Math.toDegrees(resultD) : resultD;
            if (resultD.isNaN()) {
                throw new ArithmeticException("The result is NaN");
            } else {
                result = new BigDecimal(resultD);
                return NumberFormatter.round(result).toPlainString();
            }
        } else if (function == KeypadKey.ARCTAN) {
            resultD = operand.doubleValue();
            resultD = Math.atan(resultD);
            resultD = degree ? Math.toDegrees(resultD) : resultD;
            if (resultD.isNaN()) {
                throw new ArithmeticException("The result is NaN");
            } else {
                result = new BigDecimal(resultD);
                return NumberFormatter.round(result).toPlainString();
            }
        } else if (function == KeypadKey.FACT) {
            resultD = operand.doubleValue();
            // factorial signals overflow as an infinity, e.g. 171 gives +Infinity and -171 gives
            // -Infinity, each mapped to the matching error state.
            resultD = factorial(resultD);
            if (resultD == Double.POSITIVE_INFINITY) {
                throw new ArithmeticException("The result is +Infinity");
            } else if (resultD == Double.NEGATIVE_INFINITY) {
                throw new ArithmeticException("The result is -Infinity");
            } else {
                result = new BigDecimal(resultD);
                return NumberFormatter.round(result).toPlainString();
            }
        } else if (function == KeypadKey.SQUARE) {
            // Square and cube are exact in BigDecimal, and only the double conversion can
            // overflow. The exact result is returned, not rounded, unlike the other functions.
            resultD = operand.pow(2).doubleValue();
            if (resultD.isNaN()) {
                throw new ArithmeticException("The result is NaN");
            } else if (resultD == Double.POSITIVE_INFINITY) {
                throw new ArithmeticException("The result is +Infinity");
            } else {
                result = operand.pow(2);
                return result.toPlainString();
            }
        } else if (function == KeypadKey.CUBE) {
            resultD = operand.pow(3).doubleValue();
            if (resultD.isNaN()) {
                throw new ArithmeticException("The result is NaN");
            } else if (resultD == Double.POSITIVE_INFINITY) {
                throw new ArithmeticException("The result is +Infinity");
            } else {
                result = operand.pow(3);
                return result.toPlainString();
            }
        } else if (function == KeypadKey.DIVIDEX) {
            // 1/x keeps 10 significant digits with HALF_EVEN, so 1/3 gives 0.3333333333; x = 0
            // makes divide throw an ArithmeticException that the caller maps by its message.
            mathContext = new MathContext(10, RoundingMode.HALF_EVEN);
            result = BigDecimal.ONE.divide(operand, mathContext);
            return result.toPlainString();
        } else if (function == KeypadKey.ROOT) {
            resultD = operand.doubleValue();
            // The square root of a negative number is NaN, e.g. √-4 ends as INVALID_OP.
            resultD = Math.sqrt(resultD);
            if (resultD.isNaN()) {
                throw new ArithmeticException("The result is NaN");
            } else if (resultD == Double.POSITIVE_INFINITY) {
                throw new ArithmeticException("The result is +Infinity");
            } else {
                result = new BigDecimal(resultD);
                return NumberFormatter.round(result).toPlainString();
            }
        } else if (function == KeypadKey.LOG) {
            resultD = operand.doubleValue();
            // log10(0) is -Infinity and a negative operand gives NaN; each maps to its own error
            // state.
            resultD = Math.log10(resultD);
            if (resultD.isNaN()) {
                throw new ArithmeticException("The result is NaN");
            } else if (resultD == Double.POSITIVE_INFINITY) {
                throw new ArithmeticException("The result is +Infinity");
            } else if (resultD == Double.NEGATIVE_INFINITY) {
                throw new ArithmeticException("The result is -Infinity");
            } else {
                result = new BigDecimal(resultD);
                return NumberFormatter.round(result).toPlainString();
            }
        } else if (function == KeypadKey.LN) {
            resultD = operand.doubleValue();
            // Natural logarithm; ln(0) is -Infinity and ln(-1) is NaN, handled as for log.
            resultD = Math.log(resultD);
            if (resultD.isNaN()) {
                throw new ArithmeticException("The result is NaN");
            } else if (resultD == Double.POSITIVE_INFINITY) {
                throw new ArithmeticException("The result is +Infinity");
            } else if (resultD == Double.NEGATIVE_INFINITY) {
                throw new ArithmeticException("The result is -Infinity");
            } else {
                result = new BigDecimal(resultD);
                return NumberFormatter.round(result).toPlainString();
            }
        }

        // Keys not listed above get an empty string.
        return "";
    }

    /**
     * Exact values of 0! through 20!, indexed by n; 20! is the largest factorial that fits in a
     * long, so the table stops there.
     */
    static final long[] factorials = new long[]
            {1, 1, 2, 6, 24, 120, 720, 5040, 40320, 362880, 3628800, 39916800, 479001600,
            6227020800L, 87178291200L, 1307674368000L, 20922789888000L, 355687428096000L,
            6402373705728000L, 121645100408832000L, 2432902008176640000L };

    /**
     * Computes the factorial of the magnitude of value and gives it the sign of value, so -3
     * yields -6. Whole numbers up to 20 come from the table; 21 to 170 are multiplied out in
     * double; above 170 the result is +Infinity because 171! exceeds the double range.
     * Non-integers use Gamma(x + 1), e.g. 0.5 gives about 0.8862.
     */
    private static double factorial(final double value) {
        double fact = Math.abs(value);
        final int intValue = (int) fact;

        // Holds only for whole numbers within int range; a larger value saturates the int cast,
        // fails this test and takes the Gamma path.
        if (fact == intValue) {
            if (fact <= 20) {
                // use long facts
                fact = factorials[intValue];
            } else if (fact > 170) {
                fact = Double.POSITIVE_INFINITY;
            } else {
                // if integer use standard factorial
                for (int i = (int) (fact - 1); i > 1; i--) {
                    // Starting from fact = n and multiplying by n-1 down to 2, so n = 21 yields 21
                    // × 20 × … × 2.
                    fact *= i;
                }
            }
        } else {
            // else use Gamma(x+1)
            fact = Math.exp(LogGamma.logGamma(fact + 1));
        }

        // The sign is applied after the magnitude is known, so a negative input beyond 170 comes
        // back as -Infinity.
        if (value < 0) {
            // if negative, return negative factorial
            fact = -fact;
        }

        return fact;
    }

    /**
     * Stores zero as the memory value in SettingPref; expression and display are unchanged.
     */
    public final void clearMemory(final Context context) {
        justCalculated = false;
        SettingPref.setMemoryValue(context, BigDecimal.ZERO);
    }

    /**
     * Finishes any pending operation first so the memory works on the shown number: "2+3" then M+
     * evaluates to "5" and adds 5, while a trailing operator makes evaluate double the operand, so
     * "2+" adds 4. Returns the new total after storing it.
     */
    public final BigDecimal adjustMemory(final Context context, final boolean add) {
        justCalculated = false;
        if (hasOperator()) {
            evaluate();
        }

        BigDecimal memory = SettingPref.getMemoryValue(context);
        if (add) {
            memory = memory.add(new BigDecimal(getFirstOperand()));
        } else {
            memory = memory.subtract(new BigDecimal(getFirstOperand()));
        }

        state = CalcState.SUCCESS;

        exceedsLimit(memory);
        SettingPref.setMemoryValue(context, memory);
        return memory;
    }

    /**
     * Places the stored memory into the operand being typed, the second operand when an operator
     * exists. A zero memory leaves expression untouched and returns the literal "0" instead of the
     * formatted display.
     */
    public final String recallMemory(final Context context) {
        justCalculated = false;

        final BigDecimal memory = SettingPref.getMemoryValue(context);
        if (memory.signum() != 0) {
            final int opIndex = indexOfOperator(expression);
            if (opIndex > 0) {
                expression = expression.substring(0, opIndex + 1) + memory.toPlainString();
            } else {
                expression = memory.toPlainString();
            }

        } else {
            return "0";
        }

        return formatForDisplay(expression);
    }

    /**
     * True when the value has more than 15 integer digits or more than 10 fraction digits.
     * intLength is precision minus scale: 123.45 has precision 5 and scale 2, so 3 integer digits,
     * and 0.05 gives -1, still within limits. A negative scale such as 1E+3 counts as no fraction
     * digits and 4 integer digits.
     */
    private static boolean exceedsLimit(final BigDecimal bigDecimal) {
        final int intLength = bigDecimal.precision() - bigDecimal.scale();
        final int decimalLength = (bigDecimal.scale() > 0 ? bigDecimal.scale() : 0);

        if (intLength <= 15 && decimalLength <= 10) {
            return false;
        }

        // big number
        if (decimalLength > 10 && intLength > 0) { // decimal part bigger than limit
            int rightPoint = 15 - intLength - 1;
            if (rightPoint > 10) {
                rightPoint = 10;
            }
            BigDecimal rounded = bigDecimal.setScale(rightPoint, RoundingMode.HALF_UP);
            rounded = new BigDecimal(rounded.stripTrailingZeros().toPlainString());
        }
        return true;
    }

    /**
     * Removes the last typed unit and returns the display; state goes back to NORMAL, so an error
     * left by a function or a division is cleared here.
     */
    public final String backspace() {
        justCalculated = false;
        state = CalcState.NORMAL;

        // One character or less resets to "0", and so does a sign plus one digit like "-7", so a
        // lone "-" is not left behind.
        if (expression.length() <= 1) {
            expression = "0";
            info = "";

        } else if (expression.length() == 2 && expression.charAt(0) == '-') { // -num
            expression = "0";
            info = "";

        } else {
            final int opIndex = indexOfOperator(expression);

            if (opIndex > 0) { // operator exists

                final String second = getSecondOperand();
                // A negative one-digit second operand loses sign and digit together: "5*-7"
                // becomes "5*".
                if (second.length() == 2 && second.charAt(0) == '-') {
                    expression = expression.substring(0, opIndex + 1);
                } else {
                    // An operand beyond exceedsLimit is shortened by NumberFormatter.truncate
                    // instead of by one character; otherwise the last character goes, which may be
                    // the operator itself, so "12+" becomes "12". The length check keeps an empty
                    // second operand from being parsed.
                    if (second.length() > 0 && exceedsLimit(new BigDecimal(second))) {
                        expression = NumberFormatter.truncate(expression);
                        // Clearing pendingReset means a digit typed after editing a result extends
                        // it instead of restarting from "0".
                        pendingReset = false;
                    } else {
                        expression = expression.substring(0, expression.length() - 1);
                        pendingReset = false;
                    }
                }

            } else { // operator doesn't exist
                if (exceedsLimit(new BigDecimal(getFirstOperand()))) {
                    expression = NumberFormatter.truncate(expression);
                    pendingReset = false;
                } else {
                    expression = expression.substring(0, expression.length() - 1);
                    pendingReset = false;
                }
            }
        }

        // Zeroed so a shortened operand can accept input again; the next digit or point recomputes
        // it.
        precisionLevel = 0;
        return formatForDisplay(expression);
    }

    /**
     * Resets expression, error state, precision level and info; lastResult, pendingReset, the
     * stored memory and the history keep their values.
     */
    public final void clear() {
        justCalculated = false;
        expression = "0";
        precisionLevel = 0;
        state = CalcState.NORMAL;
        info = "";
    }

    /**
     * Same scan as indexOfOperator: index 0 is skipped, so a leading minus sign, as in "-5", is
     * not an operator.
     */
    public final boolean hasOperator() {
        final int length = expression.length();
        for (int i = 0; i < length; i++) {
            final char operator = expression.charAt(i);
            if (i > 0 && (operator == '+' || operator == '-' || operator == '*' || operator == '/')) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the index of the first operator after position 0, or 0 when there is none. Callers
     * test > 0 or == 0, which works because position 0 can only hold a sign or a digit. In "5*-3"
     * it returns 1, so the '-' stays part of the second operand.
     */
    private static int indexOfOperator(final String exp) {
        final int length = exp.length();
        for (int i = 0; i < length; i++) {
            final char operator = exp.charAt(i);
            if (i > 0 && (operator == '+' || operator == '-' || operator == '*' || operator == '/')) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Public entry for '='; the outcome is read afterwards through getState, getFormattedResult
     * and getFormattedDisplay.
     */
    public final void pressEquals() {
        evaluate();
    }

    /**
     * Splits expression at its first operator into two operand strings, fills in a missing second
     * operand, then applies the operator with BigDecimal. On success lastResult and expression
     * both become the plain result, a history row is saved and justCalculated is set. On a bad
     * division expression keeps its text and state holds the error.
     */
    private void evaluate() {
        String firstOperandString = "";
        String secondOperandString = "";
        char operator = 0;

        final int length = expression.length();

        for (int i = 0; i < length; i++) {
            final char c = expression.charAt(i);
            // Once operator is set, every later character, including a second '-', goes into the
            // second operand, so "5*-3" splits into "5", '*' and "-3".
            if (i > 0 && operator == 0 && (c == '+' || c == '-' || c == '*' || c == '/')) {
                operator = c;
                continue;
            } else if (operator != 0) {
                secondOperandString += c;
                continue;
            } else {
                firstOperandString += c;
            }
        }

        final CalcHistoryTable dao = CalcHistoryTable.getInstance(Application.getInstance());
        final int totalCount = dao.getCount(Application.getInstance());

        if (firstOperandString.length() > 0 && secondOperandString.length() == 0) { // has first operand but no second operand
            if (operator != 0) { // has operator, first operand is the same as second one.
                // "2+" followed by '=' is treated as "2+2", and the expression text is extended to
                // match so the history row shows the full operation.
                secondOperandString = firstOperandString;
                expression += firstOperandString;

            } else if (totalCount > 0 && justCalculated) { // 이전 계산이 있고 계산 직후 '=' 버튼을 반복해서 누르는 경우
                // Repeated '=' reuses the operator and second operand of the last history row:
                // after "2+3" gives "5", pressing '=' again turns "5" into "5+3" and yields 8.
                // This relies on saveHistory having stored the full expression before it was
                // replaced by the result.
                final String lastExpression = dao.getLastRow(Application.getInstance()).expression;
                final int lastOpIndex = indexOfOperator(lastExpression);
                operator = lastExpression.charAt(lastOpIndex);
                secondOperandString = lastExpression.substring(lastOpIndex + 1, lastExpression.length());
                expression += operator + secondOperandString;
            }
        }

        if (firstOperandString.length() > 0 && operator != 0 && secondOperandString.length() == 0) {
            // if second operand doesn't exist, first operand is the same as second one.
            secondOperandString = firstOperandString;
            expression += firstOperandString;
        }

        // SUCCESS and pendingReset are set before the arithmetic; the error branches below
        // overwrite state, but pendingReset stays set even then.
        state = CalcState.SUCCESS;
        pendingReset = true;

        if (operator == 0) { // 연산자가 없다. (계산알 필요 없음)
            // Nothing is computed or saved: the number itself becomes lastResult, so "7" followed
            // by '=' gives 7 with no history row.
            lastResult = firstOperandString;
            return;
        }

        // 여기서부터는 모두 연산자가 있다.
        if (operator == '+') {
            if (secondOperandString.length() == 0) {
                state = CalcState.WRONG_FORMAT;
                return;
            } else {
                final BigDecimal firstOperand = new BigDecimal(firstOperandString);
                final BigDecimal secondOperand = new BigDecimal(secondOperandString);
                BigDecimal result = firstOperand.add(secondOperand);
                // stripTrailingZeros followed by toPlainString: 1.50 + 1.50 = 3.00 prints "3", and
                // 5 + 5 = 10 strips to 1E+1 but still prints "10".
                result = result.stripTrailingZeros();
                FileLog.log(TAG, "calc. plus result: " + result.toPlainString());
                lastResult = result.toPlainString();

                // saveHistory runs while expression still holds the full "a+b" text; expression is
                // set to the result only afterwards, and the repeated-'=' path reads that saved
                // text back.
                saveHistory();
                expression = lastResult;
                justCalculated = true;
            }

        } else if (operator == '-') {
            if (secondOperandString.length() == 0) {
                state = CalcState.WRONG_FORMAT;
                return;
            } else {
                final BigDecimal firstOperand = new BigDecimal(firstOperandString);
                final BigDecimal secondOperand = new BigDecimal(secondOperandString);
                BigDecimal result = firstOperand.subtract(secondOperand);
                result = result.stripTrailingZeros();
                FileLog.log(TAG, "calc minus result: " + result.toPlainString());
                lastResult = result.toPlainString();

                saveHistory();
                expression = lastResult;
                justCalculated = true;
            }

        } else if (operator == '*') {
            if (secondOperandString.length() == 0) {
                state = CalcState.WRONG_FORMAT;
                return;
            } else {
                final BigDecimal firstOperand = new BigDecimal(firstOperandString);
                final BigDecimal secondOperand = new BigDecimal(secondOperandString);
                BigDecimal result = firstOperand.multiply(secondOperand);
                result = result.stripTrailingZeros();
                FileLog.log(TAG, "calc multiply result: " + result.toPlainString());
                lastResult = result.toPlainString();

                saveHistory();
                expression = lastResult;
                justCalculated = true;
            }

        } else if (operator == '/') {
            if (secondOperandString.length() == 0) {
                state = CalcState.WRONG_FORMAT;
                return;
            }
            // Only the exact text "0" is caught here; other zero spellings such as "0.0" reach
            // divide, whose ArithmeticException sets UNKNOWN below.
            if (secondOperandString.equals("0")) {
                state = CalcState.INVALID_OP;
                return;
            }

            try {
                final BigDecimal firstOperand = new BigDecimal(firstOperandString);
                final BigDecimal secondOperand = new BigDecimal(secondOperandString);
                // Quotients keep 10 significant digits with HALF_EVEN, e.g. 2/3 gives 0.6666666667
                // and 10/4 gives 2.5 after stripping zeros.
                final MathContext mathContext = new MathContext(10, RoundingMode.HALF_EVEN);
                BigDecimal result = firstOperand.divide(secondOperand, mathContext);
                result = result.stripTrailingZeros();
                FileLog.log(TAG, "calc divide result: " + result.toPlainString());
                lastResult = result.toPlainString();
                FileLog.log(TAG, "divide: " + lastResult);

                saveHistory();
                expression = lastResult;
                justCalculated = true;

            } catch (final ArithmeticException e) {
                e.printStackTrace();
                state = CalcState.UNKNOWN;
            }
        }
    }

    /**
     * Inserts one history row holding the expression as typed, lastResult and the current info
     * text as memo, then notifies the listener; it must run before evaluate overwrites expression
     * with the result.
     */
    private void saveHistory() {
        final PApplication appContext = Application.getInstance();

        final CalcHistoryTable dao = CalcHistoryTable.getInstance(appContext);
        final CalcHistoryRow row = new CalcHistoryRow();
        row.id = -1;
        row.expression = expression;
        row.result = lastResult;
        row.memo = info;
        dao.insert(appContext, row);

        if (listener != null) {
            listener.onFinished();
        }
    }

    /**
     * NORMAL and SUCCESS mean no error; any other value has a message in getErrorMessage.
     */
    public final int getState() {
        return state;
    }

    /** True right after a result was calculated, before the next key starts a new input. */
    public final boolean isResultState() {
        return justCalculated;
    }

    /**
     * Value from the last digit or point input, reset to 0 by backspace and clear; non-zero means
     * that input was refused.
     */
    public final int getPrecisionLevel() {
        return precisionLevel;
    }

    /**
     * Maps each error state to its string resource; NORMAL and SUCCESS give an empty string.
     */
    public final String getErrorMessage(final Context context) {
        if (state == CalcState.INVALID_OP) {
            return context.getString(R.string.error_invalid_op);
        } else if (state == CalcState.WRONG_FORMAT) {
            return context.getString(R.string.error_wrong_format);
        } else if (state == CalcState.UNKNOWN) {
            return context.getString(R.string.error_unknown);
        } else if (state == CalcState.POSITIVE_INFINITY) {
            return context.getString(R.string.error_positive_infinity);
        } else if (state == CalcState.NEGATIVE_INFINITY) {
            return context.getString(R.string.error_negative_infinity);
        }
        return "";
    }

    /**
     * Static, so it reads the newest history row straight from CalcHistoryTable and formats its
     * stored expression in compact form; an empty history gives "".
     */
    public static String getLastHistoryText() {
        final Context appContext = Application.getInstance();
        final CalcHistoryTable dao = CalcHistoryTable.getInstance(appContext);
        final CalcHistoryRow row = dao.getLastRow(appContext);
        if (row == null) {
            return "";
        }
        return formatExpression(row.expression, true);
    }

    public final String getInfo() {
        return info;
    }

    /**
     * The replaced text is what the next saveHistory stores as memo.
     */
    public final void setInfo(final String info) {
        this.info = info;
    }

    /**
     * Raw internal text with * / - rather than the display symbols.
     */
    public final String getExpression() {
        return expression;
    }

    /**
     * Text before the operator, or the whole expression; "-5*3" gives "-5".
     */
    private String getFirstOperand() {
        final int opIndex = indexOfOperator(expression);
        if (opIndex > 0) {
            return expression.substring(0, opIndex);
        } else {
            return expression;
        }
    }

    public final String getFormattedExpression() {
        return formatExpression(expression, false);
    }

    /**
     * Text after the operator, or "" when there is no operator or it is the last character; "5*-3"
     * gives "-3".
     */
    private String getSecondOperand() {
        final int opIndex = indexOfOperator(expression);
        if (opIndex > 0) {
            return expression.substring(opIndex + 1, expression.length());
        }
        return "";
    }

    /**
     * Compact formatting of lastResult, which after an operator-less '=' is just the first
     * operand.
     */
    public final String getFormattedResult() {
        return NumberFormatter.format(lastResult, true);
    }

    /**
     * Same output as getFormattedExpression: both render the non-compact form.
     */
    public final String getFormattedDisplay() {
        return formatExpression(expression, false);
    }

    /**
     * Non-compact form returned by the key-input methods.
     */
    private static String formatForDisplay(final String exp) {
        return formatExpression(exp, false);
    }

    /**
     * Formats each operand with NumberFormatter and shows * / - as × ÷ −. The first operand is
     * formatted in the compact form when compact is set or when it exceeds the limits. The
     * second operand uses compact alone. Each operand must parse as a BigDecimal.
     */
    public static String formatExpression(final String exp, final boolean compact) {
        // result is built operand by operand, with the display symbol of the operator placed
        // between them.
        String result = "";
        String operandString;
        final int length = exp.length();

        int opIndex = 0;
        for (int i = 0; i < length; i++) {
            final char c = exp.charAt(i);
            // opIndex == 0 limits the match to the first operator after index 0, so the sign of a
            // negative second operand is never turned into −.
            if (i > 0 && opIndex == 0 && (c == '+' || c == '-' || c == '*' || c == '/')) {
                opIndex = i;
                operandString = exp.substring(0, opIndex);
                // The first operand also switches to compact form on its own when exceedsLimit
                // reports more than 15 integer or 10 fraction digits.
                final boolean beyondLimits = exceedsLimit(new BigDecimal(operandString));
                result += NumberFormatter.format(operandString,
                        compact || beyondLimits);

                if (c == '*') {
                    result += "×";
                } else if (c == '/') {
                    result += "÷";
                } else if (c == '-') {
                    result += "−";
                } else {
                    result += c;
                }
                continue;
            }
        }

        // A trailing operator with no second operand renders with nothing after it, e.g. "12+".
        if (opIndex > 0) {
            operandString = exp.substring(opIndex + 1, length);
            if (operandString.length() > 0) {
                exceedsLimit(new BigDecimal(operandString));
                result += NumberFormatter.format(operandString, compact);
            }
        } else {
            // With no operator opIndex is 0, so the whole string is formatted as one number, again
            // compact when beyond the limits.
            operandString = exp.substring(opIndex, length);
            final boolean beyondLimits = exceedsLimit(new BigDecimal(operandString));
            result += NumberFormatter.format(operandString, compact || beyondLimits);
        }
        return result;
    }

    /**
     * Replaces expression as given and resets state to NORMAL; justCalculated and pendingReset are
     * not touched. The text must follow the internal shape of digits, '.', sign and one of + - *
     * /, since formatExpression parses each operand as a BigDecimal.
     */
    public final String setExpression(final String exp) {
        expression = exp;
        state = CalcState.NORMAL;
        return getFormattedDisplay();
    }
}
