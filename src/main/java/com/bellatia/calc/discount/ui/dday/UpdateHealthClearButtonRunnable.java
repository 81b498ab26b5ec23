/*
 * Health counterpart of the fuel clear-button update, covering eight edits: age, the three height
 * fields, weight, waist, neck and hip. The state goes to keypadView, and any edit or keypad not
 * yet created is skipped.
 */
package com.bellatia.calc.discount.ui.dday;

final class UpdateHealthClearButtonRunnable implements Runnable {
    final HealthFragment host;

    UpdateHealthClearButtonRunnable(HealthFragment frag) {
        host = frag;
    }

    @Override
    public void run() {
        // 1 when the focused field holds text, otherwise 0
        int clearButtonState = 0;
        // Age sets 1 only when it has text, while the later checks assign 0 or 1 outright. The
        // last focused edit in this order decides, and with nothing focused the state stays 0.
        if (host.ageEdit != null && host.ageEdit.isFocused() && host.ageEdit.length() != 0) {
            clearButtonState = 1;
        }
        if (host.heightCmEdit != null && host.heightCmEdit.isFocused()) {
            clearButtonState = host.heightCmEdit.length() == 0 ? 0 : 1;
        }
        if (host.heightFtEdit != null && host.heightFtEdit.isFocused()) {
            clearButtonState = host.heightFtEdit.length() == 0 ? 0 : 1;
        }
        if (host.heightInEdit != null && host.heightInEdit.isFocused()) {
            clearButtonState = host.heightInEdit.length() == 0 ? 0 : 1;
        }
        if (host.weightEdit != null && host.weightEdit.isFocused()) {
            clearButtonState = host.weightEdit.length() == 0 ? 0 : 1;
        }
        if (host.waistEdit != null && host.waistEdit.isFocused()) {
            clearButtonState = host.waistEdit.length() == 0 ? 0 : 1;
        }
        if (host.neckEdit != null && host.neckEdit.isFocused()) {
            clearButtonState = host.neckEdit.length() == 0 ? 0 : 1;
        }
        if (host.hipEdit != null && host.hipEdit.isFocused()) {
            clearButtonState = host.hipEdit.length() == 0 ? 0 : 1;
        }

        if (host.keypadView != null) {
            host.keypadView.setClearButtonState(clearButtonState);
        }
    }
}
