/*
 * Routes a choice from an option dialog: index 0 starts the camera through the edit pane, any
 * other index picks a photo, and cancelling does nothing.
 */
package com.bellatia.calc.discount.ui.dday;

import com.bellatia.libjee.ui.OnOptionSelectedListener;

final class OptionSelectListener implements OnOptionSelectedListener {

    final DdayEditFragment editor;

    OptionSelectListener(DdayEditFragment editor) {
        this.editor = editor;
    }

    @Override
    public void onOptionSelected(int index) {
        if (index == 0) {
            editor.launchCamera();
        } else {
            editor.pickPhoto();
        }
    }

    @Override
    public void onCancel() {
    }
}
