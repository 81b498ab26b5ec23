/*
 * Keeps fuel calculations in fuel_history: write turns each FuelHistoryRow into column values and
 * read turns them back, while the HistoryTable base supplies the ordering, counting and deletes. A
 * caller checks exists first, then calls insert, which dates the row and sets its id. Later edits
 * reach only the memo, through updateRow.
 */
package com.bellatia.calc.discount.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.bellatia.calc.discount.ui.dday.FuelCalcType;
import com.bellatia.calc.discount.ui.dday.FuelUnit;

import java.util.ArrayList;

/**
 * Saved fuel calculations, newest first.
 */
public final class FuelHistoryTable extends HistoryTable<FuelHistoryTable.FuelHistoryRow> {

    /**
     * One fuel calculation: what was computed, in which units, and the four values.
     */
    public static class FuelHistoryRow {
        public int id;
        public String date;
        public String memo;
        /**
         * calcType and unit are both enums, kept as text through nameOf and getEnum.
         */
        public FuelCalcType calcType;
        public FuelUnit unit;
        public String amount;
        public String distance;
        public String economy;
        public String price;

        public FuelHistoryRow() {
        }
    }

    /**
     * Shared, lazily created instance, guarded by the synchronized getInstance.
     */
    private static FuelHistoryTable instance;

    private FuelHistoryTable(Context context) {
        super(context, "fuel_history");
    }

    public static synchronized FuelHistoryTable getInstance(Context context) {
        if (instance == null) {
            instance = new FuelHistoryTable(context);
        }
        return instance;
    }

    /** True when the same calculation is already stored (date and memo aside). */
    public static boolean exists(Context context, FuelHistoryRow row) {
        // Leaving out date means the same inputs saved on another day still count as already
        // stored.
        return getInstance(context).hasSameRow(row, "date", "memo");
    }

    /** Stamps today's date on the row and stores it; the row gets its new id. */
    public void insert(Context context, FuelHistoryRow row) {
        // Set first because write copies row.date, so the stamp reaches the stored row.
        row.date = today();
        row.id = insertRow(row);
    }

    /** The row with this id, or null. */
    public FuelHistoryRow getRow(int id) {
        return queryRow(id);
    }

    public ArrayList<FuelHistoryRow> getList() {
        return queryAll();
    }

    /** Stores the row's memo. */
    public void updateRow(Context context, FuelHistoryRow row) {
        // Any other field changed on the row object is left as stored.
        updateMemo(row.id, row.memo);
    }

    @Override
    FuelHistoryRow read(Cursor cursor) {
        FuelHistoryRow row = new FuelHistoryRow();
        row.id = getInt(cursor, "_id");
        row.date = getString(cursor, "date");
        row.memo = getString(cursor, "memo");
        // Reads the two enum columns back with the same enum classes whose names write stored.
        row.calcType = getEnum(cursor, "calc_type", FuelCalcType.class);
        row.unit = getEnum(cursor, "unit", FuelUnit.class);
        row.amount = getString(cursor, "amount");
        row.distance = getString(cursor, "distance");
        row.economy = getString(cursor, "economy");
        row.price = getString(cursor, "price");
        return row;
    }

    @Override
    ContentValues write(FuelHistoryRow row) {
        ContentValues values = new ContentValues();
        values.put("date", row.date);
        values.put("memo", row.memo);
        values.put("calc_type", nameOf(row.calcType));
        values.put("unit", nameOf(row.unit));
        values.put("amount", row.amount);
        values.put("distance", row.distance);
        values.put("economy", row.economy);
        values.put("price", row.price);
        return values;
    }
}
