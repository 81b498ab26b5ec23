/*
 * Watches the cost field of a shopping row as the user types, fixing the decimal separator on the
 * fly and saving the cost in a normalized form. Each correction rewrites the field and returns
 * before saving, so storage waits for the next change notification carrying the corrected text.
 * Otherwise the text is normalized, compared with the stored cost of the row at the holder's
 * position, and written to the shopping detail table only when it differs.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.widget.EditText;

import com.bellatia.calc.discount.db.ShoppingDetailTable;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.ui.control.SimpleTextWatcher;
import com.bellatia.calc.discount.util.NumberFormatter;
import com.bellatia.libjee.utils.StringUtils;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

final class ShoppingCostWatcher extends SimpleTextWatcher {
    final ShoppingListViewHolder holder;
    final ShoppingListAdapter adapter;

    ShoppingCostWatcher(ShoppingListViewHolder shoppingListViewHolder, EditText editText, ShoppingListAdapter shoppingListAdapter) {
        super(editText);
        this.holder = shoppingListViewHolder;
        this.adapter = shoppingListAdapter;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        // Changes are handled only while the cost field has focus, so text put into it without the
        // user typing is neither corrected nor saved.
        if (!this.holder.costEditText.isFocused()) {
            return;
        }
        DebugLog.logInfo("ShoppingListAdapter", "onTextChanged: cost: " + s);
        if (s.length() > 0) {
            char last = s.charAt(s.length() - 1);
            String decimalSeparator = NumberFormatter.getDecimalSeparator();
            // a typed '.' becomes ',' where the locale does not use '.' as decimal separator
            if (!decimalSeparator.equals(".") && last == '.') {
                this.holder.costEditText.setText(s.subSequence(0, s.length() - 1) + ",");
                this.holder.costEditText.setSelection(this.holder.costEditText.length());
                return;
            }
            // A lone separator gets a leading zero, e.g. "," typed alone in a German locale
            // becomes "0,".
            if (s.length() == 1 && decimalSeparator.charAt(0) == last) {
                this.holder.costEditText.setText("0" + decimalSeparator);
                this.holder.costEditText.setSelection(this.holder.costEditText.length());
                return;
            }
            // drop a second decimal separator
            if (s.length() > 1 && decimalSeparator.charAt(0) == last && StringUtils.countOccurrences(s.toString(), decimalSeparator) > 1) {
                this.holder.costEditText.setText(s.subSequence(0, s.length() - 1));
                this.holder.costEditText.setSelection(this.holder.costEditText.length());
                return;
            }
        }
        String cost = s.toString();
        // Grouping separators from the default locale are stripped and the decimal separator made
        // '.' before storing, e.g. "1,234.5" in an English locale or "1.234,5" in a German one is
        // saved as "1234.5", as the totals read it.
        String groupingSeparator = "" + new DecimalFormatSymbols(Locale.getDefault()).getGroupingSeparator();
        String costString = cost.replace(groupingSeparator, "").replace(NumberFormatter.getDecimalSeparator(), ".");
        // The holder's current position indexes the adapter's items list. The row is saved and
        // onDataChanged fired only on a real change, so retyping the same value does not write or
        // notify.
        int position = this.holder.getAdapterPosition();
        ShoppingDetailTable.ShoppingDetailRow item = (ShoppingDetailTable.ShoppingDetailRow) this.holder.adapter.items.get(position);
        if (!item.cost.equals(costString)) {
            item.cost = costString;
            ShoppingDetailTable.getInstance(this.holder.adapter.context).update(this.holder.adapter.context, item);
            if (this.holder.adapter.listener != null) {
                this.holder.adapter.listener.onDataChanged();
            }
        }
    }
}
