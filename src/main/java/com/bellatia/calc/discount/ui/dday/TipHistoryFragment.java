/*
 * Drawer fragment that lists saved tip calculations from TipHistoryTable. TipFragment creates it
 * and installs it as the right drawer. Item actions come back through HistoryItemListener, and
 * both the delete button and the delete-all action go through confirmClearHistory.
 * updateEmptyState is the refresh point: it recounts the table, toggles the list, the empty text
 * and the delete button, and reloads the adapter.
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
import com.bellatia.calc.discount.db.TipHistoryTable;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.ui.adapter.TipHistoryAdapter;
import com.bellatia.libjee.ui.AlertDialogs;

public final class TipHistoryFragment extends Fragment implements View.OnClickListener {

    /**
     * Cached in onAttach. getHostActivity prefers it and falls back to getActivity.
     */
    private Activity activity;
    /**
     * Application context, set in onCreateView and used for every table query. It is null before
     * that.
     */
    Context context;
    private TipHistoryAdapter adapter;

    private ImageButton deleteButton;
    private ListView historyListView;
    private TextView emptyTextView;

    @Override
    public void onAttach(Activity activity) {
        DebugLog.logInfo("TipHistoryFragment", "onAttach");
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * HistoryItemListener casts the result of this method to MainActivity.
     */
    public Activity getHostActivity() {
        if (activity != null)
            return activity;
        else
            return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getHostActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_calc_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.logInfo("TipHistoryFragment", "onViewCreated");
        deleteButton = (ImageButton) view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);

        historyListView = (ListView) view.findViewById(R.id.history_listview);
        adapter = new TipHistoryAdapter(getHostActivity());
        adapter.setListener(new HistoryItemListener(this));
        historyListView.setAdapter(adapter);

        emptyTextView = (TextView) view.findViewById(R.id.history_empty_textview);

        // Visibility is set here from the count. updateEmptyState then repeats it, also sets the
        // delete button, and loads the adapter.
        int historyCount = TipHistoryTable.getInstance(context).getCount(context);
        historyListView.setVisibility(historyCount > 0 ? View.VISIBLE : View.GONE);
        emptyTextView.setVisibility(historyCount <= 0 ? View.VISIBLE : View.GONE);

        updateEmptyState();

        super.onViewCreated(view, savedInstanceState);
    }

    public void updateEmptyState() {
        // Guards calls that arrive before onViewCreated, such as one from
        // TipFragment.addToHistory. The delete button is bound in the same pass as these two
        // views.
        if (historyListView == null || emptyTextView == null)
            return;

        int historyCount = TipHistoryTable.getInstance(context).getCount(context);
        // A count above zero shows the list and the delete button. A count of zero or below shows
        // only the empty text.
        deleteButton.setVisibility(historyCount > 0 ? View.VISIBLE : View.GONE);
        historyListView.setVisibility(historyCount > 0 ? View.VISIBLE : View.GONE);
        emptyTextView.setVisibility(historyCount <= 0 ? View.VISIBLE : View.GONE);

        // Reloads the adapter after each insert or delete so the list matches the table.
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

    void confirmClearHistory() {
        final TipHistoryTable historyTable = TipHistoryTable.getInstance(context);
        // With an empty table no dialog is shown. The clearing itself runs in
        // TipHistoryClearCallback, which receives this fragment and the table.
        if (historyTable.getCount(context) > 0) {
            AlertDialogs.showDeleteAllDialog(getHostActivity(),
                    new TipHistoryClearCallback(this, historyTable));
        }
    }
}
