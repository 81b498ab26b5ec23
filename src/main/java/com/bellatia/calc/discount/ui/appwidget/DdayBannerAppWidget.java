/*
 * Draws home-screen widgets that each show one D-day entry: a picture, a memo, the day-count label
 * at a chosen position, and a tap target that opens WidgetCallActivity. DdayWidgetTable maps each
 * widget ID to a D-day, whose fields come from DdayTable, and both singletons must be loaded
 * before a widget is drawn. Date, time and time-zone broadcasts lead to
 * updateDdayWidgetsFromBroadcast, which sends APPWIDGET_UPDATE back to this provider. onReceive
 * then schedules a daily midnight alarm, and the base class dispatches onUpdate, which redraws
 * every widget. Size changes redraw one widget and rescale its text.
 */
package com.bellatia.calc.discount.ui.appwidget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RemoteViews;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.db.DdayTable;
import com.bellatia.calc.discount.db.DdayTable.DdayRow;
import com.bellatia.calc.discount.db.DdayWidgetTable;
import com.bellatia.calc.discount.db.DdayWidgetTable.DdayWidgetRow;
import com.bellatia.calc.discount.service.DateChangeReceiver;
import com.bellatia.calc.discount.ui.activity.WidgetCallActivity;
import com.bellatia.calc.discount.ui.dday.MenuType;
import com.bellatia.calc.discount.util.DdayImagePaths;
import com.bellatia.calc.discount.util.DdayLabels;
import com.bellatia.libjee.utils.BitmapUtil;
import com.bellatia.libjee.utils.CalendarDate;
import com.bellatia.libjee.utils.DisplayUtils;

import java.util.Calendar;

public class DdayBannerAppWidget extends AppWidgetProvider {

    private static final String TAG = "DdayBannerAppWidget";

    // 위젯이 배포되면 가장 먼저 발생되는 이벤트, 최초에 한번만 호출된다.
    @Override
    public void onEnabled(Context context) {
        DebugLog.logInfo(TAG, "onEnabled");
        super.onEnabled(context);
    }

    // 해당 위젯(provider)이 삭제되면 가장 마지막으로 발생되는 이벤트, 마지막에 한번만 호출된다.
    @Override
    public void onDisabled(Context context) {
        DebugLog.logInfo(TAG, "onDisabled");
        super.onDisabled(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] allWidgetIds) {
        DebugLog.logInfo(TAG, "onUpdate");

        // Both tables are reloaded so the redraw sees entries saved since the last update, because
        // updateDdayWidget reads rows without loading them.
        DdayTable.getInstance(context).load(context);

        DdayWidgetTable.getInstance(context).load(context);

        ComponentName thisWidget = new ComponentName(context, DdayBannerAppWidget.class);
        int[] appWidgetIds = null;
        try {
            // IDs are asked from the manager for this provider instead of taken from allWidgetIds,
            // so every placed banner widget is redrawn; if the lookup throws, nothing is drawn.
            appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (appWidgetIds == null) {
            return;
        }

        // update every widget of this provider
        for (int i = 0; i < appWidgetIds.length; ++i) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_appwidget_dday_banner);
            int appWidgetId = appWidgetIds[i];
            DebugLog.logInfo(TAG, "onUpdate, updateDdayWidget, widgetId: " + appWidgetId);
            updateDdayWidget(context, appWidgetId);
        }

        super.onUpdate(context, appWidgetManager, allWidgetIds);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // 위젯이 삭제될때마다 발생되는 이벤트.
        DebugLog.logInfo(TAG, "onDeleted");

