package com.bellatia.calc.discount.ui.dday;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.db.ShoppingDetailTable;
import com.bellatia.calc.discount.db.ShoppingDetailTable.ShoppingDetailRow;
import com.bellatia.calc.discount.db.ShoppingHistoryTable;
import com.bellatia.calc.discount.db.ShoppingHistoryTable.ShoppingHistoryRow;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.adapter.ShoppingListAdapter;
import com.bellatia.calc.discount.ui.adapter.ShoppingListListener;
import com.bellatia.calc.discount.util.NumberFormatter;
import com.bellatia.libjee.utils.DisplayUtils;

import java.util.ArrayList;

/**
 * Shopping list screen. It edits the working list (row 0 of ShoppingHistoryTable): items are
 * added, named, priced, checked and deleted in place, and the totals of all items and of the
 * checked ones follow each change. "New list" keeps the working list in the history drawer and
 * starts an empty one; a history list sent back from the drawer replaces the working list's items.
 */
public final class ShoppingFragment extends Fragment implements View.OnClickListener, ShoppingListListener {

    /**
     * Set in onAttach; getHostActivity falls back to getActivity() while this is null.
     */
    Activity activity;
    Context context;

    // history
    private ShoppingHistoryFragment historyFragment;

    // the working list
    private ShoppingHistoryRow currentRow;

    // views
    private RecyclerView listView;
    private ShoppingListAdapter adapter;
    private TextView totalSumTextView;
    private View selectedSumLayout;
    private TextView selectedTitleTextView;
    private TextView selectedSumTextView;

    @Override
    public void onAttach(Activity activity) {
        DebugLog.logInfo("ShoppingFragment", "onAttach");
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * Prefers the activity captured in onAttach, falling back to getActivity() when that is null.
     */
    private Activity getHostActivity() {
        if (activity != null)
            return activity;
        else
            return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the application context so database calls don't hold the activity.
        context = getHostActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_shopping, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.logInfo("ShoppingFragment", "onViewCreated");
        // The host must be a MainActivity; the cast fails otherwise.
        MainActivity activity = (MainActivity) getHostActivity();
        // Null leaves this screen with no drawer listener.
        activity.setDrawerListener(null);

        // A new drawer fragment on each view creation; startNewList refreshes it through this
        // reference.
        historyFragment = new ShoppingHistoryFragment();
        activity.setRightDrawerFragment(historyFragment);

        view.findViewById(R.id.menu_button_layout).setOnClickListener(this);
        view.findViewById(R.id.title_textview).setOnClickListener(this);
        view.findViewById(R.id.new_list_button).setOnClickListener(this);
        view.findViewById(R.id.history_list_btn_layout).setOnClickListener(this);

        totalSumTextView = (TextView) view.findViewById(R.id.total_sum_textview);
        selectedSumLayout = view.findViewById(R.id.selected_sum_layout);
        selectedTitleTextView = (TextView) view.findViewById(R.id.selected_title_textview);
        selectedSumTextView = (TextView) view.findViewById(R.id.selected_sum_textview);

        // getRows stores an empty list first when there is none, so row 0 always exists.
        currentRow = ShoppingHistoryTable.getInstance(context).getRows().get(0);

        // The adapter starts on the working row; showList later swaps the row through
        // setHistoryRow.
        adapter = new ShoppingListAdapter(activity, currentRow);
        adapter.setListener(this);

        listView = (RecyclerView) view.findViewById(R.id.shopping_recyclerview);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        listView.setAdapter(adapter);

        // Totals are drawn once here, before any change event arrives.
        updateSum();

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_button_layout:
            case R.id.title_textview:
                // The keyboard is hidden before either drawer opens.
                DisplayUtils.hideKeyboard(v);
                ((MainActivity) getHostActivity()).openLeftDrawer();
                break;
            case R.id.history_list_btn_layout:
                DisplayUtils.hideKeyboard(v);
                ((MainActivity) getHostActivity()).openRightDrawerMenu();
                break;
            case R.id.new_list_button:
                startNewList();
                break;
        }
    }

    /**
     * The screen has no calc keypad, so a background colour change leaves nothing to redraw here.
     */
    public void applyKeypadBgColors() {
    }

    /**
     * Keeps the working list as the newest history entry and makes a new, empty list the working
     * one. An empty working list is kept as it is.
     */
    void startNewList() {
        // Emptiness is read from the database, so an added but still unnamed item already counts.
        if (ShoppingDetailTable.getInstance(context).getRows(currentRow.id).size() == 0)
            return;

        DebugLog.logInfo("ShoppingFragment", "startNewList");
        ShoppingHistoryRow row = new ShoppingHistoryRow();
        ShoppingHistoryTable.getInstance(context).insert(context, row);
        // The new row becomes the working list; the previous one stays in the table as a kept
        // list.
        showList(row);

        // Null until the drawer fragment is created in onViewCreated.
        if (historyFragment != null)
            historyFragment.updateEmptyState();
    }

