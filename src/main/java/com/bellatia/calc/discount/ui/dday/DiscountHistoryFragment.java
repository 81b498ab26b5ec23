/*
 * Drawer fragment that shows the discount history table. onCreateView fixes an application context
 * used for every table call. onViewCreated wires the delete button and a DiscountHistoryAdapter
 * whose menu actions go through DiscountHistoryItemListener. updateVisibility recounts rows on
 * each call to choose between the list and the empty text. Clearing all rows goes through a
 * confirmation dialog whose callback deletes the rows and refreshes.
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
import com.bellatia.calc.discount.db.DiscountHistoryTable;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.ui.adapter.DiscountHistoryAdapter;
import com.bellatia.libjee.ui.AlertDialogs;

/**
 * History drawer for the discount screen. It lists saved calculations, sends one back to the
 * calculator, and deletes one or all.
 */
public final class DiscountHistoryFragment extends Fragment implements View.OnClickListener {

    /**
     * Kept from onAttach; getHostActivity falls back to getActivity while it is null.
     */
    private Activity activity;
    /**
     * Package-visible so the item listener and clear callback can reach the table. It stays null
     * until onCreateView runs.
     */
    Context context;
    private DiscountHistoryAdapter adapter;

    private ImageButton deleteButton;
    private ListView historyListView;
    private TextView emptyTextView;

    @Override
    public void onAttach(Activity activity) {
        DebugLog.logInfo("DiscountHistoryFragment", "onAttach");
        this.activity = activity;
        super.onAttach(activity);
    }

    public Activity getHostActivity() {
        return activity != null ? activity : getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getHostActivity().getApplicationContext();
        // Reuses the calculator history layout, so the view ids below are those of that layout.
        return inflater.inflate(R.layout.fragment_calc_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.logInfo("DiscountHistoryFragment", "onViewCreated");
        deleteButton = (ImageButton) view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);

        historyListView = (ListView) view.findViewById(R.id.history_listview);
        adapter = new DiscountHistoryAdapter(getHostActivity());
        adapter.setListener(new DiscountHistoryItemListener(this));
        historyListView.setAdapter(adapter);

        emptyTextView = (TextView) view.findViewById(R.id.history_empty_textview);

        // The first fill happens here, once the list and empty text exist; before that,
        // updateVisibility returns early.
        updateVisibility();

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Reloads the list and shows the list and delete button, or the empty text, by the row count.
     * Does nothing until the views exist.
     */
    public void updateVisibility() {
        if (historyListView == null || emptyTextView == null)
            return;

        // The count is read again on each call, so a delete from the item menu or the clear dialog
        // shows up at once.
        int historyCount = DiscountHistoryTable.getInstance(context).getCount(context);
        deleteButton.setVisibility(historyCount > 0 ? View.VISIBLE : View.GONE);
        historyListView.setVisibility(historyCount > 0 ? View.VISIBLE : View.GONE);
        emptyTextView.setVisibility(historyCount <= 0 ? View.VISIBLE : View.GONE);

        adapter.reload();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.delete_button) {
            confirmClearHistory();
        }
    }

    /**
     * Asks before deleting every row; the dialog appears only when there is something to delete.
     */
    void confirmClearHistory() {
        DiscountHistoryTable historyTable = DiscountHistoryTable.getInstance(context);
        // With zero rows no dialog appears and the tap does nothing.
        if (historyTable.getCount(context) > 0) {
            AlertDialogs.showDeleteAllDialog(getHostActivity(), new ClearDiscountHistoryCallback(this, historyTable));
        }
    }
}
