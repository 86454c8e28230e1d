/*
 * Routes every message through Logger.logError, whatever its kind.
 */
package com.velmetia.multivideo.utils;

import com.ky.syntask.utils.Logger;

public class AppLogger {
    public static void log(String tag, String message) {
        Logger.logError(tag, message);
    }
}