    /**
     * Called through MainActivity.setShoppingValue from the history drawer: the working list's
     * items are replaced by copies of the items of the history list with this id; the history
     * list itself stays as it is.
     */
    public void restoreShopping(int historyId) {
        DebugLog.logInfo("ShoppingFragment", "restoreShopping, id: " + historyId);
        // the working list is never listed in the drawer; copying it onto itself would empty it
        if (currentRow == null || historyId == currentRow.id)
            return;

        ShoppingDetailTable detailTable = ShoppingDetailTable.getInstance(context);
        // Deleting first and then copying leaves the working list with exactly the history list's
        // items; nothing is merged.
        ArrayList<ShoppingDetailRow> oldItems = detailTable.getRows(currentRow.id);
        for (int i = 0; i < oldItems.size(); i++)
            detailTable.delete(context, oldItems.get(i).id);

        ArrayList<ShoppingDetailRow> items = detailTable.getRows(historyId);
        for (int i = 0; i < items.size(); i++) {
            ShoppingDetailRow item = items.get(i);
            // Insert gives each copy a new id; only checked, name and cost carry over, with
            // historyId set to the working list.
            ShoppingDetailRow copy = new ShoppingDetailRow();
            copy.historyId = currentRow.id;
            copy.checked = item.checked;
            copy.name = item.name;
            copy.cost = item.cost;
            detailTable.insert(context, copy);
        }

        // Same row, redrawn so the adapter and totals pick up the copied items.
        showList(currentRow);
    }

    /**
     * Points the list at the given working row and redraws it with its totals.
     */
    private void showList(ShoppingHistoryRow row) {
        currentRow = row;
        // Before the view exists only currentRow changes and nothing is drawn.
        if (adapter == null)
            return;
        adapter.setHistoryRow(row);
        adapter.updateList();
        // A full redraw, since the item set may be entirely different.
        adapter.notifyDataSetChanged();
        updateSum();
    }

    /**
     * Totals of the working list: the sum of all costs, and the count and sum of the checked
     * items (shown only when at least one is checked), as the history rows show them.
     */
    void updateSum() {
        // Does nothing until the views are bound and a working row exists.
        if (totalSumTextView == null || currentRow == null)
            return;

        ArrayList<ShoppingDetailRow> items = ShoppingDetailTable.getInstance(context).getRows(currentRow.id);
        int selectedCnt = 0;
        double selectedSum = 0;
        double costSum = 0;
        for (int i = 0; i < items.size(); i++) {
            ShoppingDetailRow item = items.get(i);
            // For example, costs 1.50 (checked), 2.25 and 3.00 (checked) give a total of 6.75 and
            // 2 selected summing to 4.50.
            double cost = NumberFormatter.parseDouble(item.cost);
            costSum += cost;
            if (item.checked) {
                selectedCnt++;
                selectedSum += cost;
            }
        }

        // Both totals are shown to 2 decimals.
        totalSumTextView.setText(NumberFormatter.formatDecimal(costSum, 2));
        if (selectedCnt > 0) {
            selectedSumLayout.setVisibility(View.VISIBLE);
            selectedTitleTextView.setText(context.getString(R.string.shop_n_item_selected, selectedCnt));
            selectedSumTextView.setText(NumberFormatter.formatDecimal(selectedSum, 2));
        } else {
            selectedSumLayout.setVisibility(View.GONE);
        }
    }

    // ShoppingListListener

    @Override
    public void onDataChanged() {
        // Any in-place edit of a name, cost or check redraws both totals.
        updateSum();
    }

    /**
     * The delete button's listener notifies the removal itself after this returns, so the adapter
     * is reloaded here without notifying.
     */
    @Override
    public void onItemDeleted(int position) {
        DebugLog.logInfo("ShoppingFragment", "onItemDeleted, position: " + position);
        ShoppingDetailTable detailTable = ShoppingDetailTable.getInstance(context);
        // Same query and order as the adapter's items, so position names the same item.
        ArrayList<ShoppingDetailRow> items = detailTable.getRows(currentRow.id);
        // The position must be within items; get throws IndexOutOfBoundsException otherwise.
        detailTable.delete(context, items.get(position).id);
        adapter.updateList();
        updateSum();
    }

    /**
     * The add row was tapped, or Next was pressed on the last cost field: adds an empty item and
     * focuses its name.
     */
    @Override
    public void onItemClick() {
        DebugLog.logInfo("ShoppingFragment", "onItemClick");
        ShoppingDetailRow item = new ShoppingDetailRow();
        item.historyId = currentRow.id;
        // Inserted before updateList, so the reloaded data already holds the new item.
        ShoppingDetailTable.getInstance(context).insert(context, item);

        adapter.updateList();
        // For example, with 3 items getDataCount is 3, so the new item is at 2, while getItemCount
        // also counts the add row.
        int last = adapter.getDataCount() - 1;
        adapter.notifyItemInserted(last);
        // Focus moves to the new item's name before the list scrolls.
        adapter.focusLastItem();
        // scrolls so the add row below the new item is visible too
        listView.scrollToPosition(adapter.getItemCount() - 1);
        updateSum();
    }
}
