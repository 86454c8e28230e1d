/*
 * Exposes the package name and installed version, read once when the class loads, plus the class
 * name of the top activity in the front task. The static block reads AppGlobals.application, so if
 * setApplication has not run yet, class initialization fails.
 */
package com.ky.syntask.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class AppInfo {


    private static final String packageName;

    private static final int versionCode;

    private static final String versionName;
    private static final int DEFAULT_VERSION_CODE = 1;
    private static final String DEFAULT_VERSION_NAME = "1.0.0";


    static {
        packageName = AppGlobals.application.getPackageName();

        // These defaults stay when the package manager cannot find this package, so getVersionCode
        // then returns 1 and getVersionName returns "1.0.0".
        int pc = DEFAULT_VERSION_CODE;
        String pvn = DEFAULT_VERSION_NAME;
        PackageManager pckMan = AppGlobals.application.getPackageManager();
        try {
            PackageInfo packageInfo = pckMan.getPackageInfo(packageName, 0);
            pc = packageInfo.versionCode;
            pvn = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        versionCode = pc;
        versionName = pvn;
    }


    /**
     * 获取版本号
     */
    public static int getVersionCode() {
        return versionCode;
    }

    /**
     * 获取当前顶层的Activity名
     */
    public static String getTopActivityName(Context ctx) {
        ActivityManager activityManager = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the front one, and returns its top activity's class name; the
        // empty string comes back only when the call returns null.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager
                .getRunningTasks(1);
        if (runningTaskInfo != null) {
            return runningTaskInfo.get(0).topActivity.getClassName();
        } else {
            return "";
        }
    }

    public static String getVersionName() {
        return versionName;
    }
}
