/*
 * Drives MainActivity in its D-day mode under Robolectric, checking how the list in the content
 * layout and the edit pane in the right drawer respond to taps, typed fields, date pickers,
 * dialogs and activity results. Each test seeds rows straight into DdayTable (and DdayWidgetTable)
 * and only then calls start(), so the list reads those rows when the activity is built. The
 * helpers use the activity, drawer, content and edit fields that start() fills, so start() must
 * come before any helper that looks up views. After each user action, idle() lets queued frames
 * run so that dialogs, drawer slides and list refreshes settle before the asserts read the views.
 */
package com.bellatia.calc.discount;

import static com.bellatia.calc.discount.UserSteps.ctx;
import static com.bellatia.calc.discount.UserSteps.dropDdayTables;
import static com.bellatia.calc.discount.UserSteps.frames;
import static com.bellatia.calc.discount.UserSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellatia.calc.discount.db.DdayTable;
import com.bellatia.calc.discount.db.DdayWidgetTable;
import com.bellatia.calc.discount.ui.activity.CropImageActivity;
import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.util.DdayImagePaths;
import com.bellatia.calc.discount.util.DdayLabels;
import com.bellatia.calc.discount.utils.Application;
import com.bellatia.libjee.utils.BitmapUtil;
import com.bellatia.libjee.utils.CalendarDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.Calendar;

