/*
 * Holds the views of one editable shopping item and wires every listener that edits it. The
 * listeners read the item through the holder's adapter position and the adapter's items list, and
 * some write changes to the detail table. Focus listeners record the active column for rebinds.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bellatia.calc.discount.R;

public final class ShoppingListViewHolder extends RecyclerView.ViewHolder {
	final ShoppingListAdapter adapter;
	public final TextView noTextView;
	public final CheckBox checkBox;
	public final EditText nameEditText;
	public final EditText costEditText;
	public final ImageButton deleteButton;

    public ShoppingListViewHolder(ShoppingListAdapter adapter, 
    		View view) {
        // The listeners are attached once, when the holder is created, not on each bind; they
        // resolve the current row through getAdapterPosition when they fire.
        super(view);
        
        this.adapter = adapter;
        checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        noTextView = (TextView) view.findViewById(R.id.no_textview);
        nameEditText = (EditText) view.findViewById(R.id.name_edittext);
        costEditText = (EditText) view.findViewById(R.id.cost_edittext);
        deleteButton = (ImageButton) view.findViewById(R.id.del_button);
        
        checkBox.setOnClickListener(new ShoppingListCheckListener(this, adapter));
        nameEditText.setOnFocusChangeListener(new ShoppingListNameFocusListener(this, adapter));
        nameEditText.addTextChangedListener(new ShoppingListNameTextWatcher(this, adapter));
        costEditText.setOnFocusChangeListener(new ShoppingListCostFocusListener(this, adapter));
        costEditText.setOnEditorActionListener(new ShoppingListEditorActionListener(this, adapter));
        costEditText.setOnTouchListener(new ShoppingListCostTouchListener(this, adapter));
        // The cost field gets both a text watcher and the touch and editor listeners, so typing,
        // tapping and the keyboard's next action are each handled separately.
        costEditText.addTextChangedListener(new ShoppingCostWatcher(this, costEditText, adapter));
        deleteButton.setOnClickListener(new ShoppingDeleteClickListener(this, adapter));
    }
}
