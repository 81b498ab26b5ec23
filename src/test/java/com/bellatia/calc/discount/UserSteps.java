package com.bellatia.calc.discount;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.utils.Application;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The steps the screen tests take as a user would: start a calculator on MainActivity, tap a field,
 * type on the keypad, pick from a spinner, a dialog or a history row, and let the main looper run
 * (and the drawers slide) between steps. Tests extend it (activity is the screen started last) or
 * import its static steps.
 */
class UserSteps {

    /**
     * Indexed by digit value, so key('7') gives DIGITS[7]; the entries must stay in the order 0 to
     * 9.
     */
    private static final int[] DIGITS = {R.id.calc_num_0_button, R.id.calc_num_1_button, R.id.calc_num_2_button,
            R.id.calc_num_3_button, R.id.calc_num_4_button, R.id.calc_num_5_button, R.id.calc_num_6_button,
            R.id.calc_num_7_button, R.id.calc_num_8_button, R.id.calc_num_9_button};

    /**
     * Set by start; the instance steps read it, so before start they fail with a
     * NullPointerException.
     */
    MainActivity activity;

    static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /** The D-day tables are process-wide singletons; each test has a new application and data directory. */
    static void dropDdayTables() throws Exception {
        // Each class named here needs a static field called instance; otherwise forName or
        // getDeclaredField throws and the test stops before it runs.
        for (String name : new String[]{"DbHelper", "DdayTable", "DdayWidgetTable"}) {
            Field field = Class.forName("com.bellatia.calc.discount.db." + name).getDeclaredField("instance");
            field.setAccessible(true);
            // The null receiver works only because the field is static.
            field.set(null, null);
        }
    }