/**
 * The D-day calculator (issue 11) as MainActivity joins it: DdayFragment's list and DdayEditFragment
 * in the right drawer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DdayTest {

    /**
     * Null until start() builds the activity; every view helper depends on it.
     */
    private MainActivity activity;
    private DrawerLayout drawer;
    /**
     * content holds the list and the new button; edit is the right-drawer pane where pickDate and
     * type look up their fields.
     */
    private View content, edit;

    /** The tables are process-wide singletons; each test has a new application and data directory. */
    @Before
    public void newProcess() throws Exception {
        // Without this, rows left by another test would show in the list and break counts such as
        // getCount() == 1.
        dropDdayTables();
    }

    private void start() {
        // Set before the activity is built so that the value is already in place when MainActivity
        // starts.
        Application.appName = "dday";
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views can be found at once.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        drawer = activity.findViewById(R.id.drawer_layout);
        content = activity.findViewById(R.id.content_layout);
        edit = activity.findViewById(R.id.right_drawer);
    }

    private void idle() {
        frames(activity);
    }

    /**
     * Today shifted by offset days: day(10) is ten days ahead and day(-2) is two days ago.
     */
    private static CalendarDate day(int offset) {
        CalendarDate d = new CalendarDate();
        d.add(Calendar.DAY_OF_YEAR, offset);
        return d;
    }

    /**
     * Start and target date are both the offset day. Type 0 rows are expected to show D-n / D+n
     * labels and type 1 rows an ordinal day count. The row is written directly through DdayTable,
     * so the call belongs before start() for the list to show it.
     */
    private static DdayTable.DdayRow addRow(String memo, int type, int offset) {
        DdayTable.DdayRow row = new DdayTable.DdayRow();
        row.memo = memo;
        row.type = type;
        row.startDate = day(offset).getDate();
        row.targetDate = row.startDate;
        DdayTable.getInstance(ctx()).insert(ctx(), row);
        return row;
    }

    /**
     * Expected dates are formatted with the default locale's DateFormat, so the asserts do not
     * hard-code any locale's wording.
     */
    private static String date(int style, int offset) {
        return DateFormat.getDateInstance(style).format(day(offset).getCalendar().getTime());
    }

    /** Touches a date field and sets the date picker that opens. */
    private void pickDate(int fieldId, CalendarDate date) {
        // A raw ACTION_DOWN is dispatched instead of a click because the tests rely on the field
        // opening its picker on touch; ShadowDialog then returns that newest dialog.
        edit.findViewById(fieldId).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = date.getCalendar();
        // Calendar.MONTH is zero-based, as DatePicker.updateDate expects, so it passes through
        // unchanged.
        dialog.getDatePicker().updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The positive button commits the date to the field; idle() lets the dependent result
        // views recompute before the caller asserts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void type(int id, String text) {
        ((TextView) edit.findViewById(id)).setText(text);
    }

    private ListView list() {
        return content.findViewById(R.id.dday_listview);
    }

    /**
     * Positions are child positions among the laid-out rows, which match adapter positions here
     * because every list is short enough to fit on screen.
     */
    private String label(int position) {
        return text(list().getChildAt(position), R.id.dday_textview);
    }

    /**
     * Acts on the latest dialog, so the action that opens the confirmation must come right before
     * it.
     */
    private void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    @Test
    public void addEditAndList() {
        start();
        // With no rows yet, the edit drawer cannot be swiped open.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.END));
        content.findViewById(R.id.new_button).performClick();
        idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        // The new button stores a row as soon as it is pressed, before any field is typed.
        assertEquals(1, DdayTable.getInstance(ctx()).getCount(ctx()));

        type(R.id.memo_edittext, "Exam");
        pickDate(R.id.date_edittext, day(10));
        type(R.id.plus_day_edittext, "100");
        type(R.id.minus_day_edittext, "3");
        pickDate(R.id.target_date_edittext, day(39));

        // Plus counts the start day as day 1, so 100 days from day 10 is day 10+100-1 = 109. Minus
        // does not, so 3 days back is 10-3 = 7. The target gives 39-10+1 = 30.
        assertEquals(date(DateFormat.FULL, 109), text(edit, R.id.plus_day_result_textview));
        assertEquals(date(DateFormat.FULL, 7), text(edit, R.id.minus_day_result_textview));
        // the start day counts: 29 days later is the 30th day
        assertEquals("30 days", text(edit, R.id.target_date_result_textview));

        // The typed values are already in the table without any save step, so each field is
        // written as it changes.
        DdayTable.DdayRow row = DdayTable.getInstance(ctx()).getRows().get(0);
        assertEquals("Exam", row.memo);
        assertEquals(day(10).getDate(), row.startDate);
        assertEquals(100, row.plusDays);

        // Closing the drawer is what makes the list show the edited row.
        drawer.closeDrawer(GravityCompat.END);
        idle();
        assertEquals(1, list().getChildCount());
        View item = list().getChildAt(0);
        assertEquals("Exam", text(item, R.id.memo_textview));
        assertEquals(date(DateFormat.LONG, 10), text(item, R.id.date_textview));
        // A type 0 row starting ten days ahead is labelled D-10.
        assertEquals("D-10", label(0));
        // Once a row exists the drawer unlocks, so it can also be opened by a swipe.
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.END));

        // a tap opens the row again; the type spinner turns it into a day count
        item.performClick();
        idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        ((Spinner) edit.findViewById(R.id.dday_type_spinner)).setSelection(1);
        idle();
        assertEquals(1, DdayTable.getInstance(ctx()).getRows().get(0).type);
        drawer.closeDrawer(GravityCompat.END);
        idle();
        // The expected label comes from DdayLabels for type 1 at offset 10, so the list and the
        // formatter have to agree.
        assertEquals(DdayLabels.formatDdayLabel(ctx(), 1, 10), label(0));
    }

    @Test
    public void listLabelsAndDateRules() {
        // The arrays below assume the list shows rows in the order they are inserted here.
        addRow("today", 0, 0);
        addRow("past", 0, -2);
        addRow("first", 1, 0);
        addRow("fifth", 1, -4);
        addRow("twelfth", 1, -11);
        addRow("twentysecond", 1, -21);
        start();
        // Type 0: offset 0 is D-DAY and 2 days ago is D+2. Type 1 counts the start day as the 1st,
        // so offsets -4, -11 and -21 give the 5th, 12th and 22nd days, covering the irregular
        // suffixes of 12 and 22.
        String[] expected = {"D-DAY", "D+2", "1st day", "5th day", "12th day", "22nd day"};
        int[] types = {0, 0, 1, 1, 1, 1};
        int[] offsets = {0, -2, 0, -4, -11, -21};
        assertEquals(expected.length, list().getChildCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], label(i));
            // Each literal is also checked against DdayLabels with the same type and offset.
            assertEquals(DdayLabels.formatDdayLabel(ctx(), types[i], offsets[i]), label(i));
        }
        // copy gives today's row the D-DAY the list shows
        list().getChildAt(0).performLongClick();
        idle();
        // Item 0 of the long-press menu is copy; the copied text ends with a newline and the row's
        // label.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        ClipboardManager clip = (ClipboardManager) ctx().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().endsWith("\nD-DAY"));

        // edit pane: an empty plus field is 0 (the day before), the same target date day 1
        list().getChildAt(0).performClick();
        idle();
        // An empty field is taken as 0, which lands on the day before the start: 0+0-1 = -1.
        type(R.id.plus_day_edittext, "");
        assertEquals(date(DateFormat.FULL, -1), text(edit, R.id.plus_day_result_textview));
        assertEquals(0, DdayTable.getInstance(ctx()).getRows().get(0).plusDays);
        // A target equal to the start counts as "1 day". Going back three days gives "-3 days",
        // with the start day not counted.
        assertEquals("1 day", text(edit, R.id.target_date_result_textview));
        pickDate(R.id.target_date_edittext, day(-3));
        assertEquals("-3 days", text(edit, R.id.target_date_result_textview));
    }

    /** Taps the picture, chooses the camera; returns the intent started. */
    private Intent takePicture() {
        // The dialog has two items only because the test has declared a camera. Item 0 is the
        // camera and item 1 the gallery.
        edit.findViewById(R.id.thumb_imageview).performClick();
        idle();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, choice.getListView().getAdapter().getCount());
        shadowOf(choice).clickOnItem(0);
        idle();
        // getNextStartedActivityForResult consumes the recorded intent, so each call returns the
        // next one.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void imageThroughCropScreen() throws Exception {
        // a device with a camera offers camera or gallery
        shadowOf(ctx().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ResolveInfo cam = new ResolveInfo();
        cam.activityInfo = new ActivityInfo();
        // The same "camera" string serves as both the package and the activity name; the test only
        // needs something that resolves.
        cam.activityInfo.packageName = cam.activityInfo.name = "camera";
        cam.activityInfo.applicationInfo = new ApplicationInfo();
        shadowOf(ctx().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cam);
        addRow("photo", 0, 0);
        start();
        ShadowActivity shadow = shadowOf(activity);
        // the list asks for the storage permission when it opens
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivityForResult().intent.getAction());
        list().getChildAt(0).performClick();
        idle();
        int id = DdayTable.getInstance(ctx()).getRows().get(0).id;
        // The photo path is derived from the row id, so it is read after the row exists.
        String photoPath = DdayImagePaths.getDdayImagePath(id);

        Intent camera = takePicture();
        // The camera is told to write straight into the row's image path through the "output"
        // extra.
        assertEquals(Uri.fromFile(new File(photoPath)), camera.getParcelableExtra("output"));

        // the camera wrote nothing: retry toast, no crop
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("(rc is null)"));
        // peek does not consume, so a null here shows that no crop was started.
        assertNull(shadow.peekNextStartedActivityForResult());

        // the camera wrote a photo: the crop screen is started on it
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // The parent directory may not exist in a fresh data directory.
        new File(photoPath).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photoPath)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A second takePicture is needed because the first camera intent was already consumed.
        camera = takePicture();
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        idle();
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // Input and output are the same file, so the crop replaces the photo in place.
        assertEquals(Uri.fromFile(new File(photoPath)), crop.getParcelableExtra("input"));
        assertEquals(Uri.fromFile(new File(photoPath)), crop.getParcelableExtra("output"));

        // Robolectric records started activities but does not run them, so the crop screen is
        // built by hand from the recorded intent.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        idle();
        cropper.findViewById(R.id.ok_btn_layout).performClick();
        assertTrue(cropper.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());

        // The crop result is fed back by hand, which lets the edit pane load the image.
        shadow.receiveResult(crop, Activity.RESULT_OK, null);
        idle();
        ImageView thumb = edit.findViewById(R.id.thumb_imageview);
        // The thumbnail's width must match the width stored in the photo file, and the crop's
        // "_tmp" file must be gone.
        assertEquals(BitmapUtil.getImageSize(photoPath).width(), ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());
        assertTrue(!new File(photoPath + "_tmp").exists());

        // a gallery picture that can be neither found nor read: the retry toast, no crop
        Robolectric.setupContentProvider(UnreadableGallery.class, "gallery");
        edit.findViewById(R.id.thumb_imageview).performClick();
        idle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        idle();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The returned URI is served by UnreadableGallery, which gives neither a path nor a
        // stream.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
        idle();
        assertEquals(activity.getString(R.string.noti_retry_take_photo), ShadowToast.getTextOfLatestToast());
        assertNull(shadow.peekNextStartedActivityForResult());
    }

    /** A gallery row with no file path whose stream can't be opened, as a cloud picture offline. */
    public static class UnreadableGallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One row with a null "_data" value, so any lookup of the file path comes back null.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{null});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Always throws, so reading the picture through a stream fails as well.
            throw new FileNotFoundException(uri.toString());
        }

        /**
         * The remaining overrides are required by ContentProvider; they report no type and change
         * nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void shareAndDelete() {
        // keep is 5 days ahead and gone is 5 days back; the asserts below expect keep at position
        // 0 and gone at 1.
        DdayTable.DdayRow keep = addRow("keep", 0, 5);
        DdayTable.DdayRow gone = addRow("gone", 0, -5);
        DdayWidgetTable.DdayWidgetRow link = new DdayWidgetTable.DdayWidgetRow();
        link.widgetId = 42;
        link.ddayId = gone.id;
        // A widget row 42 points at gone, so deleting gone must also remove this link.
        DdayWidgetTable.getInstance(ctx()).insert(ctx(), link);
        start();

        // long press: copy / share / delete; copy takes the label the list shows
        list().getChildAt(1).performLongClick();
        idle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        ClipboardManager clip = (ClipboardManager) ctx().getSystemService(Context.CLIPBOARD_SERVICE);
        // For gone, label(1) is D+5.
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().endsWith("\n" + label(1)));
        // share sends the row drawn as a picture
        list().getChildAt(1).performLongClick();
        idle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        idle();
        // Menu item 1 shares through a chooser, which wraps the actual ACTION_SEND intent.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The stream must name a file that exists and is not empty.
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

        // delete asks first; cancel keeps the row
        list().getChildAt(1).performLongClick();
        idle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        idle();
        // The negative button cancels, and both rows remain.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, DdayTable.getInstance(ctx()).getCount(ctx()));
        list().getChildAt(1).performLongClick();
        idle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        idle();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Confirming removes the row and, with it, its widget link 42.
        assertNull(DdayTable.getInstance(ctx()).getRow(gone.id));
        assertNull(DdayWidgetTable.getInstance(ctx()).getRow(42));
        assertEquals(1, list().getChildCount());
        // Only keep remains, still labelled D-5.
        assertEquals("D-5", label(0));

        // the edit pane's delete button removes the last one; the list is empty and locked again
        list().getChildAt(0).performClick();
        idle();
        // The pane's delete button asks for confirmation too.
        edit.findViewById(R.id.delete_button).performClick();
        idle();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertNull(DdayTable.getInstance(ctx()).getRow(keep.id));
        assertEquals(0, list().getChildCount());
        // With the last row gone, the drawer is closed and locked just as it was before any row
        // existed.
        assertTrue(!drawer.isDrawerOpen(GravityCompat.END));
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.END));
    }
}
