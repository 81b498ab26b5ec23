/*
 * Edits one D-day row: it binds the form views, loads a row from DdayTable or inserts a new one,
 * and shows the memo, type, start date, plus and minus day counts and target date, along with the
 * dates derived from them. The row and the dates are shared with the package's watcher and
 * listener classes, which write each edit into the row and the table and call back into
 * updateDateInfo. A thumbnail picture comes from the camera or the gallery and goes through
 * CropImageActivity. It is then scaled to the screen size and written to the row's image path.
 * loadDday or prepareNewDday must set row, startDate and targetDate before updateDateInfo can run.
 */
package com.bellatia.calc.discount.ui.dday;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.db.DdayTable;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.settings.SettingPref;
import com.bellatia.calc.discount.ui.activity.CropImageActivity;
import com.bellatia.calc.discount.ui.control.MultiEditText;
import com.bellatia.calc.discount.util.DdayImagePaths;
import com.bellatia.calc.discount.utils.Application;
import com.bellatia.libjee.ui.AlertDialogs;
import com.bellatia.libjee.utils.BitmapUtil;
import com.bellatia.libjee.utils.CalendarDate;
import com.bellatia.libjee.utils.DisplayUtils;
import com.bellatia.libjee.utils.FileLog;
import com.bellatia.libjee.utils.FileUtil;
import com.bellatia.libjee.utils.LocaleUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.Calendar;

public final class DdayEditFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener {
    private static final String LOG_TAG = "DdayEditFragment";
    private Activity activity;
    private ImageView bgImageView;
    /**
     * Set to true by the spinner and memo listeners, syncRow and a successful crop, and reset to
     * false whenever a row is loaded or created; read through isChanged.
     */
    boolean changed;
    /**
     * Application context taken in onCreateView, used for the table, preferences, toasts and the
     * spinner adapter; dialogs use getHostActivity instead.
     */
    Context context;
    MultiEditText dateEditText;
    private MultiEditText memoEditText;
    private EditText minusDayEditText;
    private TextView minusDayResultTextView;
    private EditText plusDayEditText;
    private TextView plusDayResultTextView;
    /**
     * Row being edited; the helper listeners write each edit into it before updating the table. It
     * becomes null when loadDday finds no row.
     */
    DdayTable.DdayRow row;
    private ScrollView scrollView;
    private ImageView thumbImageView;
    /**
     * Image file of the current row, from DdayImagePaths by row id: the camera writes here, the
     * crop activity writes its output here, and the scaled result replaces it.
     */
    private String takePhotoPath;
    /**
     * File Uri of takePhotoPath, passed as the output of both the camera and the crop activity.
     */
    private Uri takePhotoUri;
    /**
     * Start date of the row; updateDateInfo copies it before adding days, so it is never shifted
     * by the derived dates.
     */
    CalendarDate startDate;
    MultiEditText targetDateEditText;
    private TextView targetDateResultTextView;
    CalendarDate targetDate;
    private TextView titleTextView;
    private Spinner typeSpinner;
    ActionCallback callback;

    public final void setCallback(ActionCallback actionCallback) {
        this.callback = actionCallback;
    }

