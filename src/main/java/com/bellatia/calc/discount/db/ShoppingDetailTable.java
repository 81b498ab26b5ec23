package com.bellatia.calc.discount.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * The items of the shopping lists; each item belongs to one ShoppingHistoryTable row.
 */
public final class ShoppingDetailTable extends Table<ShoppingDetailTable.ShoppingDetailRow> {

    /**
     * One item: whether it is ticked, its name and its cost as typed (may be "").
     */
    public static class ShoppingDetailRow {
        public int id;
        public int historyId;
        public boolean checked;
        public String name = "";
        public String cost = "";

        public ShoppingDetailRow() {
        }
    }

    /**
     * Holds only the application context (see Table), so keeping it in a static does not keep an
     * activity alive.
     */
    private static ShoppingDetailTable instance;

    private ShoppingDetailTable(Context context) {
        super(context, "shopping_detail");
    }

    public static synchronized ShoppingDetailTable getInstance(Context context) {
        if (instance == null) {
            instance = new ShoppingDetailTable(context);
        }
        return instance;
    }

    /** The items of one list, in the order they were added. */
    public ArrayList<ShoppingDetailRow> getRows(int historyId) {
        // Sorted by _id, not by checked state, so ticking an item does not move it.
        return query("history_id = ?", new String[]{String.valueOf(historyId)}, "_id ASC");
    }

    /** Adds the item to the list named by its historyId; the row gets its new id. */
    public void insert(Context context, ShoppingDetailRow row) {
        // insertRow gives -1 when the insert fails, and the row then carries -1 as its id.
        row.id = insertRow(row);
    }

    public void update(Context context, ShoppingDetailRow row) {
        // Every column is rewritten, historyId included, so changing historyId moves the item to
        // another list.
        updateRow(row.id, write(row));
    }

    public void delete(Context context, int id) {
        deleteRow(id);
    }

    @Override
    ShoppingDetailRow read(Cursor cursor) {
        ShoppingDetailRow row = new ShoppingDetailRow();
        row.id = getInt(cursor, "_id");
        row.historyId = getInt(cursor, "history_id");
        // write stores 0 or 1; any non-zero value reads as ticked.
        row.checked = getInt(cursor, "checked") != 0;
        row.name = getString(cursor, "name");
        row.cost = getString(cursor, "cost");
        return row;
    }

    @Override
    ContentValues write(ShoppingDetailRow row) {
        ContentValues values = new ContentValues();
        values.put("history_id", row.historyId);
        values.put("checked", row.checked ? 1 : 0);
        // A null name or cost is stored as "", which is also what getString returns for NULL. Both
        // read back the same.
        values.put("name", row.name == null ? "" : row.name);
        values.put("cost", row.cost == null ? "" : row.cost);
        return values;
    }
}
