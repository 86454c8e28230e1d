/*
 * Sends info and error messages to Android's log only when the global enabled flag is set, which
 * AppGlobals.setDebugEnabled changes.
 */
package com.ky.syntask.utils;

import android.util.Log;

public class Logger {

    public static boolean enabled = true;

    /**
     * Log.DEBUG is 3, below WARN (5) and ASSERT (7), so with this level every call logs whenever
     * enabled is true.
     */
    private static int level = Log.DEBUG;

    public static void logInfo(String tag, String message) {
        if (enabled && level < Log.WARN) {
            Log.i(tag, message);
        }
    }

    public static void logError(String tag, String message) {
        if (enabled && level < Log.ASSERT) {
            Log.e(tag, message);
        }
    }


    public static void logException(String tag, String message, Throwable throwable) {
        if (enabled && level < Log.ASSERT) {
            Log.e(tag, message, throwable);
        }
    }
}
