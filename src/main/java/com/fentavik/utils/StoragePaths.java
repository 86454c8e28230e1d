/*
 * Builds paths under the app's external files directory from the application singleton, and holds
 * a synchronized initialized flag. getExternalFilesDir is called with each subpath, so the
 * directory is resolved, and on Android created, on every call. The flag is only stored and
 * returned here; nothing in this class reads it.
 */
package com.fentavik.utils;

import com.fentavik.app.MyApplication;

public class StoragePaths {
    private static boolean initialized = false;

    public static String getFilesDir() {
        String cacheDir = MyApplication.getInstance().getApplicationContext().getExternalFilesDir("/keyi/files").getAbsolutePath();
        com.fentavik.utils.Logger.log("Constants", "cacheDir = " + cacheDir);
        return cacheDir;
    }

    public synchronized static void setInitialized(boolean flag) {
        initialized = flag;
    }

    public static String getFacePhotoPath() {
        // The timestamp becomes a directory name, and ".jpg" is appended to that directory's path,
        // so every call yields a new .jpg path next to a fresh timestamp-named directory.
        String cacheDir = MyApplication.getInstance().getApplicationContext().getExternalFilesDir("/keyi/facephoto/" + System.currentTimeMillis()).getAbsolutePath() + ".jpg";
        com.fentavik.utils.Logger.log("Constants", "getFacePhotoPath = " + cacheDir);
        return cacheDir;
    }

    public static String getAppRootDir() {
        String cacheDir = MyApplication.getInstance().getApplicationContext().getExternalFilesDir("/keyi/").getAbsolutePath();
        com.fentavik.utils.Logger.log("Constants", "cacheDir = " + cacheDir);
        return cacheDir;
    }

    public synchronized static boolean getInitialized() {
        return initialized;
    }
}
