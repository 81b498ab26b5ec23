// Stands in for the maker's library com.bellatia.libjee (not served by any registry); written from the app's callers.
package com.bellatia.libjee.utils;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * Base application: keeps the running instance so that the library's context-free helpers
 * (DisplayUtils, the clipboard, AppDirectory) and the app can reach the application Context.
 */
public class PApplication extends Application {

    private static PApplication instance;

    /** The running application; set when it is created. */
    public static PApplication getInstance() {
        return instance;
    }

    /** The application Context, or null before the application is created. */
    public static Context getAppContext() {
        return instance != null ? instance.getApplicationContext() : null;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }

    /**
     * Drops the references a view tree holds (drawable callbacks, images, backgrounds, listeners)
     * and empties its groups, so a finished screen can be collected. Bitmaps are not recycled:
     * drawables from resources are shared with other screens.
     */
    public static void recursiveRecycle(View root) {
        if (root == null) {
            return;
        }
        Drawable background = root.getBackground();
        if (background != null) {
            background.setCallback(null);
        }
        root.setBackground(null);
        if (root instanceof ImageView) {
            ImageView imageView = (ImageView) root;
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                drawable.setCallback(null);
            }
            imageView.setImageDrawable(null);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                recursiveRecycle(group.getChildAt(i));
            }
            if (!(root instanceof AdapterView)) {
                group.removeAllViews();
            }
        } else {
            root.setOnClickListener(null);
            root.setOnLongClickListener(null);
        }
        root.setOnTouchListener(null);
    }
}
