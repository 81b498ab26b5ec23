/*
 * Stores the type picked in the fragment's spinner: the selected position becomes row.type, the
 * row is written through DdayTable, and the fragment is marked changed. Selections made while no
 * row is loaded are ignored.
 */
package com.bellatia.calc.discount.ui.dday;

import android.view.View;
import android.widget.AdapterView;

import com.bellatia.calc.discount.db.DdayTable;

final class DdaySpinnerListener implements AdapterView.OnItemSelectedListener {
    final DdayEditFragment fragment;

    DdaySpinnerListener(DdayEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.row == null) return;
        fragment.row.type = position;
        DdayTable.getInstance(fragment.context).update(fragment.context, fragment.row);
        fragment.changed = true;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
