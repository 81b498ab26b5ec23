/*
 * Stores savings and interest calculations in interest_history, pairing write, which turns an
 * InterestHistoryRow into column values, with read, which rebuilds the row from a cursor. Queries,
 * counts and deletes come from the HistoryTable and Table bases. A caller checks contains for a
 * repeat, then calls insert to date the row and receive its id; afterwards updateRow writes only
 * the memo. Three fields are enums kept as text and one is a flag kept as 0 or 1, while every
 * other value stays as the text the caller gave.
 */
package com.bellatia.calc.discount.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.bellatia.calc.discount.ui.dday.CompoundPeriod;
import com.bellatia.calc.discount.ui.dday.DepositCalcMode;
import com.bellatia.calc.discount.ui.dday.SavingsType;

import java.util.ArrayList;

/**
 * Saved savings/interest calculations, newest first. Rates are percent text, amounts plain number
 * text.
 */
public final class InterestHistoryTable extends HistoryTable<InterestHistoryTable.InterestHistoryRow> {

    /**
     * One interest calculation: its inputs and results.
     */
    public static class InterestHistoryRow {
        public int id;
        public String date;
        public String memo;
        public SavingsType savingsType;
        public CompoundPeriod interestType;
        public DepositCalcMode calcType;
        public String deposit;
        public String period;
        public String interestRate;
        public String taxRate;
        /**
         * Kept in an INTEGER column that defaults to 0. write stores 1 for true and 0 for false,
         * and read maps any nonzero value back to true.
         */
        public boolean ignoreFirstMonth;
        public String initialDeposit;
        public String monthlyDeposit;
        public String totalPrincipal;
        public String preTaxInterest;
        public String taxAmount;
        public String afterTaxInterest;
        public String totalSavings;
        public String effectiveRate;

        public InterestHistoryRow() {
        }
    }

    /**
     * Created lazily in the synchronized getInstance and then shared.
     */
    private static InterestHistoryTable instance;

    private InterestHistoryTable(Context context) {
        super(context, "interest_history");
    }

    public static synchronized InterestHistoryTable getInstance(Context context) {
        if (instance == null) {
            instance = new InterestHistoryTable(context);
        }
        return instance;
    }

    /** True when the same calculation is already stored (date and memo aside). */
    public static boolean contains(Context context, InterestHistoryRow row) {
        // Leaving date out means a calculation repeated on a later day still counts as stored. The
        // memo is left out too, so a relabelled copy also matches.
        return getInstance(context).hasSameRow(row, "date", "memo");
    }

    /** Stamps today's date on the row and stores it; the row gets its new id. */
    public void insert(Context context, InterestHistoryRow row) {
        // Must come before insertRow, because write puts row.date into the stored values.
        row.date = today();
        row.id = insertRow(row);
    }

    /** The row with this id, or null. */
    public InterestHistoryRow getRow(int id) {
        return queryRow(id);
    }

    public ArrayList<InterestHistoryRow> getAllRows() {
        return queryAll();
    }

    /** Stores the row's memo. */
    public void updateRow(Context context, InterestHistoryRow row) {
        // The other fields of the row object are not written, even if they were changed.
        updateMemo(row.id, row.memo);
    }

    @Override
    InterestHistoryRow read(Cursor cursor) {
        InterestHistoryRow row = new InterestHistoryRow();
        row.id = getInt(cursor, "_id");
        row.date = getString(cursor, "date");
        row.memo = getString(cursor, "memo");
        // Each enum column is read with the same enum class whose value write passed through
        // nameOf, so renaming or moving a column means changing both methods.
        row.savingsType = getEnum(cursor, "savings_type", SavingsType.class);
        row.interestType = getEnum(cursor, "interest_type", CompoundPeriod.class);
        row.calcType = getEnum(cursor, "calc_type", DepositCalcMode.class);
        row.deposit = getString(cursor, "deposit");
        row.period = getString(cursor, "period");
        row.interestRate = getString(cursor, "interest_rate");
        row.taxRate = getString(cursor, "tax_rate");
        row.ignoreFirstMonth = getInt(cursor, "ignore_first_month") != 0;
        row.initialDeposit = getString(cursor, "initial_deposit");
        row.monthlyDeposit = getString(cursor, "monthly_deposit");
        row.totalPrincipal = getString(cursor, "total_principal");
        row.preTaxInterest = getString(cursor, "pre_tax_interest");
        row.taxAmount = getString(cursor, "tax_amount");
        row.afterTaxInterest = getString(cursor, "after_tax_interest");
        row.totalSavings = getString(cursor, "total_savings");
        row.effectiveRate = getString(cursor, "effective_rate");
        return row;
    }

    @Override
    ContentValues write(InterestHistoryRow row) {
        ContentValues values = new ContentValues();
        values.put("date", row.date);
        values.put("memo", row.memo);
        values.put("savings_type", nameOf(row.savingsType));
        values.put("interest_type", nameOf(row.interestType));
        values.put("calc_type", nameOf(row.calcType));
        values.put("deposit", row.deposit);
        values.put("period", row.period);
        values.put("interest_rate", row.interestRate);
        values.put("tax_rate", row.taxRate);
        // Written as 1 or 0 rather than as a boolean, so the INTEGER column holds plain numbers
        // that read compares with zero.
        values.put("ignore_first_month", row.ignoreFirstMonth ? 1 : 0);
        values.put("initial_deposit", row.initialDeposit);
        values.put("monthly_deposit", row.monthlyDeposit);
        values.put("total_principal", row.totalPrincipal);
        values.put("pre_tax_interest", row.preTaxInterest);
        values.put("tax_amount", row.taxAmount);
        values.put("after_tax_interest", row.afterTaxInterest);
        values.put("total_savings", row.totalSavings);
        values.put("effective_rate", row.effectiveRate);
        return values;
    }
}
