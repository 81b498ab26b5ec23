/*
 * Lets the user crop and rotate a picture and writes the result to a file chosen by the caller.
 * The starting intent must carry two Uri extras, "input" and "output", and their getPath() values
 * are used as file paths for loading and saving. If either extra is missing or the image cannot be
 * loaded, a toast is shown and the activity closes without setting a result. The rotate buttons
 * turn the shown image a quarter turn at a time, OK saves the cropped area and reports RESULT_OK,
 * and cancel reports RESULT_CANCELED.
 */
package com.bellatia.calc.discount.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.libjee.utils.BitmapUtil;

public class CropImageActivity extends Activity implements View.OnClickListener {
    private CropImageView cropImageView = null;
    @SuppressWarnings("unused")
    private Handler handler = new Handler();
    private Bitmap croppedBitmap = null;
    /**
     * Read from the "output" extra in onCreate and used again by the OK button, so it must stay
     * set for the life of the screen.
     */
    private Uri mSaveImageUri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);

        Bitmap bitmap;
        Intent intent = getIntent();
        Uri mImageUri = intent.getParcelableExtra("input");
        mSaveImageUri = intent.getParcelableExtra("output");
        // Both extras are required; returning right after finish() stops the rest of onCreate from
        // using a null Uri.
        if (mImageUri == null || mSaveImageUri == null) {
            Toast.makeText(getApplicationContext(), R.string.msg_temp_error, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        DebugLog.logInfo("CropImageActivity", "onCreate, mSaveImageUri: " + mSaveImageUri.getPath());

        bitmap = BitmapUtil.loadBitmap(mImageUri.getPath(), 1);
        // A null return from BitmapUtil.loadBitmap is treated as a failed load and ends the screen
        // the same way as a missing extra.
        if (bitmap == null) {
            Toast.makeText(getApplicationContext(), R.string.msg_temp_error, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        DebugLog.logInfo("CropImageActivity", "   bitmap size: " + bitmap.getWidth() + ", " + bitmap.getHeight());

        cropImageView = (CropImageView) findViewById(R.id.cropimageview);
        cropImageView.setImageBitmap(bitmap);

        findViewById(R.id.cancel_btn_layout).setOnClickListener(this);
        findViewById(R.id.ok_btn_layout).setOnClickListener(this);
        findViewById(R.id.rotation_ccw_btn_layout).setOnClickListener(this);
        findViewById(R.id.rotation_cw_btn_layout).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        DebugLog.logInfo("CropImageActivity", "onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        DebugLog.logInfo("CropImageActivity", "onStop");
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn_layout:
                DebugLog.logInfo("CropImageActivity", "onClick, cancel_btn_layout");
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case R.id.ok_btn_layout:
                // RESULT_OK is set only after saveBitmap has been called with the output path, and
                // no data intent is attached, so the caller has to read the file at that path
                // itself.
                croppedBitmap = cropImageView.getCroppedImage();
                DebugLog.logInfo("CropImageActivity", "onClick, ok_btn_layout");
                DebugLog.logInfo("CropImageActivity", "   bitmap size: " + croppedBitmap.getWidth() + ", " + croppedBitmap.getHeight());
                BitmapUtil.saveBitmap(croppedBitmap, mSaveImageUri.getPath());
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.rotation_ccw_btn_layout:
                // Negative degrees turn the image counterclockwise and positive ones clockwise.
                cropImageView.rotateImage(-90);
                break;
            case R.id.rotation_cw_btn_layout:
                cropImageView.rotateImage(90);
                break;
        }
    }
}
