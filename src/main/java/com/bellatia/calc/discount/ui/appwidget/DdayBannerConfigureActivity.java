/*
 * Reads the widget id from the launching intent, loads the D-day rows and shows them in a list
 * dialog titled by memo. Picking a row stores a widget-to-D-day link in DdayWidgetTable, asks
 * DdayBannerAppWidget to redraw the D-day widgets, and returns RESULT_OK with the same widget id.
 * Having no rows or cancelling the dialog finishes with the RESULT_CANCELED set at the start. The
 * rows list is kept from onCreate to onOptionSelected, so a dialog index maps to the row at that
 * position.
 */
package com.bellatia.calc.discount.ui.appwidget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.db.DdayTable;
import com.bellatia.calc.discount.db.DdayWidgetTable;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.libjee.ui.AlertDialogs;
import com.bellatia.libjee.ui.OnOptionSelectedListener;

import java.util.ArrayList;

/**
 * Started by the launcher when a D-day widget is placed: links the widget to the D-day the user
 * picks from a list, then draws it.
 */
public class DdayBannerConfigureActivity extends Activity implements OnOptionSelectedListener {

    /**
     * Id from the launching intent, echoed back in the result; INVALID_APPWIDGET_ID when the extra
     * is absent.
     */
    private int appWidgetId;
    private ArrayList<DdayTable.DdayRow> rows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Backing out before a pick leaves the widget unplaced.
        setResult(RESULT_CANCELED);
        appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        DebugLog.logInfo("DdayBannerConfigureActivity", "onCreate, widgetId: " + appWidgetId);

        // Rows are loaded into the shared table instance first. The list getRows then returns
        // stays the index source for onOptionSelected.
        DdayTable.getInstance(this).load(this);
        rows = DdayTable.getInstance(this).getRows();
        // With no D-day to link, the activity finishes at once and the result stays
        // RESULT_CANCELED.
        if (rows.isEmpty()) {
            Toast.makeText(this, R.string.label_add_hint, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Titled as the D-day list titles them.
        CharSequence[] items = new CharSequence[rows.size()];
        for (int i = 0; i < items.length; ++i) {
            String memo = rows.get(i).memo;
            items[i] = (memo != null && memo.length() != 0) ? memo : getString(android.R.string.untitled);
        }
        AlertDialogs.showListDialog(this, getString(R.string.menu_dday), items, this);
    }

    @Override
    public void onOptionSelected(int index) {
        DdayWidgetTable.DdayWidgetRow link = new DdayWidgetTable.DdayWidgetRow();
        link.widgetId = appWidgetId;
        // The dialog position matches the rows position because items were built from rows in the
        // same order.
        link.ddayId = rows.get(index).id;
        DdayWidgetTable.getInstance(this).insert(this, link);
        DdayBannerAppWidget.updateDdayWidgetsFromBroadcast(this);

        // The launcher expects the widget id back in a successful configuration result.
        setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
        finish();
    }

    @Override
    public void onCancel() {
        // Finishing here keeps the RESULT_CANCELED set in onCreate.
        finish();
    }
}
