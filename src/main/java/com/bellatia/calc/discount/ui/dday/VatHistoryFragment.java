/*
 * Shows the saved VAT history list with a delete-all button and an empty-state text, and keeps
 * their visibility in step with the row count in VatHistoryTable. onViewCreated connects the
 * adapter to VatHistoryItemListener, whose send, delete and delete-all callbacks lead back into
 * refreshVisibility and confirmDelete. Each refresh re-reads the count from the table singleton
 * and then tells the adapter to reload its list.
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
import com.bellatia.calc.discount.db.VatHistoryTable;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.ui.adapter.VatHistoryAdapter;
import com.bellatia.libjee.ui.AlertDialogs;

public final class VatHistoryFragment extends Fragment implements View.OnClickListener {

    private Activity activity;
    /**
     * Application context from onCreateView. VatHistoryItemListener and VatHistoryClearCallback
     * read it for their database calls.
     */
    Context context;
    private VatHistoryAdapter historyAdapter;
    private ImageButton deleteButton;
    private ListView historyList;
    private TextView emptyText;

    @Override
    public void onAttach(Activity activity) {
        DebugLog.logInfo("VatHistoryFragment", "onAttach");

        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * Public so VatHistoryItemListener can reach the host activity.
     */
    public Activity getHostActivity() {
        return this.activity != null ? this.activity : getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.context = getHostActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_calc_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.logInfo("VatHistoryFragment", "onViewCreated");

        this.deleteButton = (ImageButton) view.findViewById(R.id.delete_button);
        this.deleteButton.setOnClickListener(this);
        this.historyList = (ListView) view.findViewById(R.id.history_listview);
        this.historyAdapter = new VatHistoryAdapter(getHostActivity());
        this.historyAdapter.setOnVatHistoryListener(new VatHistoryItemListener(this));
        this.historyList.setAdapter(this.historyAdapter);
        this.emptyText = (TextView) view.findViewById(R.id.history_empty_textview);

        int count = VatHistoryTable.getInstance(this.context).getCount(this.context);
        // The list and the empty text are always opposite.
        this.historyList.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        this.emptyText.setVisibility(count > 0 ? View.GONE : View.VISIBLE);

        refreshVisibility();

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Returns early until onViewCreated has found the list and the empty text. deleteButton is not
     * part of the guard, but onViewCreated assigns it before both of those views. With a count of
     * 3, the button and list show and the empty text is gone; with 0 it is the reverse.
     */
    public void refreshVisibility() {
        if (this.historyList == null || this.emptyText == null) {
            return;
        }

        int count = VatHistoryTable.getInstance(this.context).getCount(this.context);
        this.deleteButton.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        this.historyList.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        this.emptyText.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
        this.historyAdapter.updateList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.delete_button) {
            confirmDelete();
        }
    }

    /**
     * Opens the delete-all dialog only when at least one row exists; with zero rows nothing
     * happens. A confirmed dialog runs VatHistoryClearCallback, which empties the table and calls
     * refreshVisibility.
     */
    final void confirmDelete() {
        VatHistoryTable db = VatHistoryTable.getInstance(this.context);
        if (db.getCount(this.context) > 0) {
            AlertDialogs.showDeleteAllDialog(getHostActivity(), new VatHistoryClearCallback(this, db));
        }
    }
}
