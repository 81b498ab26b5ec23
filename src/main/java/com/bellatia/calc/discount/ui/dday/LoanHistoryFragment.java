/*
 * Shows the saved loan history as a list, with an empty-state message and a delete-all button, all
 * driven by the row count from LoanHistoryTable. The views are built in onViewCreated, and
 * refreshHistoryViews re-reads the count, toggles visibility and reloads the adapter; the delete
 * listener and the row handler call it again after each change. Row actions go to
 * LoanHistoryItemHandler, and the delete button goes through confirmDeleteAll, which shows a
 * dialog only when rows exist.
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
import com.bellatia.calc.discount.db.LoanHistoryTable;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.ui.adapter.LoanHistoryAdapter;
import com.bellatia.libjee.ui.AlertDialogs;

public final class LoanHistoryFragment extends Fragment implements View.OnClickListener {

	private static final String TAG = "LoanHistoryFragment";
	
	private LoanHistoryAdapter adapter;
	private TextView emptyTextView;
	private ListView historyListView;
	private ImageButton deleteButton;
	
	/**
	 * Application context set in onCreateView, before onViewCreated uses it; package-visible so
	 * the listener classes can reach the table with it.
	 */
	Context appContext;
	private Activity mActivity;
	
	@Override
	public void onAttach(Activity activity) {
		DebugLog.logInfo(TAG, "onAttach");
		mActivity = activity;
		super.onAttach(activity);
	}
	
	/**
	 * Returns the activity saved in onAttach, and falls back to getActivity() when none was
	 * stored.
	 */
	public Activity getHostActivity() {
        if (mActivity != null) {
            return mActivity;
        } else {
            return getActivity();    // this can return null when the fragment is being detached entirely from an activity.
        }
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		appContext = getHostActivity().getApplicationContext();
		return inflater.inflate(R.layout.fragment_calc_history, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		DebugLog.logInfo(TAG, "onViewCreated");
		
		// 기록 지우기 버튼
		deleteButton = (ImageButton) view.findViewById(R.id.delete_button);
		deleteButton.setOnClickListener(this);
		
		// 기록 리스트
		historyListView = (ListView) view.findViewById(R.id.history_listview);
		adapter = new LoanHistoryAdapter(getHostActivity());
		adapter.setListener(new LoanHistoryItemHandler(this));
		historyListView.setAdapter(adapter);

		emptyTextView = (TextView) view.findViewById(R.id.history_empty_textview);

		int count = LoanHistoryTable.getInstance(appContext).getCount(appContext);
		historyListView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		emptyTextView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
		
		refreshHistoryViews();
		
		super.onViewCreated(view, savedInstanceState);
	}
	
	public void refreshHistoryViews() {
		// Returns early until onViewCreated has set the views, so a call that arrives before the
		// layout exists does nothing.
		if (historyListView == null || emptyTextView == null)
			return;
		
		int count = LoanHistoryTable.getInstance(appContext).getCount(appContext);
		deleteButton.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		historyListView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		emptyTextView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
		adapter.updateList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_button:
			confirmDeleteAll();
			break;

		default:
			break;
		}
	}

	void confirmDeleteAll() {
		LoanHistoryTable table = LoanHistoryTable.getInstance(appContext);
		int count = table.getCount(appContext);
		// With an empty table no dialog is shown, so the delete-all action does nothing.
		if (count > 0) {
			AlertDialogs.showDeleteAllDialog(getHostActivity(), new DeleteAllConfirmListener(this, table));
		}
	}

} // class LoanHistoryFragment
