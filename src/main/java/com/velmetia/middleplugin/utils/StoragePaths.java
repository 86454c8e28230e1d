/*
 * Builds storage paths, mostly directories under the app's external files area, and passes each to
 * the same helper before returning it.
 */
package com.velmetia.middleplugin.utils;

import com.netease.nimlib.sdk.NIMClient;

public class StoragePaths {

    public static String getFacePhotoPath() {
        // The timestamp names a directory, which getExternalFilesDir creates, and .jpg is appended
        // to its path, giving .../keyi/facephoto/<millis>.jpg beside an empty folder
        // .../keyi/facephoto/<millis>.
        String filepath = AppGlobals.application.getApplicationContext().getExternalFilesDir("/keyi/facephoto/" + System.currentTimeMillis()).getAbsolutePath() + ".jpg";
        com.imnjh.imagepicker.util.d.b("Constants", "getFacePhotoPath = " + filepath);
        return filepath;
    }

    public static String getSubImageCacheDir() {
        String cacheDir = AppGlobals.application.getApplicationContext().getExternalFilesDir("/keyi/subimage").getAbsolutePath();
        com.imnjh.imagepicker.util.d.b("Constants", "cacheDir = " + cacheDir);
        return cacheDir;
    }

    public static String getNimCacheDir() {
        String cacheDir = AppGlobals.application.getApplicationContext().getExternalFilesDir("/keyi/nim").getAbsolutePath();
        com.imnjh.imagepicker.util.d.b("Constants", "cacheDir = " + cacheDir);
        return cacheDir;
    }

    public static String getNimFileDir() {
        // file is appended with no separator, so the result depends on whether the SDK path ends
        // in a slash.
        String cacheDir = NIMClient.getSdkStorageDirPath() + "file";
        com.imnjh.imagepicker.util.d.b("Constants", "cacheDir = " + cacheDir);
        return cacheDir;
    }
}