    @Override
    public final void onAttach(Activity activity) {
        DebugLog.logInfo(LOG_TAG, "onAttach");
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * Prefers the activity stored in onAttach and falls back to getActivity when none was stored.
     */
    private Activity getHostActivity() {
        return this.activity != null ? this.activity : getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.context = getHostActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_dday_edit, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.logInfo(LOG_TAG, "onViewCreated");
        this.bgImageView = (ImageView) view.findViewById(R.id.calc_bg_imageview);
        // The overlay tint is applied only when DisplayUtils reports overlay support and the
        // layout has the background view.
        if (DisplayUtils.supportsOverlay && this.bgImageView != null) {
            this.bgImageView.setColorFilter(Application.bgColor, PorterDuff.Mode.OVERLAY);
        }
        this.titleTextView = (TextView) view.findViewById(R.id.title_textview);
        this.scrollView = (ScrollView) view.findViewById(R.id.scrollview);
        this.thumbImageView = (ImageView) view.findViewById(R.id.thumb_imageview);
        this.typeSpinner = (Spinner) view.findViewById(R.id.dday_type_spinner);
        this.memoEditText = (MultiEditText) view.findViewById(R.id.memo_edittext);
        this.dateEditText = (MultiEditText) view.findViewById(R.id.date_edittext);
        this.plusDayEditText = (EditText) view.findViewById(R.id.plus_day_edittext);
        this.plusDayResultTextView = (TextView) view.findViewById(R.id.plus_day_result_textview);
        this.minusDayEditText = (EditText) view.findViewById(R.id.minus_day_edittext);
        this.minusDayResultTextView = (TextView) view.findViewById(R.id.minus_day_result_textview);
        this.targetDateEditText = (MultiEditText) view.findViewById(R.id.target_date_edittext);
        this.targetDateResultTextView = (TextView) view.findViewById(R.id.target_date_result_textview);
        this.thumbImageView.setOnClickListener(this);
        // Spinner positions index dday_type_array and are stored as row.type; loadDday selects by
        // that same index.
        ArrayAdapter<CharSequence> typeAdapter = ArrayAdapter.createFromResource(this.context, R.array.dday_type_array, R.layout.common_spinner_item);
        typeAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        this.typeSpinner.setAdapter(typeAdapter);
        this.typeSpinner.setOnItemSelectedListener(new DdaySpinnerListener(this));
        this.memoEditText.addTextChangedListener(new MemoTextWatcher(this));
        // The date fields open a date picker on touch (onTouch) and hide the keyboard when they
        // gain focus (onFocusChange).
        this.dateEditText.setFocusOnly();
        this.dateEditText.setOnTouchListener(this);
        this.dateEditText.setOnFocusChangeListener(this);
        this.plusDayEditText.addTextChangedListener(new PlusDayTextWatcher(this));
        this.minusDayEditText.addTextChangedListener(new MinusDayTextWatcher(this));
        this.targetDateEditText.setFocusOnly();
        this.targetDateEditText.setOnTouchListener(this);
        this.targetDateEditText.setOnFocusChangeListener(this);
        view.findViewById(R.id.delete_button).setOnClickListener(this);
        // Reopens the row whose id is stored under last_dday_id in the default preferences, or id
        // 0 when there is no context; the boolean result is ignored, so a missing row leaves the
        // fields as the layout set them.
        loadDday(this.context != null ? PreferenceManager.getDefaultSharedPreferences(this.context).getInt("last_dday_id", 0) : 0);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Starts a new D-day whose start and target dates both come from a no-argument CalendarDate.
     * The row is stored with insert before the form is filled, so later edits go through update,
     * and the image path is built from row.id as it stands after the insert.
     */
    public final void prepareNewDday() {
        this.titleTextView.setText(R.string.dday_add);
        this.changed = false;
        this.startDate = new CalendarDate();
        this.targetDate = this.startDate.copy();
        DdayTable table = DdayTable.getInstance(this.context);
        this.row = new DdayTable.DdayRow();
        this.row.id = -1;
        this.row.startDate = this.startDate.getDate();
        this.row.targetDate = this.targetDate.getDate();
        table.insert(this.context, this.row);
        this.takePhotoPath = DdayImagePaths.getDdayImagePath(this.row.id);
        this.takePhotoUri = Uri.fromFile(new File(this.takePhotoPath));
        this.typeSpinner.setSelection(0);
        this.thumbImageView.setImageResource(R.drawable.ic_dday_thumb_empty);
        // Text is set only after row, startDate and targetDate are assigned, because setting the
        // memo, plus and minus fields fires their watchers, which write to row and call
        // updateDateInfo.
        this.memoEditText.setText(this.row.memo);
        this.dateEditText.setText(DateFormat.getDateInstance(DateFormat.LONG).format(this.startDate.getCalendar().getTime()));
        this.plusDayEditText.setText("" + this.row.plusDays);
        this.minusDayEditText.setText("" + this.row.minusDays);
        this.targetDateEditText.setText(DateFormat.getDateInstance(DateFormat.LONG).format(this.targetDate.getCalendar().getTime()));
        SettingPref.setLastDdayId(this.context, this.row.id);
        this.scrollView.scrollTo(0, 0);
        updateDateInfo();
    }

    /**
     * Loads the row whose id DdayTable.getLastId reports, with the same true or false result as
     * loadDday.
     */
    public final boolean loadLastDday() {
        DdayTable.getInstance(this.context);
        return loadDday(DdayTable.getLastId(this.context));
    }

    /**
     * Fills the form from the row with the given id and returns true. When the table has no such
     * row it returns false, leaving row null and every field except the title and changed as it
     * was.
     */
    public final boolean loadDday(int id) {
        this.titleTextView.setText(R.string.dday_edit);
        this.changed = false;
        this.row = DdayTable.getInstance(this.context).getRow(id);
        if (this.row == null) {
            return false;
        }
        this.takePhotoPath = DdayImagePaths.getDdayImagePath(this.row.id);
        this.takePhotoUri = Uri.fromFile(new File(this.takePhotoPath));
        this.typeSpinner.setSelection(this.row.type);
        // A null bitmap, meaning no readable image for this id, shows the empty placeholder
        // instead.
        Bitmap thumbnail = BitmapUtil.loadBitmap(DdayImagePaths.getDdayImagePath(id), 2);
        if (thumbnail != null) {
            this.thumbImageView.setImageBitmap(thumbnail);
        } else {
            this.thumbImageView.setImageResource(R.drawable.ic_dday_thumb_empty);
        }
        this.memoEditText.setText(this.row.memo);
        // startDate and targetDate are set before the plus and minus fields, because those fields'
        // watchers run updateDateInfo, which reads both dates.
        this.startDate = new CalendarDate(this.row.startDate);
        this.dateEditText.setText(DateFormat.getDateInstance(DateFormat.LONG).format(this.startDate.getCalendar().getTime()));
        this.targetDate = new CalendarDate(this.row.targetDate);
        this.targetDateEditText.setText(DateFormat.getDateInstance(DateFormat.LONG).format(this.targetDate.getCalendar().getTime()));
        this.plusDayEditText.setText("" + this.row.plusDays);
        this.minusDayEditText.setText("" + this.row.minusDays);
        SettingPref.setLastDdayId(this.context, this.row.id);
        this.scrollView.scrollTo(0, 0);
        updateDateInfo();
        return true;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // Delete asks for confirmation under the memo as title, or the platform's untitled string
        // when the memo is empty; DdayDeleteConfirmListener receives the answer.
        if (id == R.id.delete_button) {
            hideKeyboard();
            String title = this.memoEditText.getText().toString();
            if (title.length() == 0) {
                title = getString(android.R.string.untitled);
            }
            AlertDialogs.showConfirmDialog(getHostActivity(), title, getString(R.string.msg_sure_delete), getString(android.R.string.ok), getString(android.R.string.cancel), true, new DdayDeleteConfirmListener(this));
        } else if (id == R.id.thumb_imageview) {
            // Focus is cleared and the keyboard hidden before the picture dialog opens.
            View currentFocus = getHostActivity().getCurrentFocus();
            if (currentFocus != null) {
                currentFocus.clearFocus();
            }
            hideKeyboard();
            // When LocaleUtils.canTakePicture allows it, the user picks camera or gallery through
            // OptionSelectListener; otherwise the gallery opens directly.
            if (LocaleUtils.canTakePicture(this.context)) {
                CharSequence[] items = {getString(R.string.take_picture), getString(R.string.pick_picture)};
                AlertDialogs.showListDialog(getHostActivity(), getString(R.string.select_picture), items, new OptionSelectListener(this));
                return;
            }
            pickPhoto();
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_DOWN opens the picker, so it opens once per touch. Returning false lets the
        // field still take focus.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            int id = view.getId();
            if (id == R.id.date_edittext) {
                // Each picker opens at the field's current date and hands the chosen date to
                // StartDateSetListener or EndDateSetListener.
                AlertDialogs.showDatePickerDialog(getHostActivity(), getString(R.string.dday_date), this.startDate, getString(android.R.string.ok), getString(android.R.string.cancel), new StartDateSetListener(this));
            } else if (id == R.id.target_date_edittext) {
                AlertDialogs.showDatePickerDialog(getHostActivity(), null, this.targetDate, getString(android.R.string.ok), getString(android.R.string.cancel), new EndDateSetListener(this));
            }
        }
        return false;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Registered only on the two date fields, so gaining focus there hides the keyboard
        // instead of showing it for typing.
        if (hasFocus) {
            hideKeyboard();
        }
    }

    /**
     * Sends the source picture as input and the row's image Uri as output to CropImageActivity,
     * with the result arriving as request 1007. For a camera picture, input and output are the
     * same file.
     */
    private void startCrop(String inputPath) {
        Intent intent = new Intent(getHostActivity(), CropImageActivity.class);
        DebugLog.logInfo(LOG_TAG, "startCropActivity, input: " + inputPath);
        DebugLog.logInfo(LOG_TAG, "startCropActivity, mTakePhotoPath: " + this.takePhotoPath);
        DebugLog.logInfo(LOG_TAG, "startCropActivity, output: " + this.takePhotoUri);
        DebugLog.logInfo(LOG_TAG, "startCropActivity, mRow: " + this.row);
        intent.putExtra("input", Uri.fromFile(new File(inputPath)));
        intent.putExtra("output", this.takePhotoUri);
        startActivityForResult(intent, 1007);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 1005 is the camera, 1006 the gallery and 1007 the crop request.
        if (requestCode == 1005) {
            if (resultCode == Activity.RESULT_OK) {
                DebugLog.logInfo(LOG_TAG, "onActivityResult, REQ_CODE_TAKE_PICTURE, mTakePhotoUri: " + this.takePhotoUri + ", mTakePhotoPath: " + this.takePhotoPath);
                // A null Uri is rebuilt from the path; with no path either, there is nothing to
                // crop and the user is asked to retry.
                if (this.takePhotoUri == null) {
                    if (this.takePhotoPath == null) {
                        Toast.makeText(this.context, getString(R.string.noti_retry_take_photo), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    this.takePhotoUri = Uri.fromFile(new File(this.takePhotoPath));
                    DebugLog.logInfo(LOG_TAG, "mTakenPhotoPath: " + this.takePhotoPath + ", mTakePhotoUri: " + this.takePhotoUri);
                }
                // The camera wrote straight to the row's image file (see launchCamera), so the
                // picture is checked by path; a null size stops with a retry toast.
                Rect imageRect = BitmapUtil.getImageSize(this.takePhotoPath);
                if (imageRect == null) {
                    String message = getString(R.string.noti_retry_take_photo) + "(rc is null)";
                    Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
                    return;
                }
                DebugLog.logInfo(LOG_TAG, "after capture 1: " + imageRect.width() + ", " + imageRect.height());
                startCrop(this.takePhotoPath);
            }
        } else if (requestCode == 1006) {
            DebugLog.logInfo(LOG_TAG, "onActivityResult, REQ_CODE_PICK_PICTURE, resultCode: " + resultCode);
            if (resultCode == Activity.RESULT_OK) {
                // Without an intent there is no picture Uri to read, so the result is dropped.
                if (intent == null) {
                    return;
                }
                String pickedPath = getPickedPhotoPath(intent);
                // A picture that could not be read or copied gives no path; the user is asked to
                // retry.
                if (pickedPath == null) {
                    Toast.makeText(this.context, getString(R.string.noti_retry_take_photo), Toast.LENGTH_SHORT).show();
                    return;
                }
                startCrop(pickedPath);
            }
        } else if (requestCode == 1007) {
            DebugLog.logInfo(LOG_TAG, "onActivityResult, REQ_CODE_CROP_PICTURE, resultCode: " + resultCode);
            if (resultCode == Activity.RESULT_OK) {
                // 0 on success, a negative error code otherwise
                int code = -1;
                String photoPath = this.takePhotoPath;
                // The scaled picture goes to a sibling temp file first, so the cropped photo stays
                // in place until the rename succeeds.
                String tmpPath = this.takePhotoPath + "_tmp";
                // The screen size is the bound for scaling the picture.
                int width = (int) DisplayUtils.getScreenWidth();
                int height = (int) DisplayUtils.getScreenHeight();
                // scale the cropped photo into a temporary file
                if (photoPath != null && FileUtil.fileExists(photoPath)) {
                    Bitmap original = BitmapUtil.loadBitmap(photoPath);
                    if (original == null) {
                        code = -2;
                    } else {
                        Bitmap scaled = BitmapUtil.resizeBitmap(original, width, height);
                        if (scaled == null) {
                            code = -3;
                        } else {
                            // The original is recycled only when resizeBitmap returned a different
                            // bitmap, since the scaled one is still needed for saving.
                            if (scaled != original && original != null && !original.isRecycled()) {
                                original.recycle();
                            }
                            BitmapUtil.saveBitmap(scaled, tmpPath);
                            if (scaled != null && !scaled.isRecycled()) {
                                scaled.recycle();
                            }
                            code = 0;
                        }
                    }
                }
                // replace the photo with the scaled one
                if (code == 0) {
                    String targetPath = this.takePhotoPath;
                    boolean renamed;
                    // The rename moves the scaled temp file over the row's image file; when
                    // renameTo returns false or the temp file is absent, code becomes -5.
                    if (tmpPath != null && (FileUtil.fileExists(tmpPath) || FileUtil.dirExists(tmpPath))) {
                        FileLog.log("BDFile", "rename from: " + tmpPath + " to: " + targetPath);
                        renamed = new File(tmpPath).renameTo(new File(targetPath));
                    } else {
                        renamed = false;
                    }
                    if (!renamed) {
                        code = -5;
                    }
                }
                // Codes that can reach the toast are -1 (no photo file), -2 (photo not loadable),
                // -3 (resize failed) and -5 (rename failed). For example, a missing crop output
                // shows "(code:-1)".
                if (code == 0) {
                    // On success the thumbnail shows the scaled image, and changed is set because
                    // the row's picture on disk is now different.
                    this.takePhotoUri = Uri.fromFile(new File(this.takePhotoPath));
                    Rect imageRect = BitmapUtil.getImageSize(this.takePhotoPath);
                    if (imageRect != null) {
                        DebugLog.logInfo(LOG_TAG, "after capture 2: " + imageRect.width() + ", " + imageRect.height());
                    }
                    this.thumbImageView.setImageBitmap(BitmapUtil.loadBitmap(this.takePhotoPath));
                    this.changed = true;
                } else {
                    String message = getString(R.string.noti_retry_take_photo) + "(code:" + code + ")";
                    Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
                }
            }
        }
        // super is called for every request code, including the three handled above.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    public final void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the picture to the row's image file, which the 1005
        // branch then reads by path rather than from the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, this.takePhotoUri);
        startActivityForResult(intent, 1005);
    }

    public final void pickPhoto() {
        // Opens the gallery over external images; the picked Uri comes back as request 1006.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1006);
    }

    /**
     * Returns a local file path for the picked image: the _data column of the first query row when
     * that file exists. Otherwise it returns a copy in the pictures directory under the same file
     * name, or cloud.jpg when the query gave no path. When no stream opens, the queried path is
     * returned unchanged.
     */
    private String getPickedPhotoPath(Intent intent) {
        InputStream inputStream;
        Uri data = intent.getData();
        Cursor cursor = getHostActivity().managedQuery(data, new String[]{"_data"}, null, null, null);
        int dataColumn = cursor.getColumnIndexOrThrow("_data");
        cursor.moveToFirst();
        String path = cursor.getString(dataColumn);
        if (!FileUtil.fileExists(path)) {
            try {
                DebugLog.logInfo(LOG_TAG, "getPickedPhotoPath: " + data);
                // A Uri without an authority is read as a plain file path; any other Uri is read
                // through the content resolver.
                if (data.getAuthority() == null) {
                    inputStream = new FileInputStream(data.getEncodedPath());
                } else {
                    inputStream = this.context.getContentResolver().openInputStream(data);
                }
                if (inputStream != null) {
                    if (path == null) {
                        // Example: a queried path of /x/a.jpg that does not exist locally is
                        // copied to the pictures directory as a.jpg.
                        path = DdayImagePaths.getPicturesPath() + "/cloud.jpg";
                    } else {
                        path = DdayImagePaths.getPicturesPath() + "/" + FileUtil.getFileName(path);
                    }
                    FileUtil.copyToFile(inputStream, path);
                    inputStream.close();
                }
            } catch (IOException e) {
                // On a read or copy failure, null is returned.
                return null;
            }
        }
        return path;
    }

    public final boolean isChanged() {
        return this.changed;
    }

    /**
     * Records that the row was edited. The watchers and listeners already copy every form edit
     * into row as it happens, so only the changed flag is left to set.
     */
    final void syncRow() {
        this.changed = true;
    }

    /**
     * Derives three results from startDate and row: the plusDays-th day with the start date
     * counted as day 1, the date minusDays before the start, and the day count to targetDate.
     * Example: with a start of Jan 10, plusDays 10 gives Jan 19 and minusDays 10 gives Dec 31.
     */
    final void updateDateInfo() {
        CalendarDate plusDate = this.startDate.copy();
        // plusDays 1 yields the start date itself, and plusDays 0 yields the day before it.
        plusDate.add(Calendar.DAY_OF_YEAR, this.row.plusDays - 1);
        this.plusDayResultTextView.setText(DateFormat.getDateInstance(DateFormat.FULL).format(plusDate.getCalendar().getTime()));
        CalendarDate minusDate = this.startDate.copy();
        minusDate.add(Calendar.DAY_OF_YEAR, -this.row.minusDays);
        this.minusDayResultTextView.setText(DateFormat.getDateInstance(DateFormat.FULL).format(minusDate.getCalendar().getTime()));
        int days = this.targetDate.diffDays(this.startDate);
        // Non-negative differences count both ends, so 0 shows as 1 day and 5 as 6 days; negative
        // differences are shown unchanged. The singular string is used only for exactly 1 and -1.
        if (days >= 0) {
            days++;
        }
        this.targetDateResultTextView.setText(getString(days != 1 && days != -1 ? R.string.n_days : R.string.n_day, Integer.valueOf(days)));
    }

    /**
     * Does nothing when no view has focus.
     */
    public final void hideKeyboard() {
        View currentFocus = getHostActivity().getCurrentFocus();
        if (currentFocus != null) {
            DisplayUtils.hideKeyboard(currentFocus);
        }
    }
}
