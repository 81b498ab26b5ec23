package com.bellatia.calc.discount.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bellatia.calc.discount.db.ShoppingDetailTable.ShoppingDetailRow;
import com.bellatia.calc.discount.db.ShoppingHistoryTable.ShoppingHistoryRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The history tables (issue 4), on the tables themselves: what the screens' tests do not reach.
 * Every calculation history keeps each column it is given, lists newest first, stores a memo
 * without touching the calculation, and deletes one row or all; the shopping lists keep a working
 * list and take their items with them when deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTablesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A row with every column set: text "<tag>-<field>", numbers 3, true, the last constant. */
    private static Object filled(Class<?> type, String tag) throws Exception {
        // Every row class needs a public no-argument constructor.
        Object row = type.getConstructor().newInstance();
        for (Field f : type.getFields()) {
            // id stays 0 so insert assigns it. Fields of other types keep their defaults but are
            // still compared.
            if (Modifier.isStatic(f.getModifiers()) || f.getName().equals("id"))
                continue;
            Class<?> c = f.getType();
            if (c == String.class)
                f.set(row, tag + "-" + f.getName());
            else if (c == int.class)
                f.setInt(row, 3);
            else if (c == boolean.class)
                f.setBoolean(row, true);
            else if (c.isEnum())
                f.set(row, c.getEnumConstants()[c.getEnumConstants().length - 1]);
        }
        return row;
    }

    private static void assertSameRow(Object expected, Object actual) throws Exception {
        // Compares id and every column that insert wrote back onto the object, so the listed row
        // must match the row as inserted.
        for (Field f : expected.getClass().getFields()) {
            if (!Modifier.isStatic(f.getModifiers()))
                assertEquals(expected.getClass().getSimpleName() + "." + f.getName(), f.get(expected), f.get(actual));
        }
    }

    /** Calls the table's public method of that name; false when it has none. */
    private static boolean call(Object table, String name, Object... args) throws Exception {
        // The first public method, inherited ones included, with that name and argument count.
        // Overloads of the same count would make the choice depend on reflection order.
        for (Method m : table.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                // Arguments of the wrong type throw IllegalArgumentException here rather than
                // returning false.
                m.invoke(table, args);
                return true;
            }
        }
        return false;
    }

    /** The table's list of all rows: its one public method without parameters giving a list. */
    private static List<?> list(Object table) throws Exception {
        // Only methods declared on the table class itself, returning exactly ArrayList; the first
        // match wins.
        for (Method m : table.getClass().getDeclaredMethods()) {
            if (Modifier.isPublic(m.getModifiers()) && m.getParameterCount() == 0 && m.getReturnType() == ArrayList.class)
                return (List<?>) m.invoke(table);
        }
        throw new AssertionError("no list in " + table.getClass());
    }

    private static int id(Object row) throws Exception {
        return row.getClass().getField("id").getInt(row);
    }

    @Test
    public void everyHistoryKeepsItsRowsNewestFirstWithMemo() throws Exception {
        Object[][] tables = {
                {CalcHistoryTable.getInstance(context), CalcHistoryTable.CalcHistoryRow.class},
                {DiscountHistoryTable.getInstance(context), DiscountHistoryTable.DiscountHistoryRow.class},
                {InterestHistoryTable.getInstance(context), InterestHistoryTable.InterestHistoryRow.class},
                {LoanHistoryTable.getInstance(context), LoanHistoryTable.LoanHistoryRow.class},
                {HealthHistoryTable.getInstance(context), HealthHistoryTable.HealthHistoryRow.class},
                {TipHistoryTable.getInstance(context), TipHistoryTable.TipHistoryRow.class},
                {VatHistoryTable.getInstance(context), VatHistoryTable.VatHistoryRow.class},
                {FuelHistoryTable.getInstance(context), FuelHistoryTable.FuelHistoryRow.class},
        };
        for (Object[] t : tables) {
            HistoryTable<?> table = (HistoryTable<?>) t[0];
            // Starts empty so the counts and order below hold.
            table.deleteAll(context);
            Object older = filled((Class<?>) t[1], "a");
            Object newer = filled((Class<?>) t[1], "b");
            call(table, "insert", context, older);
            call(table, "insert", context, newer);
            // insert writes the new id back (and today's date where the row has one)
            assertTrue(id(older) > 0 && id(newer) > id(older));
            List<?> rows = list(table);
            assertEquals(2, rows.size());
            assertSameRow(newer, rows.get(0));
            assertSameRow(older, rows.get(1));

            // a memo is stored without changing the calculation (the calculator's rows take none)
            Object listed = rows.get(1);
            listed.getClass().getField("memo").set(listed, "kept");
            // Tables without updateRow skip this check.
            if (call(table, "updateRow", context, listed))
                assertSameRow(listed, list(table).get(1));

            table.delete(context, id(newer));
            assertEquals(1, table.getCount(context));
            assertEquals(id(older), id(list(table).get(0)));
            table.deleteAll(context);
            assertEquals(0, list(table).size());
        }
    }

    @Test
    public void shoppingListsKeepAWorkingListAndTheirOwnItems() {
        ShoppingHistoryTable lists = ShoppingHistoryTable.getInstance(context);
        ShoppingDetailTable items = ShoppingDetailTable.getInstance(context);
        // Deletes every list, the working one included, so the store is empty.
        for (ShoppingHistoryRow row : lists.getRows())
            lists.delete(context, row.id);
        // count() is used here because getRows() on an empty store adds a working list.
        assertEquals(0, lists.count());

        // an empty store gets one working list when it is asked for, and only one
        int working = lists.getRows().get(0).id;
        assertEquals(1, lists.getRows().size());
        addItem(items, working, "milk");

        // a new list becomes the working one; the former is kept as history with its items
        ShoppingHistoryRow next = new ShoppingHistoryRow();
        lists.insert(context, next);
        assertTrue(next.id > working);
        // The newest list comes first and is the working one.
        assertEquals(next.id, lists.getRows().get(0).id);
        addItem(items, next.id, "bread");
        ShoppingHistoryRow third = new ShoppingHistoryRow();
        lists.insert(context, third);
        addItem(items, third.id, "salt");

        // deleting a kept list takes its items only
        lists.delete(context, working);
        assertNull(lists.getRow(working));
        assertEquals(0, items.getRows(working).size());
        assertEquals("bread", items.getRows(next.id).get(0).name);

        // deleting all keeps the working list and its items; no other item is left
        lists.deleteAll(context);
        assertEquals(1, lists.getRows().size());
        assertEquals(third.id, lists.getRows().get(0).id);
        assertEquals("salt", items.getRows(third.id).get(0).name);
        // Milk went with the first list and bread with deleteAll, so only salt is left.
        assertEquals(1, items.count());
    }

    private void addItem(ShoppingDetailTable items, int listId, String name) {
        ShoppingDetailRow item = new ShoppingDetailRow();
        item.historyId = listId;
        item.name = name;
        item.cost = "1.5";
        items.insert(context, item);
        assertTrue(item.id > 0);
    }
}
