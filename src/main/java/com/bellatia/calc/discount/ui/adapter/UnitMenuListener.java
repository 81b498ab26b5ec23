/*
 * Carries out the entry picked from a unit row menu: make the row's unit the standard one through
 * the adapter's selection listener, copy this row's text, or copy every row of the current
 * category to the clipboard.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.widget.Toast;

import com.bellatia.calc.discount.R;
import com.bellatia.libjee.ui.OnOptionSelectedListener;
import com.bellatia.libjee.utils.DisplayUtils;

final class UnitMenuListener implements OnOptionSelectedListener {
    final UnitListAdapter adapter;
    final UnitItem item;
    final String text;

    UnitMenuListener(UnitListAdapter adapter, UnitItem item, String text) {
        this.adapter = adapter;
        this.item = item;
        this.text = text;
    }

    @Override
    public final void onOptionSelected(int option) {
        // Option indices follow the menu arrays built in UnitClickListener and
        // UnitLongClickListener.
        switch (option) {
            case 0:
                // With no selection listener set, choosing this entry does nothing.
                if (this.adapter.selectionListener != null) {
                    this.adapter.selectionListener.onUnitSelected(this.item.unitIndex);
                    return;
                }

                break;
            case 1:
                DisplayUtils.copyToClipboard(this.text);
                Toast.makeText(this.adapter.context, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                String valueText = "";
                int unitResId = this.adapter.getUnitArrayResId();
                String[] unitStringArray = this.adapter.context.getResources().getStringArray(unitResId);
                // Values are paired with names by position, so items must follow the unit-name
                // array's order and be no longer than it.
                int itemCount = this.adapter.items.size();

                for (int j = 0; j < itemCount; ++j) {
                    // Each row adds one line of value, space and full unit name, so a category of
                    // five units yields five newline-ended lines.
                    valueText = valueText + this.adapter.formatValue((UnitItem) this.adapter.items.get(j)) + " " + unitStringArray[j] + "\n";
                }
                DisplayUtils.copyToClipboard(valueText);
                break;
        }

    }

    /**
     * Dismissing the dialog needs no action.
     */
    @Override
    public final void onCancel() {
    }
}
