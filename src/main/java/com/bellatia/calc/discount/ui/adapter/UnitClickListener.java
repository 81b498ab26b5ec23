/*
 * On a tap of a unit row, builds a three-entry menu and shows it in a list dialog. A
 * UnitMenuListener holding the same adapter, item and copy text carries out the chosen entry.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.view.View;

import com.bellatia.calc.discount.R;
import com.bellatia.libjee.ui.AlertDialogs;

final class UnitClickListener implements View.OnClickListener {
    final UnitListAdapter adapter;
    final UnitItem item;
    final String text;

    UnitClickListener(UnitListAdapter adapter, UnitItem item, String text) {
        this.adapter = adapter;
        this.item = item;
        this.text = text;
    }

    public final void onClick(View view) {
        // Entry order must match UnitMenuListener's switch: 0 sets this item's unit as standard
        // (its label embeds the unit name), 1 copies this row, 2 copies every row.
        CharSequence[] menuItems = new CharSequence[]{this.adapter.context.getString(R.string.menu_set_std_unit, this.adapter.context.getResources().getStringArray(this.adapter.getUnitArrayResId())[this.item.unitIndex]), this.adapter.context.getString(R.string.menu_copy_to_clipboard), this.adapter.context.getString(R.string.menu_copy_all_unit_to_clipboard)};
        // The dialog title is taken from unit_title_array by the unit type's ordinal, so that
        // array must follow UnitType's order.
        AlertDialogs.showListDialog(this.adapter.activity, this.adapter.context.getResources().getStringArray(R.array.unit_title_array)[this.adapter.unitType.ordinal()], menuItems, new UnitMenuListener(this.adapter, this.item, this.text));
    }
}
