package com.bellatia.calc.discount.ui.dday;

import com.bellatia.calc.discount.ui.control.MultiEditText;

/**
 * Runs as a Runnable, so it reads focus and text when executed, not when posted.
 */
final class DiscountClearButtonUpdater implements Runnable {
    final DiscountFragment owner;

    DiscountClearButtonUpdater(DiscountFragment fragment) {
        owner = fragment;
    }

    // Sets the keypad clear button state from whether the focused field holds text
    @Override
    public final void run() {
        // Stays 0 when no field has focus.
        int clearState = 0;
        // Fields not yet created are null and skipped.
        MultiEditText[] edits = {owner.principalEdit, owner.taxRateEdit, owner.discountRateEdit,
                owner.discountExtraEdit, owner.discountMinusAmountEdit, owner.finalAmountEdit};
        for (MultiEditText edit : edits) {
            if (edit != null && edit.isFocused()) {
                // 1 means the focused field holds text. 0 means it is empty or no field has focus.
                clearState = edit.length() != 0 ? 1 : 0;
            }
        }
        if (owner.keypadView != null) {
            owner.keypadView.setClearButtonState(clearState);
        }
    }
}
