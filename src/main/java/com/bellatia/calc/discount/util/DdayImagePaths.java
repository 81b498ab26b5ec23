/*
 * Builds absolute paths under the app's external pictures directory. It falls back to internal app
 * storage, and returns null if neither directory exists.
 */
package com.bellatia.calc.discount.util;

import android.os.Environment;

import com.bellatia.calc.discount.utils.Application;

import java.io.File;

public final class DdayImagePaths {

    public static String getPicturesPath() {
        File filesDir = Application.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir gives null when shared storage is unavailable.
        if (filesDir == null) {
            filesDir = Application.getAppContext().getFilesDir();
            if (filesDir == null)
                return null;
        }
        return filesDir.getAbsolutePath();
    }

    public static String getDdayImagePath(int ddayId) {
        // D-Day 이미지 절대경로를 구한다.
        File filesDir = Application.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (filesDir == null) {
            filesDir = Application.getAppContext().getFilesDir();
            if (filesDir == null)
                return null;
        }
        // For example, id 7 gives <dir>/dday_7.jpg.
        return filesDir.getAbsolutePath() + "/dday_" + ddayId + ".jpg";
    }
}
