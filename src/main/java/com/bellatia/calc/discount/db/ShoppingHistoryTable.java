package com.bellatia.calc.discount.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * The shopping lists, newest first. The newest list is the one being edited (the working list);
 * the older ones are the history. Each list's items are in ShoppingDetailTable.
 */
public final class ShoppingHistoryTable extends Table<ShoppingHistoryTable.ShoppingHistoryRow> {

    /**
     * One shopping list: when it was started and its memo.
     */
    public static class ShoppingHistoryRow {
        public int id;
        public String date;
        public String memo;

        public ShoppingHistoryRow() {
        }
    }

    private static ShoppingHistoryTable instance;

    private ShoppingHistoryTable(Context context) {
        super(context, "shopping_history");
    }

    public static synchronized ShoppingHistoryTable getInstance(Context context) {
        if (instance == null) {
            instance = new ShoppingHistoryTable(context);
        }
        return instance;
    }

    /**
     * All lists, newest first; element 0 is the working list. An empty working list is stored
     * first when there is no list at all, so element 0 always exists.
     */
    public ArrayList<ShoppingHistoryRow> getRows() {
        // Fills an empty table with a blank working list so that element 0 exists. deleteAll
        // relies on this through get(0).
        if (count() == 0) {
            insert(context, new ShoppingHistoryRow());
        }
        // The highest _id is the newest list, so each insert becomes the working list.
        return query(null, null, "_id DESC");
    }

    /** The list with this id, or null. */
    public ShoppingHistoryRow getRow(int id) {
        return queryRow(id);
    }

    /**
     * Stamps today's date on the row and stores it as the newest list, i.e. the new working list;
     * the row gets its new id.
     */
    public void insert(Context context, ShoppingHistoryRow row) {
        // Any date already on the row is overwritten.
        row.date = today();
        row.id = insertRow(row);
    }

    /** Stores the row's memo. */
    public void update(Context context, ShoppingHistoryRow row) {
        // Only the memo is written; the date stays as it was set on insert.
        updateMemo(row.id, row.memo);
    }

    /** Deletes the list and its items. */
    public void delete(Context context, int id) {
        String[] args = {String.valueOf(id)};
        SQLiteDatabase db = db();
        // The items and the list go in one transaction. Without setTransactionSuccessful,
        // endTransaction rolls both deletes back, so a failure leaves neither half deleted.
        db.beginTransaction();
        try {
            db.delete("shopping_detail", "history_id = ?", args);
            db.delete(tableName, "_id = ?", args);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Deletes every list of the history, with their items; the working list stays. */
    public void deleteAll(Context context) {
        // getRows may insert a blank working list first, so this id always exists. Every other id
        // is history.
        String[] args = {String.valueOf(getRows().get(0).id)};
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            // Matches by "<>" rather than by list, so items whose list no longer exists are
            // removed too.
            db.delete("shopping_detail", "history_id <> ?", args);
            db.delete(tableName, "_id <> ?", args);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    ShoppingHistoryRow read(Cursor cursor) {
        ShoppingHistoryRow row = new ShoppingHistoryRow();
        row.id = getInt(cursor, "_id");
        row.date = getString(cursor, "date");
        row.memo = getString(cursor, "memo");
        return row;
    }

    @Override
    ContentValues write(ShoppingHistoryRow row) {
        ContentValues values = new ContentValues();
        // A null memo is stored as NULL and reads back as "".
        values.put("date", row.date);
        values.put("memo", row.memo);
        return values;
    }
}
