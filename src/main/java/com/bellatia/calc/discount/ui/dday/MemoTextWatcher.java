/*
 * Copies memo edits into the fragment's row, writes the row through DdayTable and marks the
 * fragment changed. Text equal to the stored memo is skipped, so when the fragment sets the memo
 * while loading a row, nothing is written and changed stays false.
 */
package com.bellatia.calc.discount.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.discount.db.DdayTable;

final class MemoTextWatcher implements TextWatcher {
    final DdayEditFragment fragment;

    MemoTextWatcher(DdayEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (fragment.row == null || fragment.row.memo.equals(s.toString())) return;
        fragment.row.memo = s.toString();
        DdayTable.getInstance(fragment.context).update(fragment.context, fragment.row);
        fragment.changed = true;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
