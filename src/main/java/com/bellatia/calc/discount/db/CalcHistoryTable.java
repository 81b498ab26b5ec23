/*
 * Stores finished calculator entries in the calc_history table through the shared HistoryTable
 * base, which lists them by descending _id. Callers build a CalcHistoryRow, insert it to receive
 * its id, and read back either the whole list or the newest entry. The table has no date column,
 * so nothing is stamped on insert.
 */
package com.bellatia.calc.discount.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * The calculator's history: one row per finished calculation, listed newest first.
 */
public final class CalcHistoryTable extends HistoryTable<CalcHistoryTable.CalcHistoryRow> {

    /**
     * One calculation: the expression as typed, its result and the grey info line shown under it.
     */
    public static class CalcHistoryRow {
        public int id;
        public String expression;
        public String result;
        public String memo;

        public CalcHistoryRow() {
        }
    }

    /**
     * Created lazily by the synchronized getInstance, so every caller shares one table object.
     */
    private static CalcHistoryTable instance;

    private CalcHistoryTable(Context context) {
        super(context, "calc_history");
    }

    public static synchronized CalcHistoryTable getInstance(Context context) {
        if (instance == null) {
            instance = new CalcHistoryTable(context);
        }
        return instance;
    }

    /** The newest row, or null when the history is empty. */
    public CalcHistoryRow getLastRow(Context context) {
        // With newest-first order, the first row returned is the latest insert. An empty table
        // gives an empty list, hence the null below.
        ArrayList<CalcHistoryRow> rows = query(null, null, NEWEST_FIRST, "1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    public ArrayList<CalcHistoryRow> getList() {
        return queryAll();
    }

    public void insert(Context context, CalcHistoryRow row) {
        // The id from insertRow is written back onto the caller's row so that it can later be
        // passed to delete.
        row.id = insertRow(row);
    }

    @Override
    CalcHistoryRow read(Cursor cursor) {
        CalcHistoryRow row = new CalcHistoryRow();
        row.id = getInt(cursor, "_id");
        row.expression = getString(cursor, "expression");
        row.result = getString(cursor, "result");
        row.memo = getString(cursor, "memo");
        return row;
    }

    @Override
    ContentValues write(CalcHistoryRow row) {
        ContentValues values = new ContentValues();
        values.put("expression", row.expression);
        values.put("result", row.result);
        values.put("memo", row.memo);
        return values;
    }
}
