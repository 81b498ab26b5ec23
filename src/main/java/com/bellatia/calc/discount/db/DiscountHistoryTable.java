/*
 * Maps discount calculations to the discount_history table and back: write turns a
 * DiscountHistoryRow into column values, read rebuilds a row from a cursor, and the base classes
 * run the queries. A save goes through exists to skip a repeat, then through insert, which dates
 * the row and fills in its id. After that, only the memo can be changed, through updateRow.
 * Numbers stay as text end to end, so the database neither parses nor rounds them.
 */
package com.bellatia.calc.discount.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.bellatia.calc.discount.ui.dday.DiscountMode;

import java.util.ArrayList;

/**
 * Saved discount calculations, newest first. Amounts and rates are kept as the plain number text
 * the calculator wrote.
 */
public final class DiscountHistoryTable extends HistoryTable<DiscountHistoryTable.DiscountHistoryRow> {

    /**
     * One discount calculation. The rate units are "p" for percent, anything else for an amount.
     */
    public static class DiscountHistoryRow {
        /**
         * Zero until insert or read fills it from the _id column.
         */
        public int id;
        public String date;
        public String memo;
        /**
         * Kept in the TEXT column calc_type via nameOf on write and getEnum on read, so the two
         * must stay in step.
         */
        public DiscountMode calcType;
        public String principal;
        public String taxRate;
        public String discountRate;
        public String discountRateUnit;
        public String extraRate;
        public String extraRateUnit;
        public String discountAmount;
        public String extraDiscountAmount;
        public String finalAmount;

        public DiscountHistoryRow() {
        }
    }

    /**
     * Created lazily by the synchronized getInstance and shared by every caller.
     */
    private static DiscountHistoryTable instance;

    private DiscountHistoryTable(Context context) {
        super(context, "discount_history");
    }

    public static synchronized DiscountHistoryTable getInstance(Context context) {
        if (instance == null) {
            instance = new DiscountHistoryTable(context);
        }
        return instance;
    }

    /** True when the same calculation is already stored (date and memo aside). */
    public static boolean exists(Context context, DiscountHistoryRow row) {
        // Because date is left out, a calculation saved on an earlier day with the same inputs
        // still counts as present.
        return getInstance(context).hasSameRow(row, "date", "memo");
    }

    /** Stamps today's date on the row and stores it; the row gets its new id. */
    public void insert(Context context, DiscountHistoryRow row) {
        // The date has to be set before insertRow, since write copies row.date into the values
        // being stored.
        row.date = today();
        row.id = insertRow(row);
    }

    /** The row with this id, or null. */
    public DiscountHistoryRow getRow(int id) {
        return queryRow(id);
    }

    public ArrayList<DiscountHistoryRow> getAllRows() {
        return queryAll();
    }

    /** Stores the row's memo. */
    public void updateRow(Context context, DiscountHistoryRow row) {
        // Only the memo is written for this id; other fields changed on the row object are not
        // stored.
        updateMemo(row.id, row.memo);
    }

    @Override
    DiscountHistoryRow read(Cursor cursor) {
        DiscountHistoryRow row = new DiscountHistoryRow();
        row.id = getInt(cursor, "_id");
        row.date = getString(cursor, "date");
        row.memo = getString(cursor, "memo");
        row.calcType = getEnum(cursor, "calc_type", DiscountMode.class);
        row.principal = getString(cursor, "principal");
        row.taxRate = getString(cursor, "tax_rate");
        row.discountRate = getString(cursor, "discount_rate");
        row.discountRateUnit = getString(cursor, "discount_rate_unit");
        row.extraRate = getString(cursor, "extra_rate");
        row.extraRateUnit = getString(cursor, "extra_rate_unit");
        row.discountAmount = getString(cursor, "discount_amount");
        row.extraDiscountAmount = getString(cursor, "extra_discount_amount");
        row.finalAmount = getString(cursor, "final_amount");
        return row;
    }

    @Override
    ContentValues write(DiscountHistoryRow row) {
        ContentValues values = new ContentValues();
        values.put("date", row.date);
        values.put("memo", row.memo);
        values.put("calc_type", nameOf(row.calcType));
        values.put("principal", row.principal);
        values.put("tax_rate", row.taxRate);
        values.put("discount_rate", row.discountRate);
        values.put("discount_rate_unit", row.discountRateUnit);
        values.put("extra_rate", row.extraRate);
        values.put("extra_rate_unit", row.extraRateUnit);
        values.put("discount_amount", row.discountAmount);
        values.put("extra_discount_amount", row.extraDiscountAmount);
        values.put("final_amount", row.finalAmount);
        return values;
    }
}
