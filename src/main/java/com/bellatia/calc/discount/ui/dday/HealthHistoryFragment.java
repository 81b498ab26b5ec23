/*
 * Shows the saved health history as a list with a delete-all button, and switches to an
 * empty-state text when the table has no rows. onViewCreated wires the button to this fragment's
 * click handler and the list adapter to a HistoryAdapterListener. refreshVisibility then re-reads
 * the row count from the HealthHistoryTable instance to set the button, list and empty text and to
 * reload the adapter. The context field, set in onCreateView, is shared with the listener classes,
 * so it is null until then. Clearing goes through confirmClearHistory, which opens the dialog only
 * when rows exist.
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
import com.bellatia.calc.discount.db.HealthHistoryTable;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.ui.adapter.HealthHistoryAdapter;
import com.bellatia.libjee.ui.AlertDialogs;

public final class HealthHistoryFragment extends Fragment implements View.OnClickListener {

    /**
     * Application context, package-visible so ConfirmClearListener and HistoryAdapterListener can
     * query the table with it; null before onCreateView.
     */
    Context context;
    private Activity activity;
    private ImageButton deleteButton;
    private ListView historyList;
    private TextView emptyView;
    private HealthHistoryAdapter historyAdapter;

    @Override
    public final void onAttach(Activity activity) {
        DebugLog.logInfo("HealthHistoryFragment", "onAttach");
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * Prefers the activity kept from onAttach and falls back to getActivity(); it can still be
     * null when neither is set, which HistoryAdapterListener checks for.
     */
    public final Activity getHostActivity() {
        return activity != null ? activity : getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before inflation so onViewCreated and the listeners have a context for table
        // queries.
        context = getHostActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_calc_history, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.logInfo("HealthHistoryFragment", "onViewCreated");

        deleteButton = (ImageButton) view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);

        historyList = (ListView) view.findViewById(R.id.history_listview);
        historyAdapter = new HealthHistoryAdapter(getHostActivity());
        historyAdapter.setListener(new HistoryAdapterListener(this));
        historyList.setAdapter(historyAdapter);
        emptyView = (TextView) view.findViewById(R.id.history_empty_textview);

        int dataCount = HealthHistoryTable.getInstance(context).getCount(context);
        historyList.setVisibility(dataCount > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(dataCount > 0 ? View.GONE : View.VISIBLE);

        // Repeats the count check so the delete button is also set and the adapter loads its rows.
        refreshVisibility();
        super.onViewCreated(view, savedInstanceState);
    }

    public final void refreshVisibility() {
        // Calls arriving before onViewCreated has found the views return here without querying the
        // table.
        if (historyList == null || emptyView == null) {
            return;
        }

        // With 0 rows the button and list are hidden and the empty text is shown; with 3 rows it
        // is the reverse.
        int dataCount = HealthHistoryTable.getInstance(context).getCount(context);

        deleteButton.setVisibility(dataCount > 0 ? View.VISIBLE : View.GONE);
        historyList.setVisibility(dataCount > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(dataCount > 0 ? View.GONE : View.VISIBLE);

        historyAdapter.reloadList();
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.delete_button) {
            confirmClearHistory();
        }
    }

    final void confirmClearHistory() {
        HealthHistoryTable table = HealthHistoryTable.getInstance(context);
        // With an empty table no dialog opens, so the delete button does nothing then.
        if (table.getCount(context) > 0) {
            AlertDialogs.showDeleteAllDialog(getHostActivity(), new ConfirmClearListener(this, table));
        }
    }
}
