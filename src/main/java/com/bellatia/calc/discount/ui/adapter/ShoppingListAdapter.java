/*
 * Supplies the editable item rows of one shopping history to a RecyclerView, with the
 * header/footer handling in HeaderFooterAdapter. Each item row's view holder wires listeners that
 * write edits straight back to the detail table through the shared items list. Those listeners
 * record which column has focus, and bindItemViewHolder uses the focus fields to restore focus
 * after a rebind.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.db.ShoppingDetailTable;
import com.bellatia.calc.discount.db.ShoppingDetailTable.ShoppingDetailRow;
import com.bellatia.calc.discount.db.ShoppingHistoryTable.ShoppingHistoryRow;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.util.NumberFormatter;

import java.util.ArrayList;

public final class ShoppingListAdapter extends HeaderFooterAdapter {

	Context context;
	ShoppingListListener listener;
	/**
	 * Detail rows of the current history, indexed by adapter position; the view holder listeners
	 * read and change these objects.
	 */
	ArrayList items;
	int itemCount = 0;
	/**
	 * Position whose name field should take focus and show the keyboard on its next bind; -1 means
	 * none.
	 */
	private int newItemPosition = -1;
	/**
	 * Position whose focused field should be focused again on its next bind; -1 means none.
	 */
	int focusPosition = -1;
	int focusColumn = 0; // 0:none, 1:name, 2:cost
	private ShoppingHistoryRow _historyRow;

    public ShoppingListAdapter(Context context, ShoppingHistoryRow historyRow) {
        super();
        
		DebugLog.logInfo("ShoppingListAdapter", "ShoppingListAdapter");
        
        this.context = context.getApplicationContext();
        _historyRow = historyRow;
        
        updateList();
    }

    public final void setListener(ShoppingListListener listener) {
        this.listener = listener;
    }
    
    /**
     * Only swaps the row; updateList must follow before the items reflect the new history.
     */
    public final void setHistoryRow(ShoppingHistoryRow historyRow) {
    	_historyRow = historyRow;
    }
    
    /**
     * Reloads the items for the current history row. It does not notify, so callers must refresh
     * the views.
     */
    public final void updateList() {
    	DebugLog.logInfo("ShoppingListAdapter", "updateList");
        items = ShoppingDetailTable.getInstance(this.context).getRows(_historyRow.id);
        itemCount = items.size();
    } 

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_shopping_list_item, parent, false);
        return new ShoppingListViewHolder(this, view);
    }
    
    @Override
    public final RecyclerView.ViewHolder createAddViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_shopping_list_item_new, parent, false);
        return new ShoppingViewHolder(this, view);
    }

	@Override
    public final void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
		DebugLog.logInfo("ShoppingListAdapter", "Element " + position + " set.");
		
		// Position indexes items directly, so it must lie in 0 to itemCount - 1.
		ShoppingDetailRow item = (ShoppingDetailRow) items.get(position);
	
		ShoppingListViewHolder itemHolder = (ShoppingListViewHolder) holder;
		itemHolder.checkBox.setChecked(item.checked);
		itemHolder.nameEditText.setText(item.name);
		// stored with '.', shown with the locale's decimal separator as typed
		itemHolder.costEditText.setText(item.cost.replace(".", NumberFormatter.getDecimalSeparator()));
		// The delete button stays hidden until a focus listener shows it for the field being
		// edited.
		itemHolder.deleteButton.setVisibility(View.INVISIBLE);
		
		// The new-item focus request runs once and is then reset, so later rebinds of that
		// position do not steal focus.
		if (newItemPosition != -1 &&
				position == newItemPosition) {
			itemHolder.nameEditText.requestFocus();
			// The keyboard is opened in a posted runnable, after the focus request has taken
			// effect.
			itemHolder.nameEditText.post(new ShoppingListFocusRunnable(this, itemHolder));
			newItemPosition = -1;
		}
		
		// Restores focus to the column the focus listeners last recorded, then clears the request
		// so it applies once.
		if (focusPosition != -1 &&
				position == focusPosition) {
			if (focusColumn == 1)
				itemHolder.nameEditText.requestFocus();
			else if (focusColumn == 2)
				itemHolder.costEditText.requestFocus();
			focusPosition = -1;
		}
    }

    @Override
    public final int getDataCount() {
        return itemCount;
    }
    
    /**
     * Marks the last item for focus and rebinds it. For example, with 5 items it rebinds position
     * 4, and bindItemViewHolder focuses its name field.
     */
    public final void focusLastItem() {
    	newItemPosition = itemCount - 1;
    	notifyItemChanged(itemCount - 1);
    }
    
}
