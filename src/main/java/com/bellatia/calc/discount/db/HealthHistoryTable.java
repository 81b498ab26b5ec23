package com.bellatia.calc.discount.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * Saved body measurements, newest first. Values are always metric (cm, kg); the unit the user
 * chose is kept beside each one for display.
 */
public final class HealthHistoryTable extends HistoryTable<HealthHistoryTable.HealthHistoryRow> {

    /**
     * One health calculation. gender is "M" or "F"; a body measure of "0" was not given.
     */
    public static class HealthHistoryRow {
        public int id;
        public String date;
        public String memo;
        public String age;
        public String gender;
        public String height;
        public String heightUnit;
        public String weight;
        public String weightUnit;
        public String waist;
        public String waistUnit;
        public String neck;
        public String neckUnit;
        public String hip;
        public String hipUnit;

        public HealthHistoryRow() {
        }
    }

    private static HealthHistoryTable instance;

    private HealthHistoryTable(Context context) {
        super(context, "health_history");
    }

    public static synchronized HealthHistoryTable getInstance(Context context) {
        if (instance == null) {
            instance = new HealthHistoryTable(context);
        }
        return instance;
    }

    /** True when the same calculation is already stored (date and memo aside). */
    public static boolean exists(Context context, HealthHistoryRow row) {
        return getInstance(context).hasSameRow(row, "date", "memo");
    }

    /** Stamps today's date on the row and stores it; the row gets its new id. */
    public void insert(Context context, HealthHistoryRow row) {
        // Any date the caller set is replaced before the row is written, so the stored date is
        // always the day of saving.
        row.date = today();
        row.id = insertRow(row);
    }

    /** The row with this id, or null. */
    public HealthHistoryRow getRow(int id) {
        return queryRow(id);
    }

    public ArrayList<HealthHistoryRow> getRows() {
        return queryAll();
    }

    /** Stores the row's memo. */
    public void updateRow(Context context, HealthHistoryRow row) {
        // Only the id and memo are passed on; other changed fields of the row are not stored.
        updateMemo(row.id, row.memo);
    }

    @Override
    HealthHistoryRow read(Cursor cursor) {
        HealthHistoryRow row = new HealthHistoryRow();
        // Every value, age included, is read as text, so the row gives back exactly the strings
        // that were stored.
        row.id = getInt(cursor, "_id");
        row.date = getString(cursor, "date");
        row.memo = getString(cursor, "memo");
        row.age = getString(cursor, "age");
        row.gender = getString(cursor, "gender");
        row.height = getString(cursor, "height");
        row.heightUnit = getString(cursor, "height_unit");
        row.weight = getString(cursor, "weight");
        row.weightUnit = getString(cursor, "weight_unit");
        row.waist = getString(cursor, "waist");
        row.waistUnit = getString(cursor, "waist_unit");
        row.neck = getString(cursor, "neck");
        row.neckUnit = getString(cursor, "neck_unit");
        row.hip = getString(cursor, "hip");
        row.hipUnit = getString(cursor, "hip_unit");
        return row;
    }

    @Override
    ContentValues write(HealthHistoryRow row) {
        // Nothing here converts units: the strings are stored as given, so callers must already
        // pass metric values. _id is left out so each insert gets a new id.
        ContentValues values = new ContentValues();
        values.put("date", row.date);
        values.put("memo", row.memo);
        values.put("age", row.age);
        values.put("gender", row.gender);
        values.put("height", row.height);
        values.put("height_unit", row.heightUnit);
        values.put("weight", row.weight);
        values.put("weight_unit", row.weightUnit);
        values.put("waist", row.waist);
        values.put("waist_unit", row.waistUnit);
        values.put("neck", row.neck);
        values.put("neck_unit", row.neckUnit);
        values.put("hip", row.hip);
        values.put("hip_unit", row.hipUnit);
        return values;
    }
}
