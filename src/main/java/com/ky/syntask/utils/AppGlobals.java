/*
 * Holds process-wide settings in static fields: the Application, server client id, secret and URL,
 * a channel code and one tag key/value pair. setApplication must run before AppInfo or AppPrefs is
 * first touched, because their static initializers read application.
 */
package com.ky.syntask.utils;

import android.app.Application;

public class AppGlobals {

    public static Application application;

    public static String clientId = "";

    public static String clientSecret = "";

    public static String serverUrl = "";

    public static String channelCode = "";

    public static String tagKey = "";

    public static String tagValue = "";

    public static void setApplication(Application application) {
        AppGlobals.application = application;
    }

    public static void setTagPair(String key, String value) {
        tagKey = key;
        tagValue = value;
    }

    public static void setServerConfig(String clientId, String clientSecret, String serverUrl,
                                        String channelCode) {
        AppGlobals.clientId = clientId;
        AppGlobals.clientSecret = clientSecret;
        AppGlobals.serverUrl = serverUrl;
        AppGlobals.channelCode = channelCode;
    }

    /**
     * Changes only Logger.enabled; Logger's fixed level stays as it is.
     */
    public static void setDebugEnabled(boolean debug) {
        Logger.enabled = debug;
    }
}
