/*
 * Owns the single SQLite file, calc.db, and creates the schema for every table in the package the
 * first time that file is opened. Table classes reach the database through getInstance, which
 * keeps one helper built on the application context. The D-day table and its widget links, and the
 * shopping history and its detail rows, live in the same file so that one transaction can change
 * both. Every history table uses an AUTOINCREMENT _id, which is the column their newest-first
 * ordering sorts on.
 */
package com.bellatia.calc.discount.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The one database file behind every table of this package. All tables are created together, so
 * the D-day and shopping tables can be changed with their linked rows in one transaction.
 */
final class DbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "calc.db";
    /**
     * SQLiteOpenHelper compares this number with the version stored in the file and calls
     * onUpgrade when it rises. onCreate runs only for a file that does not exist yet, so a schema
     * change reaches installed copies only by raising this number and adding steps to onUpgrade.
     */
    private static final int DB_VERSION = 1;

    private static DbHelper instance;

    private DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    static synchronized DbHelper getInstance(Context context) {
        if (instance == null) {
            // Holding the application context instead of the caller's keeps this long-lived
            // singleton from holding an Activity alive.
            instance = new DbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps SQLite from handing out the id of a deleted D-day again. text_color
        // defaults to -1, the int value of opaque white.
        db.execSQL("CREATE TABLE dday (_id INTEGER PRIMARY KEY AUTOINCREMENT, memo TEXT NOT NULL DEFAULT '',"
                + " type INTEGER NOT NULL DEFAULT 0, start_date TEXT, target_date TEXT,"
                + " plus_days INTEGER NOT NULL DEFAULT 0, minus_days INTEGER NOT NULL DEFAULT 0,"
                + " text_position TEXT, text_color INTEGER NOT NULL DEFAULT -1)");
        // widget_id is the primary key, so each widget has at most one link and a replacing insert
        // overwrites it. The index serves lookups and deletes by dday_id.
        db.execSQL("CREATE TABLE dday_widget (widget_id INTEGER PRIMARY KEY, dday_id INTEGER NOT NULL)");
        db.execSQL("CREATE INDEX dday_widget_dday_id ON dday_widget (dday_id)");

        db.execSQL("CREATE TABLE calc_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, expression TEXT,"
                + " result TEXT, memo TEXT)");
        db.execSQL("CREATE TABLE discount_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, memo TEXT,"
                + " calc_type TEXT, principal TEXT, tax_rate TEXT, discount_rate TEXT, discount_rate_unit TEXT,"
                + " extra_rate TEXT, extra_rate_unit TEXT, discount_amount TEXT, extra_discount_amount TEXT,"
                + " final_amount TEXT)");
        db.execSQL("CREATE TABLE interest_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, memo TEXT,"
                + " savings_type TEXT, interest_type TEXT, calc_type TEXT, deposit TEXT, period TEXT,"
                + " interest_rate TEXT, tax_rate TEXT, ignore_first_month INTEGER NOT NULL DEFAULT 0,"
                + " initial_deposit TEXT, monthly_deposit TEXT, total_principal TEXT, pre_tax_interest TEXT,"
                + " tax_amount TEXT, after_tax_interest TEXT, total_savings TEXT, effective_rate TEXT)");
        db.execSQL("CREATE TABLE loan_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, memo TEXT,"
                + " repay_type TEXT, interest_only_period TEXT, principal TEXT, period TEXT, interest_rate TEXT,"
                + " monthly_payment TEXT, total_payment TEXT, monthly_interest TEXT, total_interest TEXT)");
        db.execSQL("CREATE TABLE health_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, memo TEXT,"
                + " age TEXT, gender TEXT, height TEXT, height_unit TEXT, weight TEXT, weight_unit TEXT,"
                + " waist TEXT, waist_unit TEXT, neck TEXT, neck_unit TEXT, hip TEXT, hip_unit TEXT)");
        db.execSQL("CREATE TABLE tip_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, memo TEXT,"
                + " bill_amount TEXT, tip_percent TEXT, sales_tax TEXT, num_people TEXT)");
        db.execSQL("CREATE TABLE vat_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, memo TEXT,"
                + " rate TEXT, gross_amount TEXT, net_amount TEXT, vat_amount TEXT, unit_choice TEXT,"
                + " rounding_mode TEXT)");
        db.execSQL("CREATE TABLE fuel_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, memo TEXT,"
                + " calc_type TEXT, unit TEXT, amount TEXT, distance TEXT, economy TEXT, price TEXT)");

        db.execSQL("CREATE TABLE shopping_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT NOT NULL,"
                + " memo TEXT)");
        db.execSQL("CREATE TABLE shopping_detail (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " history_id INTEGER NOT NULL, checked INTEGER NOT NULL DEFAULT 0,"
                + " name TEXT NOT NULL DEFAULT '', cost TEXT NOT NULL DEFAULT '')");
        // shopping_detail rows point to their shopping_history row by history_id, and this index
        // keeps fetching one history's items from scanning the whole table.
        db.execSQL("CREATE INDEX shopping_detail_history_id ON shopping_detail (history_id)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only schema so far.
    }
}