    /** A finger-driven device is in touch mode (a focused field keeps its focus through layouts). */
    static void inTouchMode() {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /** Starts MainActivity for the calculator app, then lets ms pass. */
    MainActivity start(String app, long ms) {
        // Set before the activity is built; nothing here restores it, so each test sets its own.
        Application.appName = app;
        // setup() takes the activity through create, start, resume and visible.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(ms);
        return activity;
    }

    /** Runs the main looper ms on. */
    void idle(long ms) {
        // The main looper is paused under Robolectric; this moves its clock on by ms and runs
        // every task due by then.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Runs the looper ms on; the drawers slide on drawing (DrawerLayout.computeScroll), done here by hand. */
    void slide(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        // Each computeScroll call moves an open or closing drawer one step; the idle after it runs
        // what that step posted.
        view(R.id.drawer_layout).computeScroll();
        ShadowLooper.idleMainLooper();
    }

    /** Lets a second pass, drawing the frames that move the drawers. */
    static void frames(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Only the drawing calls matter; the 1x1 bitmap's pixels are never read.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Ten steps of 100 ms give one second of clock, with one draw for each step so the drawer
        // keeps moving.
        for (int i = 0; i < 10; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            decor.draw(canvas);
            ShadowLooper.idleMainLooper();
        }
    }

    View view(int id) {
        return activity.findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static double number(String text) {
        // Keeps only digits, '.' and '-', so "1,234.50 $" gives 1234.5. A text without digits
        // gives "" and a NumberFormatException.
        return Double.parseDouble(text.replaceAll("[^0-9.\\-]", ""));
    }

    /** A finger tap: down and up on the view. */
    static void tap(View view) {
        // (1, 1) is in the view's own coordinates, just inside its top-left corner.
        tap(view, 1, 1);
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up comes 10 ms after down, well short of a long press, so the view takes it as a click.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger tap on the view's centre as a device sends it, through the window. */
    void tapInWindow(int id) {
        View v = view(id);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The point is in window coordinates, so the decor view routes the touch, and a view
        // covered by another, such as an open drawer, does not get it.
        tap(activity.getWindow().getDecorView(), at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
    }

    /** A slow finger drag through the window over the view, from its bottom edge to its top (up) or back. */
    void dragInWindow(int id, boolean up) {
        View v = view(id);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        // 20 px inside each edge keeps both ends on the view. On a view under 40 px high the drag
        // goes the other way.
        float from = up ? at[1] + v.getHeight() - 20 : at[1] + 20;
        float to = up ? at[1] + 20 : at[1] + v.getHeight() - 20;
        View decor = activity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
        // Ten moves 50 ms apart (half a second), then a 300 ms rest before up, so the drag is slow
        // rather than a fling.
        for (int i = 1; i <= 10; i++) {
            idle(50);
            // Every event keeps the first down time, as one gesture must; only the event time
            // moves on.
            decor.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x,
                    from + (to - from) * i / 10, 0));
        }
        idle(300);
        decor.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, to, 0));
        idle(1000);
    }

    /** A tap on a field, which takes the focus. */
    void touch(int id) {
        View v = view(id);
        tap(v);
        idle(1000);
        // Fails the test when the tap did not move the focus into the field.
        assertTrue(v.isFocused());
    }

    /** The keypad key for c: a digit, '.', '+', 'C' (clear) or '=' (result). */
    static int key(char c) {
        // 'C', '+', '.' and '=' are matched before the digit lookup. Any other character indexes
        // DIGITS outside 0..9 and throws ArrayIndexOutOfBoundsException.
        return c == '.' ? R.id.calc_dot_button : c == '=' ? R.id.calc_result_button : c == 'C' ? R.id.calc_clear_button
                : c == '+' ? R.id.calc_plus_button : DIGITS[c - '0'];
    }

    /** Presses the keypad keys, the looper run eachMs on after each (0: not between keys). */
    void keys(String keys, long eachMs) {
        View keypad = view(R.id.keypad_view);
        for (char c : keys.toCharArray()) {
            // performClick returns false for a key without a click listener, which fails the test.
            assertTrue(keypad.findViewById(key(c)).performClick());
            if (eachMs > 0) {
                idle(eachMs);
            }
        }
    }

    /** Presses the keys, then lets a second pass. */
    void type(String keys) {
        keys(keys, 0);
        idle(1000);
    }

    /** Taps the field, then presses the keys, a second passing after each step. */
    void type(int fieldId, String keys) {
        // Unlike touch, this does not check that the field took the focus.
        tap(view(fieldId));
        idle(1000);
        keys(keys, 1000);
    }

    void select(int spinnerId, int position) {
        ((Spinner) view(spinnerId)).setSelection(position);
        // The idle lets the selection's listener and whatever it posts run.
        idle(1000);
    }

    void click(int id) {
        click(activity, id);
    }

    static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Picks an entry of the latest dialog's list. */
    static void pickItem(int item) {
        // With no dialog shown yet, getLatestAlertDialog gives null and this throws.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** Clicks a button (DialogInterface.BUTTON_POSITIVE, ...) of the latest dialog. */
    static void clickButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
    }

    ListView history() {
        return (ListView) view(R.id.right_drawer).findViewById(R.id.history_listview);
    }

    /** The texts of history row 0; for menuItem >= 0, then picks that entry of its menu (1 send to calculator, 4 delete). */
    List<String> historyRow(int menuItem) {
        ListView list = history();
        // Builds row 0 anew through the adapter, so the history needs at least one row. The view
        // is not the one on screen.
        View row = list.getAdapter().getView(0, null, list);
        List<String> out = new ArrayList<>();
        // Read before the menu pick, so deleting the row leaves the returned texts as they were.
        texts(row, out);
        if (menuItem >= 0) {
            row.findViewById(R.id.item_touch_view).performClick();
            idle(1000);
            pickItem(menuItem);
            idle(1000);
        }
        return out;
    }

    static void texts(View view, List<String> out) {
        // Depth-first in child order. A TextView subclass such as Button or EditText counts as one
        // text.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
