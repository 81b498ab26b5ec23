package com.bellatia.calc.discount.ui.dday;

import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.ui.view.KeypadKey;
import com.bellatia.calc.discount.ui.view.KeypadListener;

/**
 * Maps each key to a calculator action and always consumes the tap.
 */
final class CalculatorKeypadListener implements KeypadListener {
    final CalculatorFragment fragment;

    CalculatorKeypadListener(CalculatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKeyTap(KeypadKey key) {
        StringBuilder stringBuilder = new StringBuilder("onKeyTap: ");
        stringBuilder.append(key);
        DebugLog.logInfo("CalculatorFragment", stringBuilder.toString());
        switch (key) {
            case CLEAR:
                this.fragment.onClear();
                break;
            case RESULT:
                this.fragment.onResult();
                break;
            case DEGRAD:
                this.fragment.toggleDegRad();
                break;
            case MC:
            case MP:
            case MM:
            case MR:
                this.fragment.onMemory(key);
                break;
            case PLUSMINUS:
                // Signs are passed as the strings the engine parses; "±" is the unicode plus-minus
                // sign.
                this.fragment.onSignsInput("±");
                break;
            case PERCENT:
                this.fragment.onSignsInput("%");
                break;
            case PLUS:
                this.fragment.onSignsInput("+");
                break;
            case MINUS:
                this.fragment.onSignsInput("-");
                break;
            case MULTIPLY:
                this.fragment.onSignsInput("*");
                break;
            case DIVIDE:
                this.fragment.onSignsInput("/");
                break;
            case DOT:
                this.fragment.onDot();
                break;
            // Double zero is entered as two separate zero digits, so the engine sees two digit
            // inputs.
            case NUM00:
                this.fragment.onNumber(0);
                this.fragment.onNumber(0);
                break;
            case NUM0:
                this.fragment.onNumber(0);
                break;
            case NUM1:
                this.fragment.onNumber(1);
                break;
            case NUM2:
                this.fragment.onNumber(2);
                break;
            case NUM3:
                this.fragment.onNumber(3);
                break;
            case NUM4:
                this.fragment.onNumber(4);
                break;
            case NUM5:
                this.fragment.onNumber(5);
                break;
            case NUM6:
                this.fragment.onNumber(6);
                break;
            case NUM7:
                this.fragment.onNumber(7);
                break;
            case NUM8:
                this.fragment.onNumber(8);
                break;
            case NUM9:
                this.fragment.onNumber(9);
                break;
            default:
                // Keys without a case here are passed to onOthers.
                this.fragment.onOthers(key);
                break;
        }
        return true;
    }
}
