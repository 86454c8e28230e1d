/*
 * Keeps process-wide static state: the Application and three account strings, which start empty
 * and are overwritten by setAccountInfo.
 */
package com.velmetia.middleplugin.utils;

import android.app.Application;

public class AppGlobals {
    public static String accountName = "", accountId = "", accountType = "";
    /**
     * Null until setApplication is called; DensityUtil and StoragePaths dereference it without a
     * check, so setApplication must run first.
     */
    public static Application application;


    public static void setApplication(Application application) {
        AppGlobals.application = application;
    }

    public static void setAccountInfo(String userid, String tribeid, String appkey, String accountName, String accountId, String accountType, String tribeName) {
        AppGlobals.accountName = accountName;
        AppGlobals.accountId = accountId;
        AppGlobals.accountType = accountType;
    }
}
