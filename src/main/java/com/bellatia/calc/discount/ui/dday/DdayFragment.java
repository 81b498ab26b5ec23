/*
 * Shows the saved D-day list, with a right drawer holding the edit pane and a hint view that is
 * visible only while the table is empty. onViewCreated wires everything: it installs a drawer
 * listener on the host MainActivity, creates the edit fragment and gives it a refresh callback,
 * then attaches scroll and item listeners. Those package-private listener classes reach back into
 * this fragment's context, adapter, editFragment and showAddHintView. Showing the hint locks the
 * right drawer and hiding it unlocks it. The fragment also asks for external storage read
 * permission if it is not yet granted.
 */
package com.bellatia.calc.discount.ui.dday;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.db.DdayTable;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.adapter.DdayListAdapter;

public final class DdayFragment extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener, View.OnTouchListener {

    /**
     * The application context, set in onCreateView and used by the listeners for DdayTable counts.
     */
    Context context;
    Activity activity;
    private TextView addHintView;
    private ListView listView;
    DdayListAdapter adapter;

    DdayEditFragment editFragment;

    // permission
    private static String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    public void onAttach(Activity activity) {
        DebugLog.logInfo("DdayFragment", "onAttach");
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * Returns the activity stored in onAttach, falling back to getActivity() while that field is
     * null.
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
        return inflater.inflate(R.layout.fragment_dday, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.logInfo("DdayFragment", "onViewCreated");

        ((MainActivity)getHostActivity()).setDrawerListener(new DrawerCallbackListener(DdayFragment.this));

        // right edit fragment
        editFragment = new DdayEditFragment();
        ((MainActivity)getHostActivity()).setRightDrawerFragment(editFragment);
        // RefreshListener rebuilds the list, shows the main content and brings back the hint when
        // no rows remain, whenever the edit pane fires its callback.
        editFragment.setCallback(new RefreshListener(DdayFragment.this));

        // add hint
        addHintView = (TextView) view.findViewById(R.id.add_hint_textview);
        // With rows the hint is hidden instantly (duration 0), which unlocks the right drawer; an
        // empty table shows the hint and locks the drawer.
        int rowCount = DdayTable.getInstance(context).getCount(context);
        if (rowCount > 0)
            hideAddHintView(0);
        else
            showAddHintView();

        // list
        listView = (ListView) view.findViewById(R.id.dday_listview);
        listView.setOnScrollListener(new ScrollListener(DdayFragment.this));
        // adapter
        adapter = new DdayListAdapter(getHostActivity());
        listView.setAdapter(adapter);
        adapter.setListener(new ItemActionListener(DdayFragment.this));

        // buttons
        view.findViewById(R.id.menu_button_layout).setOnClickListener(this);
        view.findViewById(R.id.title_textview).setOnClickListener(this);
        view.findViewById(R.id.new_button).setOnClickListener(this);

        // permission
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 0 is the value onRequestPermissionsResult checks.
            ActivityCompat.requestPermissions(getHostActivity(), PERMISSIONS, 0 /* request code */);
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The menu button and the title both open the left drawer.
            case R.id.menu_button_layout:
            case R.id.title_textview:
                ((MainActivity)getHostActivity()).openLeftDrawer();
                break;
            case R.id.new_button:
                int rowCount = DdayTable.getInstance(context).getCount(context);
                // The hint is only showing when the table is empty, so only then does it fade out
                // over 500 ms, which also unlocks the right drawer before it is opened below.
                if (rowCount == 0)
                    hideAddHintView(500);
                // The edit pane is prepared for a new entry and the list refreshed before the
                // right drawer opens.
                editFragment.prepareNewDday();
                adapter.updateList();
                ((MainActivity)getHostActivity()).openRightDrawerMenu();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                default:
                    break;
            }
        }
        // No view id has a case, so nothing happens, and returning false leaves the touch to the
        // view's own handling.
        return false;
    }


    /**
     * Fades the hint from opaque to transparent over duration ms, and setFillAfter keeps the final
     * frame; 0 hides it at once. The view stays in the layout and is only made transparent.
     */
    private void hideAddHintView(long duration) {
        DebugLog.logInfo("DdayFragment", "hideAddHintView: " + duration);
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(duration);
        anim.setFillAfter(true);
        addHintView.startAnimation(anim);

        ((MainActivity)getHostActivity()).unlockRightDrawer();
    }

    /**
     * Fades the hint in over a fixed 500 ms and locks the right drawer, the state kept while the
     * table is empty.
     */
    void showAddHintView() {
        DebugLog.logInfo("DdayFragment", "showAddHintView: " + 500);
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500);
        anim.setFillAfter(true);
        addHintView.startAnimation(anim);

        ((MainActivity)getHostActivity()).lockRightDrawer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == 0) {
            // granted starts true only if at least one result came back, so an empty array counts
            // as not granted, and any denied entry clears it. For example, {GRANTED} gives true
            // and {GRANTED, DENIED} gives false.
            boolean granted = grantResults.length > 0;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            // A grant is only logged, and a denial changes nothing.
            if (granted) {
                DebugLog.logInfo("DdayFragment", "permission has been granted!!!");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
