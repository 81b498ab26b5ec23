/*
 * Wraps a subclass's data rows in a RecyclerView adapter that adds one trailing add item after
 * them. Subclasses supply the data count, the two holder factories and the row binding. Each
 * position below the count maps one-to-one onto a data row.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

// Integer.MIN_VALUE is the header view type, -2147483647 the view type of the trailing add item.
public abstract class HeaderFooterAdapter extends RecyclerView.Adapter {
    public abstract RecyclerView.ViewHolder createAddViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent);

    public abstract int getDataCount();

    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int row);

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No holder is built for the header type, and getItemViewType here never returns it.
        if (viewType == Integer.MIN_VALUE) {
            return null;
        }
        if (viewType == -2147483647) {
            return createAddViewHolder(parent);
        }
        return createItemViewHolder(parent);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0 && holder.getItemViewType() == Integer.MIN_VALUE) {
            return;
        }
        // The add item has no data to bind, so it is skipped.
        if (position == getDataCount() && holder.getItemViewType() == -2147483647) {
            return;
        }
        bindItemViewHolder(holder, position + 0);
    }

    @Override
    public final int getItemCount() {
        // With 3 data rows the count is 4. Positions 0 to 2 get type 2 and bind rows 0 to 2.
        // Position 3 gets the add type and is not bound.
        return getDataCount() + 1;
    }

    @Override
    public final int getItemViewType(int row) {
        if (row == getDataCount()) {
            return -2147483647;
        }
        return 2;
    }
}
