package com.bellatia.calc.discount;

import static com.bellatia.calc.discount.UserSteps.ctx;
import static com.bellatia.calc.discount.UserSteps.dropDdayTables;
import static com.bellatia.calc.discount.UserSteps.frames;
import static com.bellatia.calc.discount.UserSteps.pickItem;
import static com.bellatia.calc.discount.UserSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;

import com.bellatia.calc.discount.db.DdayTable;
import com.bellatia.calc.discount.db.DdayWidgetTable;
import com.bellatia.calc.discount.service.DateChangeReceiver;
import com.bellatia.calc.discount.service.ReferrerReceiver;
import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.activity.WidgetCallActivity;
import com.bellatia.calc.discount.ui.appwidget.DdayBannerAppWidget;
import com.bellatia.calc.discount.ui.appwidget.DdayBannerConfigureActivity;
import com.bellatia.calc.discount.utils.Application;
import com.bellatia.libjee.utils.CalendarDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * The D-day home-screen widget and the receivers (issue 10, item 7), and MainActivity's back key
 * and request popups (issue 10, item 8).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class WidgetAndBackTest {

    /** The tables are process-wide singletons; each test has a new application and data directory. */
    @Before
    public void newProcess() throws Exception {
        // Runs before any table is touched, so the first getInstance of the test starts over.
        dropDdayTables();
    }

    private static void idle() {
        // One second of looper clock.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static DdayTable.DdayRow addRow(String memo, int offset) {
        DdayTable.DdayRow row = new DdayTable.DdayRow();
        row.memo = memo;
        CalendarDate date = new CalendarDate();
        // Start and target are both offset days from today, so Exam at 3 shows "D-3" below.
        date.add(Calendar.DAY_OF_YEAR, offset);
        row.startDate = date.getDate();
        row.targetDate = row.startDate;
        DdayTable.getInstance(ctx()).insert(ctx(), row);
        return row;
    }

    /** The launcher's configure step for a placed widget: the activity it names, started with the widget id. */
    private static DdayBannerConfigureActivity configure(int widgetId) {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // Checks that the manifest joins the configure action to this activity. If nothing
        // resolves, resolveActivity gives null and this throws.
        assertEquals(DdayBannerConfigureActivity.class.getName(),
                ctx().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // The explicit class lets Robolectric build the activity directly. The action and the
        // widget id stay on the intent.
        intent.setClass(ctx(), DdayBannerConfigureActivity.class);
        DdayBannerConfigureActivity activity = Robolectric.buildActivity(DdayBannerConfigureActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void widgetShowsLinkedDdayAndFollowsDateChange() {
        AppWidgetManager manager = AppWidgetManager.getInstance(ctx());
        ShadowAppWidgetManager shadow = shadowOf(manager);
        // Two widgets of the same provider: one gets linked, the other is left as placed.
        int[] ids = shadow.createWidgets(DdayBannerAppWidget.class, R.layout.view_appwidget_dday_banner, 2);
        // with no D-day yet, the configure step says so and places nothing
        DdayBannerConfigureActivity none = configure(ids[0]);
        assertTrue(none.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(none).getResultCode());
        assertEquals("Tap New to add a D-day", ShadowToast.getTextOfLatestToast());

        // pickItem(1) below is expected to give Exam, the second row added.
        addRow("Trip", 10);
        DdayTable.DdayRow exam = addRow("Exam", 3);
        // cancelling the list writes nothing
        DdayBannerConfigureActivity cancelled = configure(ids[1]);
        // cancel rather than dismiss, so the dialog's cancel path runs.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idle();
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertNull(DdayWidgetTable.getInstance(ctx()).getRow(ids[1]));

        DdayBannerConfigureActivity picked = configure(ids[0]);
        pickItem(1);
        idle();
        assertTrue(picked.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picked).getResultCode());
        // The result intent has to carry the widget id for the launcher to keep the widget.
        assertEquals(ids[0], shadowOf(picked).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

        View widget = shadow.getViewFor(ids[0]);
        assertEquals("Exam", text(widget, R.id.memo_right_textview));
        assertEquals("D-3", text(widget, R.id.dday_textview));
        assertEquals(View.VISIBLE, widget.findViewById(R.id.memo_right_layout).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.memo_left_layout).getVisibility());
        // the unlinked widget is left as it was placed
        assertEquals("", text(shadow.getViewFor(ids[1]), R.id.dday_textview));

        // a tap opens WidgetCallActivity for the D-day calculator
        widget.findViewById(R.id.widget_imageview).performClick();
        // Clicking the view fires the widget's PendingIntent; the started activity is recorded on
        // the application.
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WidgetCallActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("DDAY", tap.getStringExtra("run_from_widget"));

        // the date change broadcast redraws every widget and arms the midnight alarm
        exam.memo = "Final exam";
        DdayTable.getInstance(ctx()).update(ctx(), exam);
        // The receiver is called directly here; widgetCallAndReceiversAsJoined checks its manifest
        // entry.
        new DateChangeReceiver().onReceive(ctx(), new Intent(Intent.ACTION_DATE_CHANGED));
        idle();
        assertEquals("Final exam", text(shadow.getViewFor(ids[0]), R.id.memo_right_textview));
        AlarmManager alarms = (AlarmManager) ctx().getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
        // A repeating alarm, once a day.
        assertEquals(AlarmManager.INTERVAL_DAY, shadowOf(alarms).peekNextScheduledAlarm().interval);

        // removing the widget drops its link, never the D-day
        new DdayBannerAppWidget().onDeleted(ctx(), new int[]{ids[0]});
        assertNull(DdayWidgetTable.getInstance(ctx()).getRow(ids[0]));
        assertNotNull(DdayTable.getInstance(ctx()).getRow(exam.id));
    }

    @Test
    public void widgetCallAndReceiversAsJoined() {
        Application.appName = "discount";
        Intent tap = new Intent(ctx(), WidgetCallActivity.class).putExtra("run_from_widget", "DDAY");
        // Only create(): the activity finishes from onCreate and starts MainActivity.
        WidgetCallActivity call = Robolectric.buildActivity(WidgetCallActivity.class, tap).create().get();
        assertTrue(call.isFinishing());
        Intent main = shadowOf(call).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Compared with equals, so no other flag may be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags());
        // The DDAY extra switches appName from "discount" to "dday".
        assertEquals("dday", Application.appName);

        // the manifest joins the receivers to their broadcasts
        assertTrue(receives(new Intent(Intent.ACTION_DATE_CHANGED), DateChangeReceiver.class));
        assertTrue(receives(new Intent(Intent.ACTION_TIMEZONE_CHANGED), DdayBannerAppWidget.class));
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=test");
        assertTrue(receives(referrer, ReferrerReceiver.class));
        // Only checks that handling a referrer broadcast does not throw.
        new ReferrerReceiver().onReceive(ctx(), referrer);
    }

    private static boolean receives(Intent intent, Class<?> receiver) {
        for (android.content.BroadcastReceiver r : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(intent)) {
            if (r.getClass() == receiver) {
                return true;
            }
        }
        return false;
    }

    private static void back(MainActivity activity) {
        // Down then up, as a key press sends them; back is often handled on the up event.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The back presses move drawers, which need drawn frames and clock time.
        frames(activity);
    }

    @Test
    public void backKeyClosesDrawerThenOpensMenuThenExits() {
        Application.appName = "discount";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);

        activity.openRightDrawerMenu();
        frames(activity);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        back(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
        // The first press only closes the drawer; there is no exit warning yet.
        assertNull(ShadowToast.getLatestToast());

        back(activity);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("Press back again to exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // the drawer took a moment; this press is within the toast's 2 seconds
        back(activity);
        assertTrue(activity.isFinishing());
    }

    private ActivityController<MainActivity> controller;

    /** One run of the app: ends the previous one, lets the billing check end, returns the popup shown. */
    private AlertDialog run() {
        if (controller != null) {
            // Each run is a fresh launch. The preference counters carry over between runs.
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Two seconds, so the billing check ends and the popup it gates can appear.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog can still be the latest one; only one that is showing counts.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    private static void answer(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    @Test
    public void requestPopupsFollowCountersUntilNoMore() {
        Application.appName = "discount";
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx());
        // too few runs: nothing asked
        prefs.edit().putInt("run_count", 0).putInt("use_count", 3).commit();
        assertNull(run());

        // the 6th run with 3 uses asks for a rating; "later" asks again next time
        prefs.edit().putInt("run_count", 5).commit();
        AlertDialog rate = run();
        assertEquals("Rate us", title(rate));
        // Neutral ("later") leaves the flag unset; negative sets no_more_review_popup.
        answer(rate, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(prefs.getBoolean("no_more_review_popup", false));
        rate = run();
        assertEquals("Rate us", title(rate));
        answer(rate, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(prefs.getBoolean("no_more_review_popup", false));

        // then the share popup, until "no more"
        AlertDialog share = run();
        assertEquals("Recommend", title(share));
        answer(share, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(prefs.getBoolean("no_more_share_popup", false));

        // the new-app popup when its time has come, on every third run
        prefs.edit().putLong("new_app_ads_next_req_time", 1L).putInt("run_count", 10).commit();
        assertNull(run());
        AlertDialog newApp = run();
        assertEquals("New app from the developer", title(newApp));
        assertEquals(ctx().getString(R.string.developer_new_app_desc_calc), shadowOf(newApp).getMessage().toString());
        // The popup records which app it offered.
        assertEquals("level", prefs.getString("new_app_ads_name", null));
    }
}
