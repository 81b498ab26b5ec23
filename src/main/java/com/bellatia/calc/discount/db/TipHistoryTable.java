package com.bellatia.calc.discount.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * Saved tip calculations, newest first.
 */
public final class TipHistoryTable extends HistoryTable<TipHistoryTable.TipHistoryRow> {

    /**
     * One tip calculation: bill, tip percent, sales tax and number of people, as number text.
     */
    public static class TipHistoryRow {
        public int id;
        public String date;
        public String memo;
        public String billAmount;
        public String tipPercent;
        public String salesTax;
        public String numPeople;

        public TipHistoryRow() {
        }
    }

    private static TipHistoryTable instance;

    private TipHistoryTable(Context context) {
        super(context, "tip_history");
    }

    public static synchronized TipHistoryTable getInstance(Context context) {
        if (instance == null) {
            instance = new TipHistoryTable(context);
        }
        return instance;
    }

    /** True when the same calculation is already stored (date and memo aside). */
    public static boolean exists(Context context, TipHistoryRow row) {
        // Date and memo are left out because insert stamps the date and the memo is edited freely.
        // The same figures saved on another day still count as existing.
        return getInstance(context).hasSameRow(row, "date", "memo");
    }

    /** Stamps today's date on the row and stores it; the row gets its new id. */
    public void insert(Context context, TipHistoryRow row) {
        // Any date already on the row is overwritten with today.
        row.date = today();
        row.id = insertRow(row);
    }

    /** The row with this id, or null. */
    public TipHistoryRow getRow(int id) {
        return queryRow(id);
    }

    public ArrayList<TipHistoryRow> getRows() {
        return queryAll();
    }

    /** Stores the row's memo. */
    public void updateRow(Context context, TipHistoryRow row) {
        // Only the memo changes; the amounts stay as first stored.
        updateMemo(row.id, row.memo);
    }

    @Override
    TipHistoryRow read(Cursor cursor) {
        TipHistoryRow row = new TipHistoryRow();
        row.id = getInt(cursor, "_id");
        row.date = getString(cursor, "date");
        row.memo = getString(cursor, "memo");
        // A NULL amount reads as "". A row read back therefore matches "= ''" in exists, not IS
        // NULL.
        row.billAmount = getString(cursor, "bill_amount");
        row.tipPercent = getString(cursor, "tip_percent");
        row.salesTax = getString(cursor, "sales_tax");
        row.numPeople = getString(cursor, "num_people");
        return row;
    }

    @Override
    ContentValues write(TipHistoryRow row) {
        ContentValues values = new ContentValues();
        // The date is null here until insert has stamped it.
        values.put("date", row.date);
        values.put("memo", row.memo);
        values.put("bill_amount", row.billAmount);
        values.put("tip_percent", row.tipPercent);
        values.put("sales_tax", row.salesTax);
        values.put("num_people", row.numPeople);
        return values;
    }
}
