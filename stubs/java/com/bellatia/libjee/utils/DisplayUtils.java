// Stands in for the maker's library com.bellatia.libjee (not served by any registry); written from the app's callers.
package com.bellatia.libjee.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Screen metrics, platform flags, the soft keyboard and the clipboard. The context-free methods
 * use the application Context from PApplication (the system metrics before it exists) and read
 * the current configuration on every call.
 */
public final class DisplayUtils {

    /** PorterDuff.Mode.OVERLAY colour filters exist (API 11). */
    public static final boolean supportsOverlay = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

    /** EditText.setShowSoftInputOnFocus exists (API 21), so own keypads can keep the keyboard away. */
    public static final boolean shouldHideSoftInput = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    private DisplayUtils() {
    }

    private static Resources resources() {
        Context context = PApplication.getAppContext();
        return context != null ? context.getResources() : Resources.getSystem();
    }

    private static DisplayMetrics metrics() {
        return resources().getDisplayMetrics();
    }

    public static float getDensity() {
        return metrics().density;
    }

    public static float dpToPx(float dp) {
        return dp * metrics().density;
    }

    /** Screen width in px. */
    public static float getScreenWidth() {
        return metrics().widthPixels;
    }

    /** Screen height in px. */
    public static float getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * Height in px of the banner ad slot for this screen (smart banner rule): 32 dp up to 400 dp
     * of screen height, 50 dp up to 720 dp, 90 dp above.
     */
    public static float getAdHeight() {
        DisplayMetrics metrics = metrics();
        float heightDp = metrics.heightPixels / metrics.density;
        float adDp;
        if (heightDp <= 400f) {
            adDp = 32f;
        } else if (heightDp <= 720f) {
            adDp = 50f;
        } else {
            adDp = 90f;
        }
        return adDp * metrics.density;
    }

    /** True unless the current orientation is landscape. */
    public static boolean isPortrait() {
        return resources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /** "WIDTHxHEIGHT" in px, e.g. "1080x2400". */
    public static String getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** The value of the public static int field name of resClass, or 0 when there is none. */
    public static int getResourceId(String name, Class<?> resClass) {
        if (name == null || resClass == null) {
            return 0;
        }
        try {
            Field field = resClass.getField(name);
            return field.getInt(null);
        } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException | NullPointerException e) {
            return 0;
        }
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Puts text on the system clipboard as plain text; shows nothing. */
    public static void copyToClipboard(String text) {
        Context context = PApplication.getAppContext();
        if (context == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
