/*
 * On a long press of a unit row, shows the same three-entry menu a tap shows, with a
 * UnitMenuListener acting on the choice for this row's item and copy text.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.view.View;

import com.bellatia.calc.discount.R;
import com.bellatia.libjee.ui.AlertDialogs;

final class UnitLongClickListener implements View.OnLongClickListener {
    final UnitListAdapter adapter;
    final UnitItem item;
    final String text;

    UnitLongClickListener(UnitListAdapter adapter, UnitItem item, String text) {
        this.adapter = adapter;
        this.item = item;
        this.text = text;
    }

    public final boolean onLongClick(View view) {
        // Entry order 0 set standard unit, 1 copy row, 2 copy all must match UnitMenuListener's
        // switch.
        CharSequence[] menuItems = new CharSequence[]{this.adapter.context.getString(R.string.menu_set_std_unit, this.adapter.context.getResources().getStringArray(this.adapter.getUnitArrayResId())[this.item.unitIndex]), this.adapter.context.getString(R.string.menu_copy_to_clipboard), this.adapter.context.getString(R.string.menu_copy_all_unit_to_clipboard)};
        AlertDialogs.showListDialog(this.adapter.activity, this.adapter.context.getResources().getStringArray(R.array.unit_title_array)[this.adapter.unitType.ordinal()], menuItems, new UnitMenuListener(this.adapter, this.item, this.text));
        // Returning true consumes the long press, so the row's click listener does not also fire.
        return true;
    }
}
