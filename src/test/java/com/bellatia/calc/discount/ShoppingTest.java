package com.bellatia.calc.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatia.calc.discount.db.ShoppingDetailTable;
import com.bellatia.calc.discount.db.ShoppingDetailTable.ShoppingDetailRow;
import com.bellatia.calc.discount.db.ShoppingHistoryTable;
import com.bellatia.calc.discount.db.ShoppingHistoryTable.ShoppingHistoryRow;
import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.ui.adapter.ShoppingListViewHolder;
import com.bellatia.calc.discount.utils.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The shopping list (issue 9): ShoppingFragment's items, their totals and "New list", and the
 * history drawer (ShoppingHistoryFragment) that brings a list back, gives it a memo and deletes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ShoppingTest extends UserSteps {

    /**
     * The default locale is JVM-wide and the tests change it, so it is captured here and restored
     * after each test.
     */
    private final Locale locale = Locale.getDefault();
    private Context context;
    private ShoppingHistoryTable lists;
    private ShoppingDetailTable items;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The tables are process-wide singletons that outlive each test's application.
        lists = ShoppingHistoryTable.getInstance(context);
        items = ShoppingDetailTable.getInstance(context);
        // Each test starts with no lists. Deleting a list also removes its items, as asserted
        // below.
        for (ShoppingHistoryRow row : lists.getRows())
            lists.delete(context, row.id);
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    private void start() {
        Application.appName = "shopping";
        // This sets the inherited activity field that view() and text() read.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    /**
     * Lets a second pass. Robolectric draws no frames here, so the window is drawn after each
     * step, as the screen would be, and the drawers' slides run.
     */
    private void idle() {
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Ten rounds of 100 ms give a second of looper time, with a draw after each.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            decor.draw(canvas);
        }
    }

    /** The list laid out, so its children are the holders of the adapter positions. */
    private RecyclerView list() {
        RecyclerView rv = (RecyclerView) view(R.id.shopping_recyclerview);
        // The list is given a fixed 720x1600 size so every row gets laid out. A row that is not
        // laid out has no holder, and item() would return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1600);
        return rv;
    }

    private ShoppingListViewHolder item(int position) {
        return (ShoppingListViewHolder) list().findViewHolderForAdapterPosition(position);
    }

    /** Taps the trailing "add" row. */
    private void add() {
        RecyclerView rv = list();
        // The last child is the add row. performClick returns true only if a click listener ran.
        assertTrue(rv.getChildAt(rv.getChildCount() - 1).performClick());
        idle();
    }

    /** Focuses the field and types the keys at the cursor, one by one. */
    private void type(EditText field, String keys) {
        assertTrue(field.requestFocus());
        for (char c : keys.toCharArray()) {
            // With no selection the start is -1, so typing begins at 0.
            int at = Math.max(field.getSelectionStart(), 0);
            // Inserting through the Editable runs input filters and text watchers on each key, as
            // a keyboard would. The ',' conversion below relies on this.
            field.getText().insert(at, String.valueOf(c));
        }
        idle();
    }

    private void addItem(String name, String cost) {
        add();
        // The last child is the add row, so the new item sits just before it. This assumes every
        // row fits in the laid-out height.
        ShoppingListViewHolder h = item(list().getChildCount() - 2);
        type(h.nameEditText, name);
        type(h.costEditText, cost);
    }

    private ArrayList<ShoppingDetailRow> working() {
        // Row 0 is the working list, since lists come newest first.
        return items.getRows(lists.getRows().get(0).id);
    }

    private void openHistory() {
        view(R.id.history_list_btn_layout).performClick();
        idle();
        assertTrue(activity.isRightDrawerOpen());
    }

    /** The history row's menu: 0 memo, 1 send to calc, 2 copy, 3 send, 4 delete, 5 delete all. */
    private void rowMenu(int row, int entry) {
        ListView history = (ListView) view(R.id.history_listview);
        history.getChildAt(row).findViewById(R.id.item_touch_view).performClick();
        idle();
        pickItem(entry);
        idle();
    }

    private String rowText(int row, int id) {
        ListView history = (ListView) view(R.id.history_listview);
        return ((TextView) history.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void listEditedTotalledKeptInHistoryAndBroughtBack() {
        Locale.setDefault(Locale.US);
        start();
        // With no items the only child is the add row.
        assertEquals("0.00", text(R.id.total_sum_textview));
        assertEquals(1, list().getChildCount());

        addItem("Milk", "1.5");
        addItem("Bread", "2");
        assertEquals(3, list().getChildCount());
        // 1.5 + 2 = 3.50.
        assertEquals("3.50", text(R.id.total_sum_textview));
        assertEquals(View.GONE, view(R.id.selected_sum_layout).getVisibility());
        ArrayList<ShoppingDetailRow> rows = working();
        assertEquals("Milk", rows.get(0).name);
        // The cost is stored as typed.
        assertEquals("1.5", rows.get(0).cost);
        assertEquals("Bread", rows.get(1).name);

        // check Milk: the selected line follows
        item(0).checkBox.performClick();
        idle();
        assertTrue(view(R.id.selected_sum_layout).isShown());
        assertEquals(context.getString(R.string.shop_n_item_selected, 1), text(R.id.selected_title_textview));
        assertEquals("1.50", text(R.id.selected_sum_textview));

        // delete Bread through its delete button (shown while its field has focus)
        ShoppingListViewHolder bread = item(1);
        // The delete button shows only while a field of its row has focus.
        assertTrue(bread.nameEditText.requestFocus());
        assertEquals(View.VISIBLE, bread.deleteButton.getVisibility());
        bread.deleteButton.performClick();
        idle();
        // Milk plus the add row.
        assertEquals(2, list().getChildCount());
        assertEquals(1, working().size());
        assertEquals("1.50", text(R.id.total_sum_textview));

        // New list: the list goes to the history, the screen starts empty
        view(R.id.new_list_button).performClick();
        idle();
        assertEquals(1, list().getChildCount());
        assertEquals("0.00", text(R.id.total_sum_textview));
        assertEquals(View.GONE, view(R.id.selected_sum_layout).getVisibility());
        // Row 0 is now the new empty working list, and row 1 the list just kept.
        int first = lists.getRows().get(1).id;

        openHistory();
        // The working list is not shown in the history.
        assertEquals(1, ((ListView) view(R.id.history_listview)).getChildCount());
        rowMenu(0, 0);
        AlertDialog memo = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) shadowOf(memo).getView()).setText("weekly");
        memo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("weekly", rowText(0, R.id.memo_textview));
        assertEquals("weekly", lists.getRow(first).memo);

        // send to calc: the working list gets a copy of its items
        rowMenu(0, 1);
        assertFalse(activity.isRightDrawerOpen());
        assertEquals("Milk", item(0).nameEditText.getText().toString());
        assertEquals("1.5", item(0).costEditText.getText().toString());
        // The checked state is brought back with the items.
        assertTrue(item(0).checkBox.isChecked());
        assertEquals("1.50", text(R.id.total_sum_textview));
        assertEquals("1.50", text(R.id.selected_sum_textview));

        // a second list kept: newest first; the older one deleted with its items
        view(R.id.new_list_button).performClick();
        idle();
        openHistory();
        assertEquals(2, ((ListView) view(R.id.history_listview)).getChildCount());
        // Newest first, so the list given the memo is now row 1.
        assertEquals("weekly", rowText(1, R.id.memo_textview));
        rowMenu(1, 4);
        assertEquals(1, ((ListView) view(R.id.history_listview)).getChildCount());
        assertNull(lists.getRow(first));
        // Deleting a list removes its items too.
        assertEquals(0, items.getRows(first).size());

        // bring the other back, then delete all: the working list and its items stay
        rowMenu(0, 1);
        int workingId = lists.getRows().get(0).id;
        openHistory();
        view(R.id.delete_button).performClick();
        idle();
        clickButton(DialogInterface.BUTTON_POSITIVE);
        idle();
        assertTrue(view(R.id.history_empty_textview).isShown());
        // Delete all leaves only the working list.
        assertEquals(1, lists.getRows().size());
        assertEquals(workingId, lists.getRows().get(0).id);
        assertEquals("Milk", working().get(0).name);
        assertEquals("1.50", text(R.id.total_sum_textview));
    }

    @Test
    public void commaLocaleCostsEmptyCostAndEmptyList() {
        Locale.setDefault(Locale.GERMANY);
        start();
        // an empty working list is not kept as history
        view(R.id.new_list_button).performClick();
        idle();
        // Still only the working list. The empty list was not moved to the history.
        assertEquals(1, lists.getRows().size());

        // the field takes '.' only; typed, it becomes the locale's ',' and the costs count in the
        // totals. A second separator is dropped; a lone one becomes "0,".
        addItem("Milch", "1.5");
        assertEquals("1,5", item(0).costEditText.getText().toString());
        addItem("Brot", "2.2.5");
        // The second '.' is dropped, so "2.2.5" keeps its digits as 2,25.
        assertEquals("2,25", item(1).costEditText.getText().toString());
        addItem("Salz", ".5");
        assertEquals("0,5", item(2).costEditText.getText().toString());
        // an item without a cost counts as 0
        addItem("Eier", "");
        // 1.5 + 2.25 + 0.5 + 0 = 4.25, shown with the locale's ','.
        assertEquals("4,25", text(R.id.total_sum_textview));
        // stored plain, as the history reads them
        assertEquals("1.5", working().get(0).cost);

        view(R.id.new_list_button).performClick();
        idle();
        openHistory();
        View sum = ((ListView) view(R.id.history_listview)).getChildAt(0).findViewById(R.id.sum_layout);
        // The history reads the stored plain costs but shows the sum in the locale's form.
        assertEquals("4,25", ((TextView) sum.findViewById(R.id.value_textview)).getText().toString());
        rowMenu(0, 1);
        assertEquals("1,5", item(0).costEditText.getText().toString());
        // editing a cost shown again in the locale's form keeps its value (a tap puts the cursor at the end)
        EditText cost = item(0).costEditText;
        tap(cost);
        idle();
        // The cursor is at the end, so "1,5" becomes "1,50", which is stored as "1.50" with the
        // total unchanged.
        type(cost, "0");
        assertEquals("1.50", working().get(0).cost);
        assertEquals("4,25", text(R.id.total_sum_textview));
    }
}
