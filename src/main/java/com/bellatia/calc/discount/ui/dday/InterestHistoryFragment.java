/*
 * Shows saved interest calculations in a list, with an empty-state message and a delete-all
 * button. InterestHistoryAdapter feeds the list, and HistoryItemHandler routes row actions back to
 * this fragment. After each change to InterestHistoryTable, refreshVisibility recounts the rows,
 * toggles the list, empty text and delete button, and reloads the adapter. Deleting everything
 * goes through a confirmation dialog, whose DeleteAllConfirm does the deletion.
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
import com.bellatia.calc.discount.db.InterestHistoryTable;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.ui.adapter.InterestHistoryAdapter;
import com.bellatia.libjee.ui.AlertDialogs;

public final class InterestHistoryFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "InterestHistoryFragment";

    Context appContext;
    private Activity activity;

    private ListView historyList;
    private InterestHistoryAdapter historyAdapter;
    private ImageButton deleteButton;
    private TextView emptyView;

    @Override
    public void onAttach(Activity activity) {
        DebugLog.logInfo(TAG, "onAttach");
        this.activity = activity;

        super.onAttach(activity);
    }

    /**
     * Returns the activity stored in onAttach, or getActivity() when none was stored.
     */
    public final Activity getHostActivity() {
        if (activity != null) {
            return activity;
        }

        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The application context is taken here, because InterestHistoryTable calls in later
        // callbacks need it.
        appContext = getHostActivity().getApplicationContext();

        return inflater.inflate(R.layout.fragment_calc_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.logInfo(TAG, "onViewCreated");

        deleteButton = (ImageButton) view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);

        historyList = (ListView) view.findViewById(R.id.history_listview);
        historyAdapter = new InterestHistoryAdapter(getHostActivity());
        historyAdapter.setListener(new HistoryItemHandler(this));
        historyList.setAdapter(historyAdapter);

        emptyView = (TextView) view.findViewById(R.id.history_empty_textview);

        int count = InterestHistoryTable.getInstance(appContext).getCount(appContext);
        historyList.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);

        refreshVisibility();

        super.onViewCreated(view, savedInstanceState);
    }

    public final void refreshVisibility() {
        // Callers that arrive before onViewCreated has found the views do nothing.
        if (historyList == null || emptyView == null) {
            return;
        }

        // With zero rows, the delete button and list are hidden and the empty text is shown. With
        // one or more rows, the reverse happens.
        int count = InterestHistoryTable.getInstance(appContext).getCount(appContext);
        deleteButton.setVisibility(count > 0 ? View.VISIBLE : View.GONE);

        historyList.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);

        historyAdapter.reloadList();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.delete_button) {
            deleteAll();
        }
    }

    final void deleteAll() {
        final InterestHistoryTable interestHistoryTable = InterestHistoryTable.getInstance(appContext);
        // The dialog appears only when at least one row exists, so with zero rows a delete tap
        // does nothing.
        if (interestHistoryTable.getCount(appContext) > 0) {
            AlertDialogs.showDeleteAllDialog(getHostActivity(),
                    new DeleteAllConfirm(this, interestHistoryTable));
        }
    }
}
