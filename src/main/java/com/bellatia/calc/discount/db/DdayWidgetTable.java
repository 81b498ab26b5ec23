package com.bellatia.calc.discount.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Links each placed D-day widget (by its app widget id) to the D-day it shows.
 */
public final class DdayWidgetTable extends Table<DdayWidgetTable.DdayWidgetRow> {

    /**
     * One widget link.
     */
    public static class DdayWidgetRow {
        public int widgetId;
        public int ddayId;

        public DdayWidgetRow() {
        }
    }

    private static DdayWidgetTable instance;

    private DdayWidgetTable(Context context) {
        super(context, "dday_widget");
    }

    public static synchronized DdayWidgetTable getInstance(Context context) {
        if (instance == null) {
            instance = new DdayWidgetTable(context);
        }
        return instance;
    }

    /** Rows are read from the database on every call, so this only opens it. */
    public void load(Context context) {
        db();
    }

    /** The link of this widget, or null. */
    public DdayWidgetRow getRow(int appWidgetId) {
        // widget_id is the primary key, so at most one row matches.
        ArrayList<DdayWidgetRow> rows = query("widget_id = ?", new String[]{String.valueOf(appWidgetId)}, null);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Links the widget to the D-day, replacing the widget's earlier link. */
    public void insert(Context context, DdayWidgetRow row) {
        // widget_id is the primary key, so CONFLICT_REPLACE drops the widget's old row instead of
        // failing the insert.
        db().insertWithOnConflict(tableName, null, write(row), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Removes the link of a removed widget; true when there was one. */
    public boolean delete(Context context, int appWidgetId) {
        // At most one row is removed, since widget_id is the key.
        return db().delete(tableName, "widget_id = ?", new String[]{String.valueOf(appWidgetId)}) > 0;
    }

    /** Removes every widget link to this D-day. */
    public void deleteWidgetRow(Context context, int ddayId) {
        // One D-day may be shown by several widgets; all their links go. Uses the dday_id index.
        db().delete(tableName, "dday_id = ?", new String[]{String.valueOf(ddayId)});
    }

    @Override
    DdayWidgetRow read(Cursor cursor) {
        DdayWidgetRow row = new DdayWidgetRow();
        row.widgetId = getInt(cursor, "widget_id");
        row.ddayId = getInt(cursor, "dday_id");
        return row;
    }

    @Override
    ContentValues write(DdayWidgetRow row) {
        ContentValues values = new ContentValues();
        values.put("widget_id", row.widgetId);
        values.put("dday_id", row.ddayId);
        return values;
    }
}
