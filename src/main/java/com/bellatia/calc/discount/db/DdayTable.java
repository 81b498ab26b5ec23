package com.bellatia.calc.discount.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;

import java.util.ArrayList;

/**
 * The D-days, in the order they were made. Each id also names the D-day's photo and its widget
 * links, so ids are never reused.
 */
public final class DdayTable extends Table<DdayTable.DdayRow> {

    /**
     * One D-day. The dates are CalendarDate text; type 0 counts down to the date ("D-n"), any
     * other type counts the days since it.
     */
    public static class DdayRow {
        public int id;
        public String memo = "";
        public int type;
        public String startDate;
        public String targetDate;
        public int plusDays;
        public int minusDays;
        public TextPosition textPosition = TextPosition.RIGHT_BOTTOM;
        public int textColor = Color.WHITE;

        public DdayRow() {
        }
    }

    private static DdayTable instance;

    private DdayTable(Context context) {
        super(context, "dday");
    }

    public static synchronized DdayTable getInstance(Context context) {
        if (instance == null) {
            instance = new DdayTable(context);
        }
        return instance;
    }

    /** Rows are read from the database on every call, so this only opens it. */
    public void load(Context context) {
        db();
    }

    public int getCount(Context context) {
        return count();
    }

    public ArrayList<DdayRow> getRows() {
        // Ids only grow, so ascending id is creation order.
        return query(null, null, "_id ASC");
    }

    /** The row with this id, or null. */
    public DdayRow getRow(int id) {
        return queryRow(id);
    }

    /** Stores a new row; the row gets its new id. */
    public void insert(Context context, DdayRow row) {
        row.id = insertRow(row);
    }

    public void update(Context context, DdayRow row) {
        // Every column of the row is written, not only the changed ones.
        updateRow(row.id, write(row));
    }

    /** Deletes the D-day and the widget links to it. */
    public void delete(Context context, int id) {
        SQLiteDatabase db = db();
        // Both deletes share one transaction. If either throws, endTransaction runs without
        // setTransactionSuccessful and rolls both back, so links never outlive their D-day.
        db.beginTransaction();
        try {
            db.delete("dday_widget", "dday_id = ?", new String[]{String.valueOf(id)});
            deleteRow(id);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The id of the newest D-day, or 0 when there is none. */
    public static int getLastId(Context context) {
        // MAX over an empty table still returns one row, holding NULL. After the newest D-day is
        // deleted, this gives the next highest id, not the last id handed out.
        Cursor cursor = getInstance(context).db().rawQuery("SELECT MAX(_id) FROM dday", null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    @Override
    DdayRow read(Cursor cursor) {
        DdayRow row = new DdayRow();
        row.id = getInt(cursor, "_id");
        row.memo = getString(cursor, "memo");
        row.type = getInt(cursor, "type");
        row.startDate = getString(cursor, "start_date");
        row.targetDate = getString(cursor, "target_date");
        row.plusDays = getInt(cursor, "plus_days");
        row.minusDays = getInt(cursor, "minus_days");
        // text_position has no column default, so a NULL falls back to the position a new DdayRow
        // starts with.
        row.textPosition = cursor.isNull(cursor.getColumnIndexOrThrow("text_position"))
                ? TextPosition.RIGHT_BOTTOM : getEnum(cursor, "text_position", TextPosition.class);
        row.textColor = getInt(cursor, "text_color");
        return row;
    }

    @Override
    ContentValues write(DdayRow row) {
        ContentValues values = new ContentValues();
        // memo is NOT NULL, and an explicit null would not get the '' default, so null is stored
        // as "".
        values.put("memo", row.memo == null ? "" : row.memo);
        values.put("type", row.type);
        values.put("start_date", row.startDate);
        values.put("target_date", row.targetDate);
        values.put("plus_days", row.plusDays);
        values.put("minus_days", row.minusDays);
        // Must stay in step with getEnum in read(): both use TextPosition.
        values.put("text_position", nameOf(row.textPosition));
        values.put("text_color", row.textColor);
        return values;
    }
}
