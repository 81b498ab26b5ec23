package com.bellatia.calc.discount.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.bellatia.calc.discount.ui.dday.UnitChoice;
import com.bellatia.calc.discount.ui.dday.VatRoundingMode;

import java.util.ArrayList;

/**
 * Saved VAT calculations, newest first. The rate is percent text.
 */
public final class VatHistoryTable extends HistoryTable<VatHistoryTable.VatHistoryRow> {

    /**
     * One VAT calculation: rate, the three amounts, and the rounding unit and mode used.
     */
    public static class VatHistoryRow {
        public int id;
        public String date;
        public String memo;
        public String rate;
        public String grossAmount;
        public String netAmount;
        public String vatAmount;
        public UnitChoice unitChoice;
        public VatRoundingMode roundingMode;

        public VatHistoryRow() {
        }
    }

    private static VatHistoryTable instance;

    private VatHistoryTable(Context context) {
        super(context, "vat_history");
    }

    public static synchronized VatHistoryTable getInstance(Context context) {
        if (instance == null) {
            instance = new VatHistoryTable(context);
        }
        return instance;
    }

    /** True when the same calculation is already stored (date and memo aside). */
    public static boolean exists(Context context, VatHistoryRow row) {
        // The enums are compared by their stored names; a null enum is compared with IS NULL.
        return getInstance(context).hasSameRow(row, "date", "memo");
    }

    /** Stamps today's date on the row and stores it; the row gets its new id. */
    public void insert(Context context, VatHistoryRow row) {
        // Any date already on the row is overwritten with today.
        row.date = today();
        row.id = insertRow(row);
    }

    /** The row with this id, or null. */
    public VatHistoryRow getRow(int id) {
        return queryRow(id);
    }

    public ArrayList<VatHistoryRow> getRows() {
        return queryAll();
    }

    /** Stores the row's memo. */
    public void updateRow(Context context, VatHistoryRow row) {
        // Only the memo changes; the rate, amounts and modes stay as first stored.
        updateMemo(row.id, row.memo);
    }

    @Override
    VatHistoryRow read(Cursor cursor) {
        VatHistoryRow row = new VatHistoryRow();
        row.id = getInt(cursor, "_id");
        row.date = getString(cursor, "date");
        row.memo = getString(cursor, "memo");
        row.rate = getString(cursor, "rate");
        row.grossAmount = getString(cursor, "gross_amount");
        row.netAmount = getString(cursor, "net_amount");
        row.vatAmount = getString(cursor, "vat_amount");
        // A NULL or unrecognised name reads as the first UnitChoice constant, so renaming a
        // constant changes how older rows read.
        row.unitChoice = getEnum(cursor, "unit_choice", UnitChoice.class);
        row.roundingMode = getEnum(cursor, "rounding_mode", VatRoundingMode.class);
        return row;
    }

    @Override
    ContentValues write(VatHistoryRow row) {
        ContentValues values = new ContentValues();
        values.put("date", row.date);
        values.put("memo", row.memo);
        values.put("rate", row.rate);
        values.put("gross_amount", row.grossAmount);
        values.put("net_amount", row.netAmount);
        values.put("vat_amount", row.vatAmount);
        // Stored by name, so the rows do not depend on the order of the constants.
        values.put("unit_choice", nameOf(row.unitChoice));
        values.put("rounding_mode", nameOf(row.roundingMode));
        return values;
    }
}
