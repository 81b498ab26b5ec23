/*
 * Shows a drawer of kept shopping lists backed by the ShoppingHistoryTable singleton. The view is
 * built in onViewCreated, where the adapter gets a ShoppingHistoryItemListener for the per-item
 * actions. Every change then goes through updateEmptyState, which reads the row count again,
 * toggles the list, delete button and empty text, and refreshes the adapter. The delete button,
 * and the item listener's delete-all action, both go through confirmClearHistory, whose dialog
 * hands the answer to a ShoppingHistoryClearCallback.
 */
package com.bellatia.calc.discount.ui.dday;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.db.ShoppingHistoryTable;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.ui.adapter.ShoppingHistoryAdapter;
import com.bellatia.libjee.ui.AlertDialogs;

/**
 * History drawer for the shopping list. It lists the kept lists (every list but the working one),
 * sends one back to the list screen, and deletes one or all.
 */
public final class ShoppingHistoryFragment extends Fragment implements View.OnClickListener {

    /**
     * Kept from onAttach so a host activity is still at hand when getActivity() returns null.
     */
    private Activity activity;
    /**
     * Package-private because the callback and item listener pass it to the table; it stays null
     * until onCreateView runs.
     */
    Context context;
    private ShoppingHistoryAdapter adapter;

    private ImageButton deleteButton;
    private ListView historyListView;
    private TextView emptyTextView;

    @Override
    public void onAttach(Activity activity) {
        DebugLog.logInfo("ShoppingHistoryFragment", "onAttach");
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * Prefers the activity cached in onAttach and falls back to getActivity(), so a missing host
     * yields null.
     */
    public Activity getHostActivity() {
        if (activity != null)
            return activity;
        else
            return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The application context rather than the activity, so the table singleton does not hold
        // on to an activity.
        context = getHostActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_calc_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.logInfo("ShoppingHistoryFragment", "onViewCreated");
        deleteButton = (ImageButton) view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);

        historyListView = (ListView) view.findViewById(R.id.history_listview);
        adapter = new ShoppingHistoryAdapter(getHostActivity());
        adapter.setActionListener(new ShoppingHistoryItemListener(this));
        historyListView.setAdapter(adapter);

        emptyTextView = (TextView) view.findViewById(R.id.history_empty_textview);

        // Sets the initial visibility as soon as the views exist, before any user action.
        updateEmptyState();

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Number of kept lists; the first stored row is the working list and is not counted.
     */
    int getHistoryCount() {
        // With 4 stored rows this returns 3; with no rows at all it returns -1, which the callers'
        // "> 0" and "<= 0" checks treat as empty.
        return ShoppingHistoryTable.getInstance(context).getRows().size() - 1;
    }

    public void updateEmptyState() {
        // Lets the callbacks call this before onViewCreated has run without touching unset views.
        if (historyListView == null || emptyTextView == null)
            return;

        int historyCount = getHistoryCount();
        // The button and the list are shown together, and the empty text exactly when both are
        // hidden.
        deleteButton.setVisibility(historyCount > 0 ? View.VISIBLE : View.GONE);
        historyListView.setVisibility(historyCount > 0 ? View.VISIBLE : View.GONE);
        emptyTextView.setVisibility(historyCount <= 0 ? View.VISIBLE : View.GONE);

        // Reloads the adapter after the visibility change so the list shows the table's current
        // rows.
        adapter.updateList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_button:
                confirmClearHistory();
                break;
        }
    }

    /**
     * The confirm dialog appears only when there is something to delete; the working list is
     * never deleted.
     */
    void confirmClearHistory() {
        // Reads the count again at tap time, so the dialog never opens for an empty history.
        if (getHistoryCount() > 0) {
            AlertDialogs.showDeleteAllDialog(getHostActivity(),
                    new ShoppingHistoryClearCallback(this, ShoppingHistoryTable.getInstance(context)));
        }
    }
}
