/*
 * Lists saved fuel history rows with an empty-state text and a delete-all button. onViewCreated
 * wires the list to a FuelHistoryAdapter whose row callbacks go to FuelHistoryItemListener.
 * refreshView re-reads the table's row count, toggles the list, empty text and button, then
 * reloads the adapter. Row deletion and a confirmed delete-all both call refreshView afterwards,
 * and appContext is package-visible so those helpers reach the same table.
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
import com.bellatia.calc.discount.db.FuelHistoryTable;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.ui.adapter.FuelHistoryAdapter;
import com.bellatia.libjee.ui.AlertDialogs;

public final class FuelHistoryFragment extends Fragment implements View.OnClickListener {

    private FuelHistoryAdapter historyAdapter;
    private ListView historyList;
    private TextView emptyView;
    private ImageButton deleteButton;

    Context appContext;
    /**
     * Set in onAttach and cleared in onDetach; getHostActivity prefers it over getActivity().
     */
    private Activity activity;

    @Override
    public void onAttach(Activity activity) {
        DebugLog.logInfo("FuelHistoryFragment", "onAttach");
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    public final Activity getHostActivity() {
        return (activity != null) ? activity : getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Taken here so that onViewCreated, refreshView and confirmClear can use it to reach
        // FuelHistoryTable.
        appContext = getHostActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_calc_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.logInfo("FuelHistoryFragment", "onViewCreated");
        deleteButton = (ImageButton) view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);

        historyList = (ListView) view.findViewById(R.id.history_listview);
        historyAdapter = new FuelHistoryAdapter(getHostActivity());
        historyAdapter.setListener(new FuelHistoryItemListener(this));
        historyList.setAdapter(historyAdapter);

        emptyView = (TextView) view.findViewById(R.id.history_empty_textview);
        int cursorCount = FuelHistoryTable.getInstance(appContext).getCount(appContext);
        historyList.setVisibility(cursorCount > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(cursorCount > 0 ? View.GONE : View.VISIBLE);

        // refreshView repeats the count check, and it also sets the delete button's visibility and
        // loads the adapter's rows.
        refreshView();

        super.onViewCreated(view, savedInstanceState);
    }

    public void refreshView() {
        // Returns early when called before onViewCreated has assigned the views.
        if (historyList == null || emptyView == null) {
            return;
        }

        int cursorCount = FuelHistoryTable.getInstance(appContext).getCount(appContext);
        deleteButton.setVisibility(cursorCount > 0 ? View.VISIBLE : View.GONE);
        historyList.setVisibility(cursorCount > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(cursorCount > 0 ? View.GONE : View.VISIBLE);
        historyAdapter.updateList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.delete_button) {
            confirmClear();
        }
    }

    void confirmClear() {
        FuelHistoryTable table = FuelHistoryTable.getInstance(appContext);
        int count = table.getCount(appContext);
        // With zero rows no dialog opens, so tapping delete on an empty history does nothing; the
        // deletion itself happens in ClearFuelHistoryCallback.
        if (count > 0) {
            AlertDialogs.showDeleteAllDialog(getHostActivity(), new ClearFuelHistoryCallback(this, table));
        }
    }
}
