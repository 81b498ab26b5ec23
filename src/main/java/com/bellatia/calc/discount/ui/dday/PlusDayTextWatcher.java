/*
 * Keeps row.plusDays in step with the plus-day field. Each text change is parsed, with empty text
 * counting as 0, then written to the row and DdayTable, after which updateDateInfo redraws the
 * derived dates. Changes made while no row is loaded are ignored.
 */
package com.bellatia.calc.discount.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.discount.db.DdayTable;

final class PlusDayTextWatcher implements TextWatcher {
    final DdayEditFragment fragment;

    PlusDayTextWatcher(DdayEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (fragment.row == null) return;
        int plusDays = s.toString().length() == 0 ? 0 : Integer.parseInt(s.toString());
        fragment.row.plusDays = plusDays;
        DdayTable.getInstance(fragment.context).update(fragment.context, fragment.row);
        fragment.updateDateInfo();
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
