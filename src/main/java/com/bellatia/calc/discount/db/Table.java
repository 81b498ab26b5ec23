package com.bellatia.calc.discount.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.bellatia.libjee.utils.CalendarDate;

import java.util.ArrayList;

/**
 * Common part of the tables: one SQLite table of the shared database, its rows read into and
 * written from one row class. Every statement takes its values as parameters.
 */
abstract class Table<R> {

    final Context context;
    final String tableName;

    Table(Context context, String tableName) {
        // The tables are singletons, so they keep the application context, which outlives any
        // activity.
        this.context = context.getApplicationContext();
        this.tableName = tableName;
    }

    /** Builds a row from the cursor's current position. */
    abstract R read(Cursor cursor);

    /** Every column of the row except _id. */
    abstract ContentValues write(R row);

    final SQLiteDatabase db() {
        return DbHelper.getInstance(context).getWritableDatabase();
    }

    final ArrayList<R> query(String selection, String[] selectionArgs, String orderBy) {
        return query(selection, selectionArgs, orderBy, null);
    }

    final ArrayList<R> query(String selection, String[] selectionArgs, String orderBy, String limit) {
        ArrayList<R> rows = new ArrayList<R>();
        // No column list means every column is returned, so read can find each column it names.
        Cursor cursor = db().query(tableName, null, selection, selectionArgs, null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                rows.add(read(cursor));
            }
        } finally {
            // Closed in finally, so the cursor is released even when read throws.
            cursor.close();
        }
        return rows;
    }

    /** The row with this _id, or null. */
    final R queryRow(int id) {
        ArrayList<R> rows = query("_id = ?", new String[]{String.valueOf(id)}, null);
        return rows.isEmpty() ? null : rows.get(0);
    }

    final int count() {
        // queryNumEntries returns a long; it is narrowed to int.
        return (int) DatabaseUtils.queryNumEntries(db(), tableName);
    }

    /** Inserts the row and returns its new _id (-1 on failure). */
    final int insertRow(R row) {
        // The rowid comes back as a long and is narrowed to int; -1 stays -1.
        return (int) db().insert(tableName, null, write(row));
    }

    final void updateRow(int id, ContentValues values) {
        db().update(tableName, values, "_id = ?", new String[]{String.valueOf(id)});
    }

    final int deleteRow(int id) {
        return db().delete(tableName, "_id = ?", new String[]{String.valueOf(id)});
    }

    final void updateMemo(int id, String memo) {
        ContentValues values = new ContentValues();
        values.put("memo", memo);
        updateRow(id, values);
    }

    /**
     * True when a stored row has the same value in every column of the row except the ones named
     * (date and memo for histories).
     */
    final boolean hasSameRow(R row, String... ignoredColumns) {
        ContentValues values = write(row);
        for (String column : ignoredColumns) {
            // Ignored columns are removed before the selection is built, so they never take part
            // in the match.
            values.remove(column);
        }
        // If every column is ignored, the selection stays empty and any stored row counts as a
        // match.
        StringBuilder selection = new StringBuilder();
        ArrayList<String> args = new ArrayList<String>();
        for (String column : values.keySet()) {
            if (selection.length() > 0) {
                selection.append(" AND ");
            }
            Object value = values.get(column);
            // "= ?" never matches NULL in SQL, so a null value needs IS NULL.
            if (value == null) {
                selection.append(column).append(" IS NULL");
            } else {
                selection.append(column).append(" = ?");
                // Every value is bound as text; for example an Integer 1 is bound as "1".
                args.add(value.toString());
            }
        }
        // A limit of "1" is enough, because only whether a row exists matters.
        Cursor cursor = db().query(tableName, new String[]{"_id"}, selection.toString(),
                args.toArray(new String[args.size()]), null, null, null, "1");
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /** Today in the text form CalendarDate reads back. */
    static String today() {
        return new CalendarDate().getDate();
    }

    static int getInt(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    /** The text of a column; a NULL column reads as "". */
    static String getString(Cursor cursor, String column) {
        String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
        // Callers never get null from here, so a row read back holds "" where NULL was stored.
        return value == null ? "" : value;
    }

    /** An enum stored by name; NULL or an unknown name reads as the first constant. */
    static <E extends Enum<E>> E getEnum(Cursor cursor, String column, Class<E> type) {
        String name = cursor.getString(cursor.getColumnIndexOrThrow(column));
        for (E constant : type.getEnumConstants()) {
            if (constant.name().equals(name)) {
                return constant;
            }
        }
        // The first constant is the fallback, so reordering the constants changes how NULL and
        // unknown names are read.
        return type.getEnumConstants()[0];
    }

    static String nameOf(Enum<?> value) {
        // A null enum is stored as NULL, which getEnum reads back as the first constant, not as
        // null.
        return value == null ? null : value.name();
    }
}
