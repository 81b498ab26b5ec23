/*
 * Turns each keypad key into one call on CalculatorFragment: clear, calculate, the degree/radian
 * toggle, the memory keys, operator symbols, the decimal point and digits. Any key without its own
 * case goes to inputExtraOperator. The listener keeps no state of its own and always returns true,
 * so every key is reported as handled.
 */
package com.bellatia.calc.discount.ui.dday;

import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.ui.view.KeypadKey;
import com.bellatia.calc.discount.ui.view.KeypadListener;

final class CalculatorKeypadListener implements KeypadListener {
    /**
     * Receives every call this listener makes; it is never reassigned after construction.
     */
    final CalculatorFragment fragment;

    CalculatorKeypadListener(CalculatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKeyPressed(KeypadKey key) {
        // Every key is logged under the CalculatorFragment tag before it is dispatched.
        DebugLog.logInfo("CalculatorFragment", "onKeyTap: " + key);
        switch (key) {
            case CLEAR:
                this.fragment.clearAll();
                break;
            case RESULT:
                this.fragment.calculate();
                break;
            case DEGRAD:
                this.fragment.toggleDegRad();
                break;
            // The four memory keys share one handler, which gets the key itself so it can tell
            // them apart.
            case MC:
            case MP:
            case MM:
            case MR:
                this.fragment.onMemoryKey(key);
                break;
            // Operator keys are passed as symbol strings rather than enum values. For example,
            // PLUSMINUS becomes "±", MULTIPLY becomes "*" and DIVIDE becomes "/".
            case PLUSMINUS:
                this.fragment.inputOperator("±");
                break;
            case PERCENT:
                this.fragment.inputOperator("%");
                break;
            case PLUS:
                this.fragment.inputOperator("+");
                break;
            case MINUS:
                this.fragment.inputOperator("-");
                break;
            case MULTIPLY:
                this.fragment.inputOperator("*");
                break;
            case DIVIDE:
                this.fragment.inputOperator("/");
                break;
            case DOT:
                this.fragment.inputDot();
                break;
            // NUM00 is two separate zero inputs. Pressing 1 then 00 therefore reaches the fragment
            // exactly as if 0 had been pressed twice after the 1.
            case NUM00:
                this.fragment.inputNumber(0);
                this.fragment.inputNumber(0);
                break;
            case NUM0:
                this.fragment.inputNumber(0);
                break;
            case NUM1:
                this.fragment.inputNumber(1);
                break;
            case NUM2:
                this.fragment.inputNumber(2);
                break;
            case NUM3:
                this.fragment.inputNumber(3);
                break;
            case NUM4:
                this.fragment.inputNumber(4);
                break;
            case NUM5:
                this.fragment.inputNumber(5);
                break;
            case NUM6:
                this.fragment.inputNumber(6);
                break;
            case NUM7:
                this.fragment.inputNumber(7);
                break;
            case NUM8:
                this.fragment.inputNumber(8);
                break;
            case NUM9:
                this.fragment.inputNumber(9);
                break;
            default:
                // Keys without a case here are passed to inputExtraOperator.
                this.fragment.inputExtraOperator(key);
                break;
        }
        // Returns true for keys handled by the default branch as well.
        return true;
    }
}
