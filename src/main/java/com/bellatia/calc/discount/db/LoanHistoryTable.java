/*
 * Saves loan calculations in loan_history: write maps a LoanHistoryRow to column values, read
 * rebuilds one from a cursor, and the HistoryTable base lists rows by descending _id and deletes
 * them. Callers use exists to skip a repeat, then insert, which stamps the date and hands back the
 * id. Only the memo can change afterwards, through updateRow. Apart from the repayment type, every
 * value is stored as the text the caller supplied.
 */
package com.bellatia.calc.discount.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.bellatia.calc.discount.ui.dday.LoanType;

import java.util.ArrayList;

/**
 * Saved loan calculations, newest first. The rate is percent text, the periods are months.
 */
public final class LoanHistoryTable extends HistoryTable<LoanHistoryTable.LoanHistoryRow> {

    /**
     * One loan calculation: its inputs and results.
     */
    public static class LoanHistoryRow {
        /**
         * Zero until insert or read sets it.
         */
        public int id;
        public String date;
        public String memo;
        /**
         * Kept in the TEXT column repay_type through nameOf on write and getEnum on read.
         */
        public LoanType repayType;
        public String interestOnlyPeriod;
        public String principal;
        public String period;
        public String interestRate;
        public String monthlyPayment;
        public String totalPayment;
        public String monthlyInterest;
        public String totalInterest;

        public LoanHistoryRow() {
        }
    }

    /**
     * Created lazily by the synchronized getInstance and shared by all callers.
     */
    private static LoanHistoryTable instance;

    private LoanHistoryTable(Context context) {
        super(context, "loan_history");
    }

    public static synchronized LoanHistoryTable getInstance(Context context) {
        if (instance == null) {
            instance = new LoanHistoryTable(context);
        }
        return instance;
    }

    /** True when the same calculation is already stored (date and memo aside). */
    public static boolean exists(Context context, LoanHistoryRow row) {
        // With date left out, the same loan entered again on a later day is reported as already
        // stored.
        return getInstance(context).hasSameRow(row, "date", "memo");
    }

    /** Stamps today's date on the row and stores it; the row gets its new id. */
    public void insert(Context context, LoanHistoryRow row) {
        // Set before insertRow because write copies row.date into the values that get stored.
        row.date = today();
        row.id = insertRow(row);
    }

    /** The row with this id, or null. */
    public LoanHistoryRow getRow(int id) {
        return queryRow(id);
    }

    public ArrayList<LoanHistoryRow> getRows() {
        return queryAll();
    }

    /** Stores the row's memo. */
    public void updateRow(Context context, LoanHistoryRow row) {
        // Only the memo is written for this id; other changed fields of the row stay as stored.
        updateMemo(row.id, row.memo);
    }

    @Override
    LoanHistoryRow read(Cursor cursor) {
        LoanHistoryRow row = new LoanHistoryRow();
        row.id = getInt(cursor, "_id");
        row.date = getString(cursor, "date");
        row.memo = getString(cursor, "memo");
        // Read back with LoanType, the same enum whose name write stored.
        row.repayType = getEnum(cursor, "repay_type", LoanType.class);
        row.interestOnlyPeriod = getString(cursor, "interest_only_period");
        row.principal = getString(cursor, "principal");
        row.period = getString(cursor, "period");
        row.interestRate = getString(cursor, "interest_rate");
        row.monthlyPayment = getString(cursor, "monthly_payment");
        row.totalPayment = getString(cursor, "total_payment");
        row.monthlyInterest = getString(cursor, "monthly_interest");
        row.totalInterest = getString(cursor, "total_interest");
        return row;
    }

    @Override
    ContentValues write(LoanHistoryRow row) {
        ContentValues values = new ContentValues();
        values.put("date", row.date);
        values.put("memo", row.memo);
        values.put("repay_type", nameOf(row.repayType));
        values.put("interest_only_period", row.interestOnlyPeriod);
        values.put("principal", row.principal);
        values.put("period", row.period);
        values.put("interest_rate", row.interestRate);
        values.put("monthly_payment", row.monthlyPayment);
        values.put("total_payment", row.totalPayment);
        values.put("monthly_interest", row.monthlyInterest);
        values.put("total_interest", row.totalInterest);
        return values;
    }
}