        // The table is loaded before deleting so delete works on current rows; each removed widget
        // drops its mapping, and the log shows what delete returned.
        DdayWidgetTable dao = DdayWidgetTable.getInstance(context);
        dao.load(context);
        for (int appWidgetId : appWidgetIds) {
            DebugLog.logInfo(TAG, "onDeleted, widgetId: " + appWidgetId + ", result: " + dao.delete(context, appWidgetId));
        }

        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
            int appWidgetId, Bundle newOptions) {
        DebugLog.logInfo(TAG, "onAppWidgetOptionsChanged, appWidgetId: " + appWidgetId);

        // A resize redraws only this widget, which also recomputes its text size from the new
        // width, using whatever rows the tables already hold.
        updateDdayWidget(context, appWidgetId);

        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        DebugLog.logInfo(TAG, "onReceive, action: " + action);

        // These broadcasts can change which day is today, so the labels are refreshed by sending
        // an update broadcast rather than by drawing here.
        if (action.equalsIgnoreCase("android.intent.action.DATE_CHANGED")
                || action.equalsIgnoreCase("android.intent.action.TIME_SET")
                || action.equalsIgnoreCase("android.intent.action.TIMEZONE_CHANGED")) {
            updateDdayWidgetsFromBroadcast(context);
        }

        // Runs for every update broadcast, including the one sent by
        // updateDdayWidgetsFromBroadcast, so the alarm is scheduled again each time.
        if (action.equalsIgnoreCase("android.appwidget.action.APPWIDGET_UPDATE")) {
            DebugLog.logInfo(TAG, "activateDateChangeAlarm");

            // Hour 0 with AM gives today's midnight, and adding a day gives the next one; for
            // example, at 14:35:20 the first alarm is set for 00:00:00 tomorrow, then every
            // INTERVAL_DAY. Milliseconds keep their current value.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.HOUR, 0);
            cal.set(Calendar.AM_PM, Calendar.AM);
            cal.add(Calendar.DATE, 1);

            Intent i = new Intent(context, DateChangeReceiver.class);
            // Request code 0 with the same intent means each update targets the same
            // PendingIntent, and FLAG_CANCEL_CURRENT replaces any earlier one.
            PendingIntent alarmSender = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            try {
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
                        AlarmManager.INTERVAL_DAY, alarmSender);
            } catch (SecurityException e) {
                // If scheduling is refused, the alarm is cancelled and retried once with
                // FLAG_UPDATE_CURRENT; a second refusal is only printed, and no alarm is set.
                alarmManager.cancel(alarmSender);
                alarmSender = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
                            AlarmManager.INTERVAL_DAY, alarmSender);
                } catch (SecurityException e1) {
                    e1.printStackTrace();
                }
            }
        }

        // The base class turns APPWIDGET_UPDATE, delete and options broadcasts into the callbacks
        // above, so it runs for every action.
        super.onReceive(context, intent);
    }

    /**
     * Public and static so other components can request a redraw; it draws nothing itself but
     * broadcasts APPWIDGET_UPDATE with all of this provider's widget IDs.
     */
    public static void updateDdayWidgetsFromBroadcast(Context context) {
        DebugLog.logInfo(TAG, "updateDdayWidgetsFromBroadcast");

        Intent intent = new Intent(context, DdayBannerAppWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

        // AppWidgetManager 인스턴스 구함
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);

        // 브로드 캐스트를 받을 위젯을 정의한다.
        // 아래는 모든 위젯을 대상으로 하기 위해서 전체 리스트를 획득
        ComponentName cnDDay = new ComponentName(context, DdayBannerAppWidget.class);
        int idsDDay[] = mgr.getAppWidgetIds(cnDDay);
        // AppWidgetProvider calls onUpdate only when this extra holds at least one ID, so with no
        // widgets placed the broadcast just reschedules the alarm in onReceive.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, idsDDay);

        context.sendBroadcast(intent);
    }

    /**
     * Builds the complete view for one widget and pushes it; a widget with no mapping row, or
     * whose D-day no longer exists, keeps its previous look.
     */
    private static void updateDdayWidget(Context context, int appWidgetId) {
        // get text info of appWidgetId in db.
        DdayTable ddayDao = DdayTable.getInstance(context);
        DdayWidgetTable dao = DdayWidgetTable.getInstance(context);
        DdayWidgetRow ddayWidget = dao.getRow(appWidgetId);
        if (ddayWidget == null) {
            return;
        }
        DdayRow dday = ddayDao.getRow(ddayWidget.ddayId);
        if (dday == null) {
            return;
        }

        // A fresh RemoteViews is sent whole, so every field the layout shows must be set below,
        // not only the changed ones.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_appwidget_dday_banner);

        // set dday image and memo
        remoteViews.setImageViewBitmap(R.id.widget_imageview,
                BitmapUtil.loadBitmap(DdayImagePaths.getDdayImagePath(dday.id), 1));

        // Each of the three positions has a plain and a stroke memo view; all six get the text,
        // and the visibility switch below decides which pair is seen.
        remoteViews.setTextViewText(R.id.memo_textview, dday.memo);
        remoteViews.setTextViewText(R.id.memo_stroke_textview, dday.memo);
        remoteViews.setTextViewText(R.id.memo_center_textview, dday.memo);
        remoteViews.setTextViewText(R.id.memo_center_stroke_textview, dday.memo);
        remoteViews.setTextViewText(R.id.memo_right_textview, dday.memo);
        remoteViews.setTextViewText(R.id.memo_right_stroke_textview, dday.memo);

        // set dday
        CalendarDate ddayDate = new CalendarDate(dday.startDate);
        CalendarDate currDate = new CalendarDate();
        // diffDays measures the D-day's start date against today, and formatDdayLabel turns that
        // count and the D-day type into the label text.
        int diffDay = ddayDate.diffDays(currDate);
        String ddayDateText = DdayLabels.formatDdayLabel(context, dday.type, diffDay);
        remoteViews.setTextViewText(R.id.dday_textview, ddayDateText);
        remoteViews.setTextViewText(R.id.dday_stroke_textview, ddayDateText);

        int selectedLayout;
        int selectedGravity;
        // Any position without its own case falls to default: the right layout with right and
        // bottom gravity.
        switch (dday.textPosition) {
            case LEFT_TOP: {
                selectedLayout = R.id.memo_left_layout;
                selectedGravity = Gravity.LEFT | Gravity.TOP;
                break;
            }
            case LEFT_BOTTOM: {
                selectedLayout = R.id.memo_left_layout;
                selectedGravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            }
            case RIGHT_TOP: {
                selectedLayout = R.id.memo_right_layout;
                selectedGravity = Gravity.RIGHT | Gravity.TOP;
                break;
            }
            case CENTER_TOP: {
                selectedLayout = R.id.memo_center_layout;
                selectedGravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                break;
            }
            case CENTER_BOTTOM: {
                selectedLayout = R.id.memo_center_layout;
                selectedGravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                break;
            }
            case CENTER: {
                selectedLayout = R.id.memo_center_layout;
                selectedGravity = Gravity.CENTER;
                break;
            }
            default: {
                selectedLayout = R.id.memo_right_layout;
                selectedGravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            }
        }

        // Gravity places the text block inside text_layout, and exactly one memo layout stays
        // visible; for example, CENTER_TOP shows memo_center_layout at the top middle and hides
        // the left and right ones.
        remoteViews.setInt(R.id.text_layout, "setGravity", selectedGravity);
        remoteViews.setViewVisibility(R.id.memo_left_layout,
                (selectedLayout == R.id.memo_left_layout ? View.VISIBLE : View.GONE));
        remoteViews.setViewVisibility(R.id.memo_center_layout,
                (selectedLayout == R.id.memo_center_layout ? View.VISIBLE : View.GONE));
        remoteViews.setViewVisibility(R.id.memo_right_layout,
                (selectedLayout == R.id.memo_right_layout ? View.VISIBLE : View.GONE));

        // Only the plain text views take the D-day color; the stroke copies keep their layout
        // color.
        remoteViews.setTextColor(R.id.memo_textview, dday.textColor);
        remoteViews.setTextColor(R.id.memo_center_textview, dday.textColor);
        remoteViews.setTextColor(R.id.memo_right_textview, dday.textColor);
        remoteViews.setTextColor(R.id.dday_textview, dday.textColor);

        // keep the settings button on the side opposite to right-aligned text
        if ((selectedGravity & Gravity.RIGHT) == Gravity.RIGHT) {
            remoteViews.setInt(R.id.settings_button_layout, "setGravity", Gravity.LEFT | Gravity.TOP);
        } else {
            remoteViews.setInt(R.id.settings_button_layout, "setGravity", Gravity.RIGHT | Gravity.TOP);
        }

        // Sizes are applied after the texts so the width-based scaling covers every text view.
        changeTextSize(context, remoteViews, appWidgetId);

        // on widget click, start activity
        Intent intent = new Intent(context, WidgetCallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("run_from_widget", MenuType.DDAY.name());
        // Using appWidgetId as the request code gives each widget its own PendingIntent, so
        // FLAG_UPDATE_CURRENT refreshes this widget's intent without touching the others.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Only the image view responds to taps.
        remoteViews.setOnClickPendingIntent(R.id.widget_imageview, pendingIntent);

        // A failed push is printed and swallowed, so one failing widget does not stop the loop in
        // onUpdate.
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shrinks the memo and D-day text on narrow widgets; before Jelly Bean, or when the options
     * can't be read, the layout's default sizes stay.
     */
    private static void changeTextSize(Context context, RemoteViews remoteViews, int widgetId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) { // not support
            return;
        }

        Bundle options = null;
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            options = appWidgetManager.getAppWidgetOptions(widgetId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (options == null) {
            return;
        }

        // The minimum-width option is given in dp.
        float appWidgetMinWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);

        final float density = DisplayUtils.getDensity();
        Resources r = context.getResources();

        // getDimension returns pixels, and dividing by density gives dp for COMPLEX_UNIT_DIP; for
        // example, 32 px at density 2.0 is 16 dp.
        float defaultMemoTextSizeDp = r.getDimension(R.dimen.dday_list_item_memo) / density;
        float defaultDdayTextSizeDp = r.getDimension(R.dimen.dday_list_item_dday) / density;
        float smallRate = 0.7f;

        DebugLog.logInfo(TAG, "changeTextSize, memoTextSize: " + defaultMemoTextSizeDp);
        DebugLog.logInfo(TAG, "changeTextSize, ddayTextSize: " + defaultDdayTextSizeDp);

        // The threshold is 110 passed through dpToPx and divided by density. Below it, every text
        // drops to 70%, so 16 dp becomes 11.2 dp. Wider widgets get the defaults back, so a widget
        // resized larger regains full size.
        if (appWidgetMinWidth < (DisplayUtils.dpToPx(110.0f) / density)) {
            remoteViews.setTextViewTextSize(R.id.memo_textview, TypedValue.COMPLEX_UNIT_DIP, defaultMemoTextSizeDp * smallRate);
            remoteViews.setTextViewTextSize(R.id.memo_stroke_textview, TypedValue.COMPLEX_UNIT_DIP, defaultMemoTextSizeDp * smallRate);
            remoteViews.setTextViewTextSize(R.id.memo_center_textview, TypedValue.COMPLEX_UNIT_DIP, defaultMemoTextSizeDp * smallRate);
            remoteViews.setTextViewTextSize(R.id.memo_center_stroke_textview, TypedValue.COMPLEX_UNIT_DIP, defaultMemoTextSizeDp * smallRate);
            remoteViews.setTextViewTextSize(R.id.memo_right_textview, TypedValue.COMPLEX_UNIT_DIP, defaultMemoTextSizeDp * smallRate);
            remoteViews.setTextViewTextSize(R.id.memo_right_stroke_textview, TypedValue.COMPLEX_UNIT_DIP, defaultMemoTextSizeDp * smallRate);

            remoteViews.setTextViewTextSize(R.id.dday_textview, TypedValue.COMPLEX_UNIT_DIP, defaultDdayTextSizeDp * smallRate);
            remoteViews.setTextViewTextSize(R.id.dday_stroke_textview, TypedValue.COMPLEX_UNIT_DIP, defaultDdayTextSizeDp * smallRate);
        } else {
            remoteViews.setTextViewTextSize(R.id.memo_textview, TypedValue.COMPLEX_UNIT_DIP, defaultMemoTextSizeDp);
            remoteViews.setTextViewTextSize(R.id.memo_stroke_textview, TypedValue.COMPLEX_UNIT_DIP, defaultMemoTextSizeDp);
            remoteViews.setTextViewTextSize(R.id.memo_center_textview, TypedValue.COMPLEX_UNIT_DIP, defaultMemoTextSizeDp);
            remoteViews.setTextViewTextSize(R.id.memo_center_stroke_textview, TypedValue.COMPLEX_UNIT_DIP, defaultMemoTextSizeDp);
            remoteViews.setTextViewTextSize(R.id.memo_right_textview, TypedValue.COMPLEX_UNIT_DIP, defaultMemoTextSizeDp);
            remoteViews.setTextViewTextSize(R.id.memo_right_stroke_textview, TypedValue.COMPLEX_UNIT_DIP, defaultMemoTextSizeDp);

            remoteViews.setTextViewTextSize(R.id.dday_textview, TypedValue.COMPLEX_UNIT_DIP, defaultDdayTextSizeDp);
            remoteViews.setTextViewTextSize(R.id.dday_stroke_textview, TypedValue.COMPLEX_UNIT_DIP, defaultDdayTextSizeDp);
        }

        DebugLog.logInfo(TAG, "changeTextSize, appWidgetMinWidth: " + appWidgetMinWidth);
    }
}
