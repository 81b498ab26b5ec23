package com.bellatia.calc.discount.db;

import android.content.Context;

import java.util.ArrayList;

/**
 * Common part of the calculation histories: rows are listed newest first, and the count and the
 * deletes work the same way for all of them.
 */
abstract class HistoryTable<R> extends Table<R> {

    /**
     * Ids come from AUTOINCREMENT and only grow, so descending id means newest first.
     */
    static final String NEWEST_FIRST = "_id DESC";

    HistoryTable(Context context, String tableName) {
        super(context, tableName);
    }

    /** All rows, newest first. */
    final ArrayList<R> queryAll() {
        return query(null, null, NEWEST_FIRST);
    }

    public int getCount(Context context) {
        return count();
    }

    public void delete(Context context, int id) {
        deleteRow(id);
    }

    public void deleteAll(Context context) {
        // A null where clause removes every row. AUTOINCREMENT ids are not reset.
        db().delete(tableName, null, null);
    }
}
