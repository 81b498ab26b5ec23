// Stands in for the maker's library com.bellatia.libjee (not served by any registry); written from the app's callers.
package com.bellatia.libjee.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Decoding, scaling and saving bitmaps. Decoding returns null when the file is missing or is not
 * an image, or when memory runs out.
 */
public final class BitmapUtil {

    private static final int JPEG_QUALITY = 90;

    private BitmapUtil() {
    }

    public static Bitmap loadBitmap(String path) {
        return loadBitmap(path, 1);
    }

    /** Decodes the file, 1/inSampleSize of its width and height. */
    public static Bitmap loadBitmap(String path, int inSampleSize) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, inSampleSize);
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** Rect(0, 0, width, height) of the image file, or null when it is not a readable image. */
    public static Rect getImageSize(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new Rect(0, 0, options.outWidth, options.outHeight);
    }

    /**
     * Scales src to fit inside maxWidth x maxHeight keeping its aspect ratio. Returns src itself
     * when it already fits, null on failure; src is never recycled.
     */
    public static Bitmap resizeBitmap(Bitmap src, int maxWidth, int maxHeight) {
        if (src == null || maxWidth <= 0 || maxHeight <= 0) {
            return null;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        if (width <= maxWidth && height <= maxHeight) {
            return src;
        }
        float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
        int newWidth = Math.max(1, Math.round(width * scale));
        int newHeight = Math.max(1, Math.round(height * scale));
        try {
            return Bitmap.createScaledBitmap(src, newWidth, newHeight, true);
        } catch (OutOfMemoryError | IllegalArgumentException e) {
            return null;
        }
    }

    /** Writes bmp as JPEG to path, creating its directory; false on failure. */
    public static boolean saveBitmap(Bitmap bmp, String path) {
        return save(bmp, path, Bitmap.CompressFormat.JPEG);
    }

    /** Draws view into a bitmap of its size and writes it in format; false for an empty view or a failed write. */
    public static boolean saveViewToFile(View view, String path, Bitmap.CompressFormat format) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            return false;
        }
        view.draw(new Canvas(bitmap));
        boolean saved = save(bitmap, path, format);
        bitmap.recycle();
        return saved;
    }

    private static boolean save(Bitmap bmp, String path, Bitmap.CompressFormat format) {
        if (bmp == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bmp.compress(format, JPEG_QUALITY, out);
        } catch (IOException e) {
            return false;
        }
    }
}
