/*
 * Reads the app's package name, version code and version name once, when the class is first
 * loaded, and returns them from static getters. If the package lookup throws, the version stays at
 * code 1 and name "1.0.0".
 */
package com.hx.keyi.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fentavik.app.MyApplication;

public class SystemUtil {
    /**
     * This runs during class initialisation, so MyApplication.getInstance() must already return an
     * instance before any member here is first used.
     */
    private static final String packageName = MyApplication.getInstance().getPackageName();
    private static final int currentVersionCode;
    private static final String currentVersionName;

    static {
        int versionCode = 1;
        String versionName = "1.0.0";
        PackageManager pm = MyApplication.getInstance().getPackageManager();
        assert pm != null;
        try {
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            versionCode = pi.versionCode;
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            //ignored.
        }
        // The final fields are assigned after the try so each is set exactly once, whether or not
        // the lookup threw.
        currentVersionCode = versionCode;
        currentVersionName = versionName;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static int getCurrentVersionCode() {
        return currentVersionCode;
    }

    public static String getCurrentVersionName() {
        return currentVersionName;
    }

}
