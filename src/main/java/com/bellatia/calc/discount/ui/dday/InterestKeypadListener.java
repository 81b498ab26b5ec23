/*
 * Routes keypad presses on the interest screen to InterestFragment. CLEAR with clear state 0
 * resets every input, and RESULT runs the interest calculation. Any other key goes to whichever
 * input field has focus, then a refresh is posted. DEL is refused while the right drawer is open.
 * The tax-rate field takes keys only outside the Korean locale.
 */
package com.bellatia.calc.discount.ui.dday;

import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.view.KeypadKey;
import com.bellatia.calc.discount.ui.view.KeypadListener;

// 숫자키보드 터치시
final class InterestKeypadListener implements KeypadListener {
    final InterestFragment owner;

    InterestKeypadListener(InterestFragment fragment) {
        owner = fragment;
    }

    @Override
    public final boolean onKeyPressed(KeypadKey key) {
        // 입력창 모두 클리어
        if (key == KeypadKey.CLEAR && owner.keypadView.getClearState() == 0) {
            InterestFragment.resetInputs(owner);
            return true;
        }

        // Returning false reports the key as unhandled, so nothing is edited or refreshed.
        if (key == KeypadKey.DEL) {
            if (((MainActivity) owner.activity).isRightDrawerOpen()) {
                return false;
            }
        }

        // result 처리
        if (key == KeypadKey.RESULT) {
            InterestFragment.startCalcInterest(owner, true, true);
            return true;
        }

        // Each field is checked independently, and any focused field receives the key.
        if (owner.depositEdit.isFocused()) {
            owner.depositEdit.setKey(key, owner);
        }
        if (owner.initialDepositEdit.isFocused()) {
            owner.initialDepositEdit.setKey(key, owner);
        }
        if (owner.monthlyDepositEdit.isFocused()) {
            owner.monthlyDepositEdit.setKey(key, owner);
        }
        if (owner.periodEdit.isFocused()) {
            owner.periodEdit.setKey(key, owner);
        }
        if (owner.interestRateEdit.isFocused()) {
            owner.interestRateEdit.setKey(key, owner);
        }
        if (!InterestFragment.isKoreanLocale()) {
            if (owner.taxRateEdit.isFocused()) {
                owner.taxRateEdit.setKey(key, owner);
            }
        }

        owner.postRefresh();
        return true;
    }
}
