// Stands in for the maker's library com.bellatia.libjee (not served by any registry); written from the app's callers.
package com.bellatia.libjee.utils;

import android.content.Context;

import java.io.File;

/**
 * The app's own data directory (a "data" folder in the application's files directory), the same
 * whatever Context it is given. It is created when missing.
 */
public class AppDirectory {

    private final File dir;

    public AppDirectory(Context context) {
        dir = new File(context.getApplicationContext().getFilesDir(), "data");
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
    }

    /** Absolute path of the directory, without a trailing "/". */
    public String getPath() {
        return dir.getAbsolutePath();
    }

    /** getPath() followed by name, which starts with "/". */
    public String getFilePath(String name) {
        return getPath() + name;
    }
}
